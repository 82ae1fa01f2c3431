/*
 * Holds the POIs, their meta data and their measurements from a contents answer as three
 * RealmLists.
 */
package ch.melvelia.nineteendegrees.net;

import ch.melvelia.nineteendegrees.models.Measurement;
import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.models.PoiMeta;

import io.realm.RealmList;

/**
 * Body of the contents answers: the POIs, their meta data and their measurements.
 */
public class ContentResponse {
    /**
     * Each list starts empty, so a getter returns an empty list rather than null; the getters
     * return these lists themselves, not copies.
     */
    private RealmList<Poi> pois = new RealmList<>();
    private RealmList<PoiMeta> meta = new RealmList<>();
    private RealmList<Measurement> measurements = new RealmList<>();

    public RealmList<Poi> getPois() {
        return pois;
    }

    public RealmList<PoiMeta> getMeta() {
        return meta;
    }

    public RealmList<Measurement> getMeasurements() {
        return measurements;
    }
}
