/*
 * Ties the activity_main layout to typed view fields and one bindable DetailModel. All the static
 * inflate and bind methods end in ViewDataBinding calls keyed by R.layout.activity_main. The
 * subclass those calls return fills the view fields through the constructor and implements
 * setModel. getModel only reads the field that the setter writes.
 */
package ch.melvelia.nineteendegrees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ch.melvelia.map.MapView;
import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.models.DetailModel;
import ch.melvelia.nineteendegrees.views.bottom_sheet.BottomSheet;
import ch.melvelia.nineteendegrees.views.bottom_sheet_views.BottomSheetArrowsView;
import ch.melvelia.nineteendegrees.views.loading.NetworkSpinner;

/**
 * Binding for activity_main. Each public field is a view with an id; the model is the top
 * favourite shown in the bottom sheet.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout animationContainer;

  @NonNull
  public final BottomSheetArrowsView arrowIndicator;

  @NonNull
  public final BottomSheet bottomSheet;

  @NonNull
  public final CoordinatorLayout bottomSheetContainer;

  @NonNull
  public final RecyclerView favoritesRecyclerView;

  @NonNull
  public final ImageView locateButton;

  @NonNull
  public final ConstraintLayout mainContentContainer;

  @NonNull
  public final MapView map;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final NetworkSpinner swipeRefreshLayout;

  @Bindable
  protected DetailModel mModel;

  /**
   * Views arrive sorted by field name, in the order ActivityMainBindingImpl passes them.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout animationContainer, BottomSheetArrowsView arrowIndicator,
      BottomSheet bottomSheet, CoordinatorLayout bottomSheetContainer,
      RecyclerView favoritesRecyclerView, ImageView locateButton,
      ConstraintLayout mainContentContainer, MapView map, ImageView moreButton,
      NetworkSpinner swipeRefreshLayout) {
    // The base class keeps the root view and the number of observable local fields the layout
    // expressions watch. The view fields are final, so they can only be set here and stay fixed
    // for the life of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.animationContainer = animationContainer;
    this.arrowIndicator = arrowIndicator;
    this.bottomSheet = bottomSheet;
    this.bottomSheetContainer = bottomSheetContainer;
    this.favoritesRecyclerView = favoritesRecyclerView;
    this.locateButton = locateButton;
    this.mainContentContainer = mainContentContainer;
    this.map = map;
    this.moreButton = moreButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Implemented by the subclass, which stores the model and updates the bound expressions; null is
   * accepted.
   */
  public abstract void setModel(@Nullable DetailModel model);

  @Nullable
  public DetailModel getModel() {
    return mModel;
  }

  /**
   * Uses the app-wide default binding component; root supplies layout params and is attached to
   * only when attachToRoot is true.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_main and wraps the resulting view tree in this binding type in one step.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root gets no layout params from a parent and stays
    // unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    // For a view tree already inflated from activity_main, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_main, the layout id passed
    // here.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
