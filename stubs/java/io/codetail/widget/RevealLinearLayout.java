package io.codetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the CircularReveal library's layout (see io.codetail.animation.ViewAnimationUtils):
 * Android's circular reveal needs no special parent, so a LinearLayout serves.
 */
public class RevealLinearLayout extends LinearLayout {

    public RevealLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
