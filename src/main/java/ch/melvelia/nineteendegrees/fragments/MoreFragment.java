/*
 * Shows the "more" screen and keeps its visibility state in the shared Navigator rather than in
 * the fragment, so onCreateView can restore it. onCreateView builds the binding, gives the layout
 * this fragment for its bindings, creates the animator over the body and header, and then applies
 * the stored visibility. setVisibility writes Navigator first and the root view second.
 */
package ch.melvelia.nineteendegrees.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import ch.melvelia.core.application.MelveliaApplication;
import ch.melvelia.nineteendegrees.Navigator;
import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.databinding.MoreLayoutBinding;

/**
 * The "more" screen: app version, sources and licences, and a link to rate the app.
 */
public class MoreFragment extends AnimatableFragment {
  private MoreLayoutBinding layoutBinding;

  public void show() {
    // Uses the animator created in onCreateView, so it can only be called once the view exists.
    animator.animate(true);
  }

  /**
   * The versionName of the installed app.
   */
  public String getAppVersion() {
    // The application context is used instead of the fragment's own context.
    Context context = MelveliaApplication.getContext();
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // A failed lookup of the package yields null instead of an exception.
      return null;
    }
  }

  /**
   * Opens this app's page in the store.
   */
  public void openPlayStoreRatingPage() {
    // The market scheme has to be handled by an installed store app; startActivity throws
    // ActivityNotFoundException when no app takes the intent.
    Uri page = Uri.parse("market://details?id=" + MelveliaApplication.getContext().getPackageName());
    startActivity(new Intent(Intent.ACTION_VIEW, page));
  }

  @Override
  protected int getVisibility() {
    return Navigator.getInstance().getMoreFragmentVisibility();
  }

  @Override
  void setVisibility(int visibility) {
    Navigator.getInstance().setMoreFragmentVisibility(visibility);
    // the animation states keep the view visible
    visibility = (visibility & Navigator.ANIMATE_MASK) > 0 ? View.VISIBLE : visibility;
    // Example: a value with any ANIMATE_MASK bit set shows the root as VISIBLE, while View.GONE
    // passes through and hides it; Navigator keeps the unmasked value.
    layoutBinding.getRoot().setVisibility(visibility);
  }

  @Override
  public boolean isAnimating() {
    // Reads Navigator rather than the view, because the view stays VISIBLE for the whole
    // animation.
    return (Navigator.getInstance().getMoreFragmentVisibility() & Navigator.ANIMATE_MASK) > 0;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    layoutBinding = DataBindingUtil.inflate(inflater, R.layout.more_layout, container, false);
    layoutBinding.setFragment(this);
    animator = new FragmentAnimator(this, layoutBinding.moreView, layoutBinding.header);
    // Must come after layoutBinding is assigned, because setVisibility dereferences it; it writes
    // Navigator's current state back unchanged and applies it to the new view.
    setVisibility(Navigator.getInstance().getMoreFragmentVisibility());

    return layoutBinding.getRoot();
  }
}
