package ch.melvelia.nineteendegrees.fragments;

import android.app.Fragment;
import android.view.View;

import ch.melvelia.nineteendegrees.Navigator;

/**
 * Base for fragments that reveal and hide with an animation. It keeps the animation state in its
 * visibility value: Navigator.ANIMATE_IN while revealing, Navigator.ANIMATE_OUT while hiding,
 * otherwise a View visibility constant.
 */
public abstract class AnimatableFragment extends Fragment {

  FragmentAnimator animator;

  @Override
  public void onResume() {
    super.onResume();

    // A fragment left mid-animation resumes in the state that animation was heading for.
    switch (getVisibility()) {
      case Navigator.ANIMATE_IN:
        setVisibility(View.VISIBLE);
        break;
      case Navigator.ANIMATE_OUT:
        setVisibility(View.GONE);
        break;
      default:
        setVisibility(getVisibility());
    }

    Navigator.getInstance().registerFragment(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    Navigator.getInstance().unregisterFragment(this);
  }

  public void hide() {

    // Cancelling ends in onAnimationCancel, which leaves the fragment hidden, so the hide
    // animation only runs when nothing is moving.
    if (isAnimating()) {
      animator.cancel();
    } else {
      animator.animate(false);
    }
  }

  public void onAnimationEnd(boolean revealed) {
    // override to supply animation end callback
  }

  protected abstract int getVisibility();

  public abstract boolean isAnimating();

  abstract void setVisibility(int visibility);

}
