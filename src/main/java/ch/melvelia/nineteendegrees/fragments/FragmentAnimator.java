/*
 * Opens or closes a view as a circle centred on the last clicked point, and at the same time fades
 * a tint of the clicked colour on a background image. Both animations last 300 ms. Only the reveal
 * animator reports start, end and cancel, and it uses these to set the fragment's state in order:
 * ANIMATE_IN or ANIMATE_OUT at the start, then VISIBLE or INVISIBLE at the end, and then it calls
 * fragment.onAnimationEnd. Every animate call builds new animators that replace the stored ones.
 */
package ch.melvelia.nineteendegrees.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import ch.melvelia.nineteendegrees.Navigator;

import io.codetail.animation.ViewAnimationUtils;

class FragmentAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

  private final ImageView background;
  private final View view;
  private final int duration = 300;
  private final AnimatableFragment fragment;
  private Animator revealAnimator;
  private ValueAnimator colorAnimator;

  FragmentAnimator(AnimatableFragment fragment, View view, ImageView background) {
    this.fragment = fragment;
    this.view = view;
    this.background = background;
  }

  /**
   * Because the animators are rebuilt on every call, cancel only reaches the pair from the latest
   * call.
   */
  void animate(boolean visible) {
    initRevealAnimator(visible);
    initColorAnimator(visible);

    AnimatorSet rippleAnimatorSet = new AnimatorSet();
    rippleAnimatorSet.playTogether(revealAnimator, colorAnimator);
    rippleAnimatorSet.start();
  }

  void cancel() {
    if (colorAnimator != null) {
      colorAnimator.cancel();
    }
    if (revealAnimator != null) {
      revealAnimator.cancel();
    }
  }

  private void initColorAnimator(boolean visible) {
    // The tint factor runs from 1 to 0 on a reveal, so the tint fades out, and from 0 to 1 on a
    // hide.
    colorAnimator = ObjectAnimator.ofFloat(visible ? 1F : 0F, visible ? 0F : 1F);
    colorAnimator.addUpdateListener(this);
    colorAnimator.setDuration(duration);
  }

  private void initRevealAnimator(boolean revealed) {
    PointF coordinates = Navigator.getInstance().getClickedPoint();
    int x = (int) Math.floor(coordinates.x);
    int y = (int) Math.floor(coordinates.y);

    // A reveal grows from a 30 px circle to the full radius. A hide shrinks from the full radius
    // to 0.
    float startRadius = revealed ? 30 : getRadius(x, y);
    float endRadius = revealed ? getRadius(x, y) : 0;


    revealAnimator = ViewAnimationUtils.createCircularReveal(view, x, y, startRadius, endRadius);
    revealAnimator.setInterpolator(new DecelerateInterpolator());
    revealAnimator.setDuration(duration);
    revealAnimator.addListener(this);
  }

  /**
   * The radius is the distance from the point to the farthest corner, so the circle covers the
   * whole view. For example, in a 1000×800 view with the point at (200,300), the radius is
   * hypot(800,500) ≈ 943.4.
   */
  private float getRadius(int x, int y) {
    return (float) Math.hypot(
            Math.max(x, view.getWidth() - x),
            Math.max(y, view.getHeight() - y));
  }

  @Override
  public void onAnimationStart(Animator animation) {
    // A fragment that is not VISIBLE when the animation starts is taken to be revealing, and any
    // other fragment is taken to be hiding.
    if (fragment.getVisibility() != View.VISIBLE) {
      fragment.setVisibility(Navigator.ANIMATE_IN);
    } else {
      fragment.setVisibility(Navigator.ANIMATE_OUT);
    }
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // Any state other than revealing ends as hidden.
    if (fragment.getVisibility() != Navigator.ANIMATE_IN) {
      fragment.setVisibility(View.INVISIBLE);
      fragment.onAnimationEnd(false);
    } else {
      fragment.setVisibility(View.VISIBLE);
      fragment.onAnimationEnd(true);
    }
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    // A cancel leaves the fragment hidden whichever way the animation was running.
    fragment.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    float factor = (float) animation.getAnimatedValue();
    int color = adjustAlpha(Navigator.getInstance().getClickedColor(), factor);
    background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    // Once the factor reaches 0 the tint is fully transparent, so the filter is removed and the
    // header shows without one.
    if(factor == 0F){
      background.setColorFilter(null);
    }
  }

  private int adjustAlpha(int color, float factor) {
    // Only the alpha channel is scaled. For example, alpha 200 at factor 0.5 becomes 100, while
    // red, green and blue stay unchanged.
    int alpha = Math.round(Color.alpha(color) * factor);
    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);
    return Color.argb(alpha, red, green, blue);
  }

  @Override
  public void onAnimationRepeat(Animator animation) {

  }
}
