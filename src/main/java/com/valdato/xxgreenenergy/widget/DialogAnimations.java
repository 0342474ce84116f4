/*
 * Each call builds a fresh AnimationSet, and both sets share DURATION. Both scale about the view's
 * own centre (pivots of 0.5 relative to self), so the content grows from 80% to full size, or
 * shrinks back to 80%, around its middle.
 */
package com.valdato.xxgreenenergy.widget;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Enter and exit animations of ChooseDialog's content: it grows in while fading in, and shrinks
 * while fading out.
 */
class DialogAnimations {

    private static final long DURATION = 200;

    static AnimationSet getInAnimation(Context context) {
        // true makes the alpha and scale children share the set's interpolator.
        AnimationSet in = new AnimationSet(true);
        in.addAnimation(new AlphaAnimation(0f, 1f));
        in.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        in.setDuration(DURATION);
        return in;
    }

    static AnimationSet getOutAnimation(Context context) {
        AnimationSet out = new AnimationSet(true);
        out.addAnimation(new AlphaAnimation(1f, 0f));
        out.addAnimation(new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        out.setDuration(DURATION);
        return out;
    }
}
