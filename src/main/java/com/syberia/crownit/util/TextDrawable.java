package com.syberia.crownit.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

/**
 * Draws one line of bold, anti-aliased text placed roughly at the centre of its bounds.
 */
public class TextDrawable extends Drawable {

    /** Any non-zero enhancement gives the gold text. */
    private static final int GOLD_TEXT = 1;

    private final String text;
    private final Paint paint;
    Context context;
    int enhancement;

    /**
     * Text of a spin wheel slice. The won value is put at position 0, whose enhancement of 0 gives
     * the white, larger text; while the wheel is still turning (isAnimationEnded false) that slice
     * is drawn in the gold style like the others, so the win shows only once the wheel stops.
     */
    public TextDrawable(String text, Context context, int enhancement, boolean isAnimationEnded) {
        this(text, context, isAnimationEnded ? enhancement : GOLD_TEXT);
    }

    public TextDrawable(String text, Context context, int enhancement) {
        this.context = context;
        this.enhancement = enhancement;
        this.text = text;
        paint = new Paint();
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // A non-zero enhancement gives gold, smaller text, and zero gives white, larger text.
        // Sizes are raw pixels, raised only when density is above 2.
        if (enhancement != 0) {
            paint.setColor(Color.parseColor("#ba8c1a"));
            if (density > 2) {
                paint.setTextSize(40);
            } else {
                paint.setTextSize(25);
            }
        } else {
            paint.setColor(Color.parseColor("#ffffff"));
            if (density > 2) {
                paint.setTextSize(60);
            } else {
                paint.setTextSize(40);
            }
        }
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        if (enhancement != 0) {
            // Centring guesses the text width rather than measuring it: 10 px per character here,
            // 15 px below. With 4 characters the start moves 40 px left. The baseline sits 5 px
            // under the centre.
            canvas.drawText(text, bounds.centerX() - (text.length() * 10f), bounds.centerY() + 5f, paint);
        } else {
            canvas.drawText(text, bounds.centerX() - (text.length() * 15f), bounds.centerY() + 5f, paint);
        }
    }

    public String getText() {
        return text;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the text leaves most of the bounds unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
