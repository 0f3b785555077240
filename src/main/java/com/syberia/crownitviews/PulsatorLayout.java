package com.syberia.crownitviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that, once started, draws pulses behind its children: circles that grow from
 * its centre to its edge while fading out, again and again, with the set number of circles
 * spread evenly over each cycle.
 */
public class PulsatorLayout extends RelativeLayout {

    private static final int DEFAULT_COUNT = 4;
    private static final long CYCLE_MS = 3000;
    private static final int PULSE_COLOR = Color.parseColor("#619A2F");

    private int count = DEFAULT_COUNT;
    /** Whether start was called; the animation itself runs only while attached to a window. */
    private boolean started;
    private float progress;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PulsatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PulsatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A layout draws nothing of its own unless told otherwise.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(PULSE_COLOR);
    }

    /** Starts the pulses; calling it while they run changes nothing. */
    public void start() {
        started = true;
        if (isAttachedToWindow()) {
            startAnimator();
        }
    }

    private void startAnimator() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(CYCLE_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /** The number of circles in one cycle, at least 1. */
    public void setCount(int count) {
        this.count = Math.max(1, count);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        float maxRadius = Math.min(centreX, centreY);
        int baseAlpha = Color.alpha(PULSE_COLOR);
        for (int i = 0; i < count; i++) {
            // Each circle is behind the previous one by 1 / count of a cycle.
            float phase = (progress + (float) i / count) % 1f;
            paint.setAlpha((int) (baseAlpha * (1f - phase)));
            canvas.drawCircle(centreX, centreY, maxRadius * phase, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            startAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A row scrolled off a list pauses, and goes on when it is attached again.
        stopAnimator();
        super.onDetachedFromWindow();
    }
}
