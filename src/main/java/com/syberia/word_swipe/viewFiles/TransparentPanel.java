package com.syberia.word_swipe.viewFiles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A panel that lays its children out like a LinearLayout over a rounded rectangle with a faint
 * white edge. The rectangle starts see-through dark, so that what lies behind it still shows; the
 * word game fills it with a colour that tells how the last word did.
 */
public class TransparentPanel extends LinearLayout {

    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF drawRect = new RectF();
    private final float cornerRadius;

    public TransparentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        cornerRadius = 8 * density;
        innerPaint.setColor(Color.argb(120, 0, 0, 0));
        borderPaint.setColor(Color.argb(80, 255, 255, 255));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
    }

    public void setInnerColor(int color) {
        innerPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        drawRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, innerPaint);
        canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, borderPaint);
        super.dispatchDraw(canvas);
    }
}
