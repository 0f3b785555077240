// Stand-in for AndEngine's Font (org.andengine.opengl.font), which no registry serves. There is no
// renderer and so no glyph texture: the font is a typeface, a size and a colour that texts are
// measured in.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A typeface at a size in scene units, in one colour.
 */
public class Font {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Font(Typeface pTypeface, float pSize, int pColor) {
        mPaint.setTypeface(pTypeface);
        mPaint.setTextSize(pSize);
        mPaint.setColor(pColor);
    }

    public float measureText(CharSequence pText) {
        return mPaint.measureText(pText, 0, pText.length());
    }

    public float getLineHeight() {
        return mPaint.getFontSpacing();
    }
}
