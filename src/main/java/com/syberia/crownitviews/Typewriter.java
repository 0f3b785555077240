package com.syberia.crownitviews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that types its text out one character at a time, like a typewriter, with a set
 * delay between characters.
 */
public class Typewriter extends TextView {

    private static final long DEFAULT_DELAY_MS = 50;

    private CharSequence fullText = "";
    private int index;
    private long delay = DEFAULT_DELAY_MS;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            setText(fullText.subSequence(0, index++));
            if (index <= fullText.length()) {
                handler.postDelayed(characterAdder, delay);
            }
        }
    };

    public Typewriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the view and types text out; an animation still running is replaced by this one.
     */
    public void animateText(CharSequence text) {
        fullText = text == null ? "" : text;
        index = 1;
        setText("");
        handler.removeCallbacks(characterAdder);
        if (fullText.length() > 0) {
            handler.postDelayed(characterAdder, delay);
        }
    }

    /** The time between two characters, in milliseconds. */
    public void setCharacterDelay(long millis) {
        delay = millis;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A view taken off the screen stops typing, so the handler does not keep it alive.
        handler.removeCallbacks(characterAdder);
        super.onDetachedFromWindow();
    }
}
