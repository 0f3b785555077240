// Stand-in for android-snowfall (com.jetradarmobile:android-snowfall), which no registry here
// serves. Only what the app uses is present: a view that can be placed in a layout.
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * A transparent view with snowflakes falling across it. Each flake is a white dot of its own
 * size, speed and sideways drift; a flake that leaves the bottom starts again above the top at a
 * new place. The flakes move only while the view is shown.
 */
public class SnowfallView extends View {

    private static final int FLAKE_COUNT = 150;
    private static final float MIN_RADIUS_DP = 1.5f;
    private static final float MAX_RADIUS_DP = 4f;
    /** Fall speed range, in dp per frame. */
    private static final float MIN_SPEED_DP = 1f;
    private static final float MAX_SPEED_DP = 4f;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float[] x = new float[FLAKE_COUNT];
    private final float[] y = new float[FLAKE_COUNT];
    private final float[] radius = new float[FLAKE_COUNT];
    private final float[] speed = new float[FLAKE_COUNT];
    private final float[] drift = new float[FLAKE_COUNT];
    private final int[] alpha = new int[FLAKE_COUNT];

    public SnowfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < FLAKE_COUNT; i++) {
            placeFlake(i, w, random.nextFloat() * h);
        }
    }

    /** Gives flake i a new look and motion and puts it at height {@code top}. */
    private void placeFlake(int i, int width, float top) {
        radius[i] = (MIN_RADIUS_DP + random.nextFloat() * (MAX_RADIUS_DP - MIN_RADIUS_DP)) * density;
        speed[i] = (MIN_SPEED_DP + random.nextFloat() * (MAX_SPEED_DP - MIN_SPEED_DP)) * density;
        drift[i] = (random.nextFloat() - 0.5f) * density;
        alpha[i] = 150 + random.nextInt(106);
        x[i] = random.nextFloat() * width;
        y[i] = top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        for (int i = 0; i < FLAKE_COUNT; i++) {
            paint.setAlpha(alpha[i]);
            canvas.drawCircle(x[i], y[i], radius[i], paint);
            y[i] += speed[i];
            x[i] += drift[i];
            if (y[i] - radius[i] > height || x[i] + radius[i] < 0 || x[i] - radius[i] > width) {
                placeFlake(i, width, -radius[i]);
            }
        }
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // onDraw stops asking for frames while hidden; start it again
            invalidate();
        }
    }
}
