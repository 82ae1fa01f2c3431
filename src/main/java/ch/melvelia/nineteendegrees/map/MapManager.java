/*
 * Keeps the map view's pins in step with the Poi data in the UI Realm. onResume queries all Pois
 * and the favourites, attaches listeners and draws. After that, every change registers the pins
 * again: cities as Labels, lakes and rivers as Circles with their latest temperature, and the
 * position marker at level 0. The viewport is restored from the User record when the manager is
 * built and saved in onPause. onResume must run before onPause, because the query results that
 * onPause detaches are created there.
 */
package ch.melvelia.nineteendegrees.map;

import android.graphics.PointF;
import android.util.SparseArray;

import ch.melvelia.map.MapView;
import ch.melvelia.map.PinStore;
import ch.melvelia.nineteendegrees.models.Measurement;
import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.models.User;
import ch.melvelia.nineteendegrees.pins.Circle;
import ch.melvelia.nineteendegrees.pins.Label;
import ch.melvelia.nineteendegrees.pins.PositionMarker;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmManager;
import ch.melvelia.nineteendegrees.realm.MelveliaRealmReader;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

public class MapManager implements RealmChangeListener<RealmResults<Poi>> {

  private static final String TAG = "MapManager";
  private final MapView mapView;
  private RealmResults<Poi> stations;
  private RealmList<Poi> favorites;
  private final RealmChangeListener<RealmList<Poi>> favoritesListener;

  public MapManager(MapView mapView) {
    this.mapView = mapView;
    this.favoritesListener = new FavoritesListener();

    // Building the manager needs a User record in the UI Realm, because getState reads scale,
    // centre and orientation from it.
    setUpMapView(getState());


  }


  public void setUpMapView(ImageViewState state) {

    // if there is an initial state, it needs to be fed as third parameter


    mapView.setImage(
            ImageSource.asset("map-8bit@2x.png").dimensions(7070, 7030),
            ImageSource.asset("map-preview.png"),
            state
    );

    mapView.setDebug(false);
    mapView.setPanLimit(3);
    mapView.setMinimumDpi(70);
  }

  private void updateStation(Poi poi) {
    // The favourites listener uses this path, so a favourite's temperature comes only from the pin
    // it replaces.
    updateStation(poi, null);
  }

  /**
   * A favourite replaces any matching pin already in the PinStore and keeps its temperature. It is
   * drawn one z level higher and registered under level 0 instead of the Poi's own zoom level. The
   * measurement map, when given, then sets the temperature from the entry with this Poi's id.
   */
  private void updateStation(Poi poi, SparseArray<Measurement> tempMeasurementForPois) {
    PointF p = CoordinateCalculator.poiToImageCoord(poi);
    Circle station = new Circle(p, poi);
    int nextZLevel = poi.getZoom_level();

    if (favorites.contains(poi)) {
      Circle removedCircle = (Circle) PinStore.getInstance().removePin(station);
      if (removedCircle != null) {
        station.updateTemp(removedCircle.getTemperature());
      }
      station.setZLevel(station.getZLevel() + 1);
      nextZLevel = 0;
    }

    if (tempMeasurementForPois != null) {
      Measurement measurement = tempMeasurementForPois.get(poi.getId());
      station.updateTemp(measurement);
    }

    mapView.registerPin(nextZLevel, station);
  }

  private void updatePositionMarker() {
    mapView.registerPin(0, PositionMarker.getInstance());
  }

  private void updateCity(Poi poi) {
    PointF p = CoordinateCalculator.poiToImageCoord(poi);
    Label city = new Label(p, poi);
    mapView.registerPin(poi.getZoom_level(), city);
  }

  public void onResume() {
    addChangeListeners();
    update(stations);
  }

  public void onPause() {
    saveState();
    removeChangeListeners();

  }

  public void onDestroy() {
    mapView.clearPins();
  }

  private void update(RealmResults<Poi> stations) {
    if (stations != null) {
      MelveliaRealmManager realmManager = MelveliaRealmManager.getInstance();
      MelveliaRealmReader realmReader = realmManager.getNewRealmReader();
      Realm uiRealm = realmManager.getUIRealm();
      // All latest temperatures are read once per update and then looked up by Poi id for each
      // station.
      SparseArray<Measurement> tempMeasurementForPois = realmReader.getAllTempMeasurementsForPois(uiRealm);
      for (Poi poi : stations) {
        // Poi types other than city, lake and river get no pin.
        switch (poi.getPoi_type()) {
          case "city":
            updateCity(poi);
            break;
          case "lake":
          case "river":
            updateStation(poi, tempMeasurementForPois);
            break;
        }
      }

      // The position marker is registered again on every update.
      updatePositionMarker();

      mapView.invalidate();

    }
  }

  /**
   * The current scale, centre and orientation are written through the Realm writer so the next
   * construction can restore them.
   */
  private void saveState() {
    ImageViewState state = mapView.getState();
    MelveliaRealmManager.getInstance().getNewRealmWriter().saveState(state);
  }

  private ImageViewState getState() {
    MelveliaRealmReader realmReader = MelveliaRealmManager.getInstance().getNewRealmReader();
    Realm uiRealm = MelveliaRealmManager.getInstance().getUIRealm();

    User user = realmReader.getUser(uiRealm);

    return new ImageViewState(user.getScale(),
            new PointF(user.getCenterX(), user.getCenterY()),
            user.getOrientation());
  }

  private void removeChangeListeners() {
    stations.removeAllChangeListeners();
    favorites.removeAllChangeListeners();
  }

  /**
   * Each call runs new queries and replaces both fields. onPause removes the listeners from the
   * previous results before onResume adds new ones.
   */
  private void addChangeListeners() {
    MelveliaRealmManager realmManager = MelveliaRealmManager.getInstance();
    MelveliaRealmReader realmReader = realmManager.getNewRealmReader();
    Realm uiRealm = realmManager.getUIRealm();
    stations = realmReader.getAllPois(uiRealm);
    stations.addChangeListener(this);
    favorites = realmReader.getFavorites(uiRealm);
    favorites.addChangeListener(favoritesListener);
  }

  @Override
  public void onChange(RealmResults<Poi> stations) {
    update(stations);
  }

  public void scaleToLocation() {
    if(PositionMarker.getInstance().isFixed()) {
      mapView.scaleToPin(PositionMarker.getInstance());
    }
  }

  public void invalidateMap() {
    mapView.invalidate();
  }

  /**
   * Registers the favourite stations again when the favourites list changes, without reading
   * measurements, and then redraws the map.
   */
  private class FavoritesListener implements RealmChangeListener<RealmList<Poi>> {

    @Override
    public void onChange(RealmList<Poi> favorites) {
      for (Poi poi : favorites) {
        updateStation(poi);
      }
      invalidateMap();
    }
  }
}
