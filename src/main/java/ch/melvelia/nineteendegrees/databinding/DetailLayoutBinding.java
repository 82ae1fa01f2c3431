/*
 * Holds final references to the views of R.layout.detail_layout together with the bindable
 * DetailModel, and offers static factories that inflate or bind that layout. A concrete subclass
 * passes the views to the constructor in a fixed order and implements setModel, and getModel
 * returns whatever was last stored in mModel. Each inflate or bind overload without a component
 * argument passes DataBindingUtil's default component to its deprecated counterpart. Those
 * counterparts call inflateInternal or bind with the layout id.
 */
package ch.melvelia.nineteendegrees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.models.DetailModel;
import ch.melvelia.nineteendegrees.views.detail_views.GraphView;
import ch.melvelia.nineteendegrees.views.detail_views.MontserratLightButton;
import ch.melvelia.nineteendegrees.views.font_views.MontserratBoldTextView;
import ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView;
import ch.melvelia.nineteendegrees.views.font_views.MontserratThinTextView;

import io.codetail.widget.RevealLinearLayout;

/**
 * Abstract because setModel is left to the implementation. Each view field is assigned once, in
 * the constructor.
 */
public abstract class DetailLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Space buttonSpacer;

  @NonNull
  public final MontserratBoldTextView dataAbfluss;

  @NonNull
  public final MontserratBoldTextView dataHeight;

  @NonNull
  public final MontserratBoldTextView dataLastMeasurement;

  @NonNull
  public final MontserratBoldTextView dataMax;

  @NonNull
  public final MontserratBoldTextView dataMedium;

  @NonNull
  public final MontserratLightTextView dataSouce;

  @NonNull
  public final ConstraintLayout detailView;

  @NonNull
  public final MontserratLightButton favoriteButton;

  @NonNull
  public final GraphView graph;

  @NonNull
  public final ImageView header;

  @NonNull
  public final MontserratLightTextView lblAbfluss;

  @NonNull
  public final MontserratLightTextView lblHeight;

  @NonNull
  public final MontserratLightTextView lblLastMeasurement;

  @NonNull
  public final MontserratLightTextView lblMax;

  @NonNull
  public final MontserratLightTextView lblMedium;

  @NonNull
  public final MontserratLightTextView location;

  @NonNull
  public final RevealLinearLayout revealLayout;

  @NonNull
  public final MontserratLightTextView stationHeader;

  @NonNull
  public final MontserratThinTextView temp;

  @NonNull
  public final MontserratLightTextView titleSource;

  @NonNull
  public final MontserratLightTextView waters;

  /**
   * Protected so the subclass's setModel can store the model here; getModel returns it with no
   * further logic.
   */
  @Bindable
  protected DetailModel mModel;

  /**
   * Arguments are assigned as given, so the caller's order must match this parameter list exactly.
   * _localFieldCount goes to ViewDataBinding as the number of observed fields.
   */
  protected DetailLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Space buttonSpacer, MontserratBoldTextView dataAbfluss, MontserratBoldTextView dataHeight,
      MontserratBoldTextView dataLastMeasurement, MontserratBoldTextView dataMax,
      MontserratBoldTextView dataMedium, MontserratLightTextView dataSouce,
      ConstraintLayout detailView, MontserratLightButton favoriteButton, GraphView graph,
      ImageView header, MontserratLightTextView lblAbfluss, MontserratLightTextView lblHeight,
      MontserratLightTextView lblLastMeasurement, MontserratLightTextView lblMax,
      MontserratLightTextView lblMedium, MontserratLightTextView location,
      RevealLinearLayout revealLayout, MontserratLightTextView stationHeader,
      MontserratThinTextView temp, MontserratLightTextView titleSource,
      MontserratLightTextView waters) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSpacer = buttonSpacer;
    this.dataAbfluss = dataAbfluss;
    this.dataHeight = dataHeight;
    this.dataLastMeasurement = dataLastMeasurement;
    this.dataMax = dataMax;
    this.dataMedium = dataMedium;
    this.dataSouce = dataSouce;
    this.detailView = detailView;
    this.favoriteButton = favoriteButton;
    this.graph = graph;
    this.header = header;
    this.lblAbfluss = lblAbfluss;
    this.lblHeight = lblHeight;
    this.lblLastMeasurement = lblLastMeasurement;
    this.lblMax = lblMax;
    this.lblMedium = lblMedium;
    this.location = location;
    this.revealLayout = revealLayout;
    this.stationHeader = stationHeader;
    this.temp = temp;
    this.titleSource = titleSource;
    this.waters = waters;
  }

  /**
   * DetailLayoutBindingImpl stores the model in mModel, registers it for change notifications and
   * requests a rebind.
   */
  public abstract void setModel(@Nullable DetailModel model);

  @Nullable
  public DetailModel getModel() {
    return mModel;
  }

  @NonNull
  public static DetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root. A null root gives a detached
    // view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.detail_layout and returns the binding created for it; component may be
    // null.
    return ViewDataBinding.<DetailLayoutBinding>inflateInternal(inflater, R.layout.detail_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and false, so the result has no parent and no parent supplies its
    // layout params.
    return ViewDataBinding.<DetailLayoutBinding>inflateInternal(inflater, R.layout.detail_layout, null, false, component);
  }

  @NonNull
  public static DetailLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DetailLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds a binding for a view that is already inflated instead of inflating a new one. The
    // cast assumes the view is a detail_layout root.
    return (DetailLayoutBinding)bind(component, view, R.layout.detail_layout);
  }
}
