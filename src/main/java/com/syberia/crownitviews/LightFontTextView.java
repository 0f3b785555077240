package com.syberia.crownitviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the light weight of Roboto. Each constructor calls init after super, so the light
 * face replaces any typeface set from XML attributes or the style. The face is the platform's
 * own "sans-serif-light", as the assets hold no light font.
 */
public class LightFontTextView extends TextView {

    public LightFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Applies the light font, except in the layout editor. A bold or italic style from XML is kept.
     */
    private void init() {
        try {
            // The layout editor preview cannot load app fonts, so the font is skipped there.
            if (!isInEditMode()) {
                int style = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;
                setTypeface(Typeface.create("sans-serif-light", style));
            }
        } catch (Exception e) {
            // A missing font must not break inflation; the view keeps its default typeface.
            e.printStackTrace();
        }
    }
}
