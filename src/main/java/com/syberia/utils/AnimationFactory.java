package com.syberia.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ViewAnimator;

/**
 * Card-flip transitions between the children of a ViewAnimator: the shown child turns away to
 * its edge and the next one turns in from the opposite edge.
 */
public class AnimationFactory {

    /**
     * Each half of the flip takes this long, in milliseconds.
     */
    private static final long HALF_FLIP_DURATION = 300;

    /**
     * The way the card turns; LEFT_RIGHT turns the left edge towards the viewer and to the right.
     */
    public enum FlipDirection {
        LEFT_RIGHT,
        RIGHT_LEFT,
        TOP_BOTTOM,
        BOTTOM_TOP
    }

    /**
     * Flips from the displayed child of the animator to the next one (the first after the last).
     */
    public static void flipTransition(ViewAnimator viewAnimator, FlipDirection direction) {
        boolean aroundYAxis = direction == FlipDirection.LEFT_RIGHT || direction == FlipDirection.RIGHT_LEFT;
        float sign = (direction == FlipDirection.LEFT_RIGHT || direction == FlipDirection.TOP_BOTTOM) ? 1f : -1f;

        Animation outAnimation = new FlipAnimation(0f, 90f * sign, aroundYAxis);
        outAnimation.setDuration(HALF_FLIP_DURATION);
        outAnimation.setInterpolator(new AccelerateInterpolator());

        Animation inAnimation = new FlipAnimation(-90f * sign, 0f, aroundYAxis);
        inAnimation.setDuration(HALF_FLIP_DURATION);
        // The new side starts turning in when the old one has turned edge-on.
        inAnimation.setStartOffset(HALF_FLIP_DURATION);
        inAnimation.setInterpolator(new DecelerateInterpolator());

        viewAnimator.setOutAnimation(outAnimation);
        viewAnimator.setInAnimation(inAnimation);
        viewAnimator.showNext();
    }

    /**
     * Turns a view about its vertical or horizontal centre line, in perspective.
     */
    private static class FlipAnimation extends Animation {

        private final float fromDegrees;
        private final float toDegrees;
        private final boolean aroundYAxis;
        private Camera camera;
        private float centerX;
        private float centerY;

        FlipAnimation(float fromDegrees, float toDegrees, boolean aroundYAxis) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.aroundYAxis = aroundYAxis;
            setFillAfter(false);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            centerX = width / 2f;
            centerY = height / 2f;
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
            Matrix matrix = t.getMatrix();
            camera.save();
            if (aroundYAxis) {
                camera.rotateY(degrees);
            } else {
                camera.rotateX(degrees);
            }
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
