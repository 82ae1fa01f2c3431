/*
 * Shows the details of one Poi in a panel that opens and closes with a circular animation. show
 * builds a DetailModel, subscribes to that Poi's ordered measurement results in the UI Realm and
 * starts the reveal through FragmentAnimator. Each Realm change runs update, which passes only
 * temperature entries to the model, shows the graph only when the Poi has more than one
 * measurement, and redraws it. The shown or hidden state is kept in Navigator, not in the
 * fragment. setModel and update use layoutBinding, so onCreateView must run before show or
 * onResume.
 */
package ch.melvelia.nineteendegrees.fragments;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import ch.melvelia.core.application.MelveliaApplication;
import ch.melvelia.map.Pin;
import ch.melvelia.map.PinStore;
import ch.melvelia.nineteendegrees.Navigator;
import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.databinding.DetailLayoutBinding;
import ch.melvelia.nineteendegrees.models.DetailModel;
import ch.melvelia.nineteendegrees.models.Measurement;
import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.net.MelveliaRequestFactory;
import ch.melvelia.nineteendegrees.pins.Circle;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmManager;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmReader;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class DetailFragment extends AnimatableFragment implements RealmChangeListener<RealmResults<Measurement>> {
  private DetailLayoutBinding layoutBinding;
  private DetailModel model;
  private RealmResults<Measurement> measurements;

  /**
   * setModel already subscribes, and updateChangeListeners subscribes again, dropping the first
   * subscription, then runs update at once so the model has current temperatures before the reveal
   * starts.
   */
  public void show(Poi poi) {
    setModel(new DetailModel(poi));
    updateChangeListeners();
    animator.animate(true);
    updateGraphVisibility(poi);
  }

  /**
   * Runs its own query rather than counting the filtered list from update. For example, 2 results
   * show the graph, while 1 or 0 hide it.
   */
  private void updateGraphVisibility(Poi poi) {
    RealmResults<Measurement> measurements = MelveliaRealmManager.getInstance()
        .getNewRealmReader()
        .getOrderedTempMeasurementForPoiWithId(poi.getId(),
                MelveliaRealmManager.getInstance().getUIRealm());

    if(measurements.size() > 1){
      layoutBinding.graph.setVisibility(View.VISIBLE);
    }else{
      layoutBinding.graph.setVisibility(View.GONE);
    }
  }

  /**
   * Listeners are removed before the model is swapped, so results for the old Poi stop feeding the
   * new model. A null model clears the binding and leaves no listener attached.
   */
  private void setModel(DetailModel model) {
    removeChangeListeners();
    this.model = model;
    layoutBinding.setModel(model);
    if (model != null) {
      Matrix matrix = new Matrix();
      float density = MelveliaApplication.getContext().getResources().getDisplayMetrics().density;
      if (model.poi.isBach()) {
        // Shifts the header image left by a length in dp turned into pixels. For example, at
        // density 2 a bach Poi moves by -2400 px and a river Poi by -1700 px. Any other Poi gets
        // the identity matrix.
        matrix.setTranslate(-1200 * density, 0);
      } else if (model.poi.isRiver()) {
        matrix.setTranslate(-850 * density, 0);
      }
      layoutBinding.header.setImageMatrix(matrix);
      addChangeListeners();
    }


  }

  @Override
  protected int getVisibility() {
    return Navigator.getInstance().getDetailFragmentVisibility();
  }

  @Override
  void setVisibility(int visibility) {
    Navigator.getInstance().setDetailFragmentVisibility(visibility);
    // the animation states keep the view visible
    visibility = (visibility & Navigator.ANIMATE_MASK) > 0 ? View.VISIBLE : visibility;
    layoutBinding.getRoot().setVisibility(visibility);
  }

  @Override
  public boolean isAnimating() {
    // True only for the animation states. View.VISIBLE (0), INVISIBLE (4) and GONE (8) share no
    // bits with ANIMATE_MASK.
    return (Navigator.getInstance().getDetailFragmentVisibility() & Navigator.ANIMATE_MASK) > 0;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    layoutBinding = DataBindingUtil.inflate(inflater, R.layout.detail_layout, container, false);
    animator = new FragmentAnimator(this, layoutBinding.detailView, layoutBinding.header);
    // Applies the stored state to the new view, so a recreated view opens as visible, hidden or
    // animating to match it.
    setVisibility(Navigator.getInstance().getDetailFragmentVisibility());

    return layoutBinding.getRoot();
  }

  @Override
  public void onResume() {
    // This runs before super.onResume, which settles any unfinished animation state and registers
    // the fragment with Navigator. If the panel was visible, the model is rebuilt from the pin of
    // the last Poi, because only Circle pins carry a Poi.
    updateChangeListeners();
    if (Navigator.getInstance().getDetailFragmentVisibility() == View.VISIBLE) {
      layoutBinding.graph.setReadyToDraw(true);
      Pin pin = PinStore.getInstance().getPin(Navigator.getInstance().getLastPoiId());
      if (pin instanceof Circle) {
        DetailModel model = new DetailModel(((Circle) pin).getPoi());
        setModel(model);
        layoutBinding.graph.setStationModel(model);
      }
    }
    super.onResume();
  }

  @Override
  public void onPause() {
    removeChangeListeners();
    super.onPause();
  }

  @Override
  public void onAnimationEnd(boolean revealed) {
    // After a hide the model becomes null, so later Realm notifications return early in update
    // even while a listener is still attached.
    model = revealed ? model : null;
    layoutBinding.graph.setStationModel(model);
    if (model != null) {
      // This runs only after a full reveal. It asks the request factory for all measurements of
      // the Poi, and the results are expected to come back through the Realm listener.
      MelveliaRequestFactory.getInstance().getAllMeasurements(model.getPoi());
      layoutBinding.graph.setReadyToDraw(true);
      layoutBinding.graph.draw();
    }else {
      layoutBinding.graph.setReadyToDraw(false);
    }
  }

  private void updateChangeListeners() {
    addChangeListeners();
    update(measurements);
  }

  private void removeChangeListeners() {
    if (measurements != null) {
      measurements.removeAllChangeListeners();
    }
  }

  /**
   * Each call runs a new query on the UI Realm and replaces the measurements field.
   */
  private void addChangeListeners() {
    // The results that held the listener so far are let go, so only the current Poi's results hear.
    removeChangeListeners();
    if (model != null) {
      MelveliaRealmReader realmReader = MelveliaRealmManager.getInstance().getNewRealmReader();
      Realm realm = MelveliaRealmManager.getInstance().getUIRealm();
      measurements = realmReader.getOrderedTempMeasurementForPoiWithId(model.getPoi().getId(), realm);
      measurements.addChangeListener(this);
    }
  }

  @Override
  public void onChange(RealmResults<Measurement> measurements) {
    update(measurements);
  }

  /**
   * Nothing happens before a subscription exists or after a hide has cleared the model.
   */
  private void update(RealmResults<Measurement> measurements) {
    if(measurements == null || model == null){
      return;
    }

    List<Measurement> tempMeasurements = new ArrayList<>();
    for(Measurement m : measurements){
      switch (m.getMeasurement_type()){
        // Only temperature entries are passed on as temps. All other types are skipped.
        case Measurement.MEASUREMENT_TYPE_TEMP:
          tempMeasurements.add(m);
          break;
      }
    }
    model.updateTemps(tempMeasurements);
    updateGraphVisibility(model.getPoi());
    layoutBinding.setModel(model);
    layoutBinding.graph.draw();
  }
}
