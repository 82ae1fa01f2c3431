/*
 * Exposes the views and variables of the favorites_list_view_holder layout as a typed binding. The
 * inflate and bind factories create a binding for that layout or attach one to an existing view.
 * The two view fields give direct access to the row container and the sort button. The three
 * bindable variables are set through abstract setters, and the subclass schedules view updates
 * from them. Each getter returns the value last passed to its setter, or null before any set.
 */
package ch.melvelia.nineteendegrees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.models.DetailModel;
import ch.melvelia.nineteendegrees.views.favorites_list.FavoritesAdapter;

public abstract class FavoritesListViewHolderBinding extends ViewDataBinding {
  /**
   * Row container; the subclass sets its visibility from the model and adapter variables.
   */
  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final ImageView sortButton;

  /**
   * The subclass registers this model as an observable, so its change notifications can trigger a
   * rebind.
   */
  @Bindable
  protected DetailModel mModel;

  /**
   * Typed as FavoritesAdapter, the same type as mAdapter.
   */
  @Bindable
  protected FavoritesAdapter mViewHolder;

  @Bindable
  protected FavoritesAdapter mAdapter;

  protected FavoritesListViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintContainer, ImageView sortButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintContainer = constraintContainer;
    this.sortButton = sortButton;
  }

  public abstract void setModel(@Nullable DetailModel model);

  @Nullable
  public DetailModel getModel() {
    return mModel;
  }

  public abstract void setViewHolder(@Nullable FavoritesAdapter viewHolder);

  @Nullable
  public FavoritesAdapter getViewHolder() {
    return mViewHolder;
  }

  public abstract void setAdapter(@Nullable FavoritesAdapter adapter);

  @Nullable
  public FavoritesAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * Uses the default binding component; with attachToRoot false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static FavoritesListViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavoritesListViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FavoritesListViewHolderBinding>inflateInternal(inflater, R.layout.favorites_list_view_holder, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the view is not attached and gets no container layout
   * parameters.
   */
  @NonNull
  public static FavoritesListViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavoritesListViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FavoritesListViewHolderBinding>inflateInternal(inflater, R.layout.favorites_list_view_holder, null, false, component);
  }

  /**
   * Attaches a binding to a view already inflated from favorites_list_view_holder, using the
   * default component.
   */
  public static FavoritesListViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FavoritesListViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns a ViewDataBinding for the layout id; the cast narrows it to this type.
    return (FavoritesListViewHolderBinding)bind(component, view, R.layout.favorites_list_view_holder);
  }
}
