// Stand-in for HtmlSpanner (net.nightwhistler.htmlspanner), which no registry here serves. Only
// the members the app calls are present; the Android framework's android.text.Html does the work.
package net.nightwhistler.htmlspanner;

import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Turns HTML into styled text for a TextView through {@link Html}. The blank lines that
 * {@link Html} leaves after the last block are cut off, so a paragraph does not end in empty
 * space.
 */
public class HtmlSpanner {

    public Spannable fromHtml(String html) {
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(html);
        }
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        text.delete(end, text.length());
        return text;
    }
}
