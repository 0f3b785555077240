package com.syberia.fragments;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the placeholder once its animation finishes and tells the fragment when that animation has
 * begun.
 */
class ExploreFragmentRewamp$31 implements Animation.AnimationListener {
    final ExploreFragmentRewamp this$0;
    final View val$placeHolder;

    public void onAnimationEnd(Animation animation) {
        val$placeHolder.setVisibility(8);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        // The flag is set at start, not at end, so it already reads true while the animation is
        // running.
        ExploreFragmentRewamp.setPlaceHolderAnimationStarted(this$0, true);
    }

    public ExploreFragmentRewamp$31(ExploreFragmentRewamp fragment, View placeHolder) {
        this.this$0 = fragment;
        val$placeHolder = placeHolder;
    }
}
