package io.codetail.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Stand-in for the CircularReveal library, which is not served: Android's own circular reveal
 * does the same on the platforms the app runs on.
 */
public class ViewAnimationUtils {

    public static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
    }
}
