/*
 * Queries the local Realm store for points of interest, their measurements and metadata, and the
 * single user record. Every method runs against the caller's Realm, so the live results it returns
 * depend on that realm staying open. The measurement queries share one cutoff, midnight five days
 * back. The per-POI queries keep rows newer than the cutoff, while getOutdatedMeasurements returns
 * the older rows so the writer can delete them. getUser, and getFavorites through it, create the
 * user record on first access, so they can write as well as read.
 */
package ch.melvelia.nineteendegrees.realm;

import android.util.SparseArray;

import ch.melvelia.nineteendegrees.models.Measurement;
import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.models.PoiMeta;
import ch.melvelia.nineteendegrees.models.User;
import ch.melvelia.melvelia_realm.RealmReader;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MelveliaRealmReader implements RealmReader {

    public RealmResults<Poi> getAllPois(Realm realm) {
        return realm.where(Poi.class)
                .findAll();
    }

    /**
     * findFirst returns null when no POI has this id.
     */
    public Poi getPoiWithId(int poiId, Realm realm) {
        return realm.where(Poi.class)
                .equalTo("id", poiId)
                .findFirst();
    }


    public RealmResults<Poi> getAllCities(Realm realm) {
        return realm.where(Poi.class)
                .equalTo("poi_type", "city")
                .findAll();
    }

    public RealmResults<Poi> getAllLakes(Realm realm) {
        return realm.where(Poi.class)
                .equalTo("poi_type", "lake")
                .findAll();
    }

    public RealmResults<Poi> getAllRivers(Realm realm) {
        return realm.where(Poi.class)
                .equalTo("poi_type", "river")
                .findAll();
    }

    /**
     * Stations are lakes and rivers together, so this is the union of getAllLakes and
     * getAllRivers, and cities are left out.
     */
    public RealmResults<Poi> getAllStations(Realm realm) {
        return realm.where(Poi.class)
                .equalTo("poi_type", "lake")
                .or()
                .equalTo("poi_type", "river")
                .findAll();
    }

    /**
     * Narrows the five-day window of getMeasurementsForPoiWithId to temperatures, newest first.
     */
    public RealmResults<Measurement> getOrderedTempMeasurementForPoiWithId(int poiId, Realm realm) {
        return getMeasurementsForPoiWithId(poiId, realm)
                .where()
                .equalTo("measurement_type", Measurement.MEASUREMENT_TYPE_TEMP)
                .sort("date", Sort.DESCENDING).findAll();
    }

    /**
     * Builds a map from POI id to the newest temperature reading. Results arrive oldest first, and
     * SparseArray.append replaces the value of a key that is already present, so the last reading
     * written for each POI wins. Example: POI 3 read at 08:00 and 09:00 maps to the 09:00 reading.
     * Unlike the per-POI queries, no five-day cutoff applies here.
     */
    public SparseArray<Measurement> getAllTempMeasurementsForPois(Realm realm) {

        RealmResults<Measurement> realmResults =
                realm
                        .where(Measurement.class)
                        .equalTo("measurement_type", Measurement.MEASUREMENT_TYPE_TEMP)
                        .sort("date", Sort.ASCENDING)
                        .findAll();

        SparseArray<Measurement> measurementsForPois = new SparseArray<>();

        for (Measurement m : realmResults) {
            measurementsForPois.append(m.getPoi_id(), m);
        }

        return measurementsForPois;
    }

    /**
     * Returns every measurement type for one POI, newest first. The cutoff is strict here
     * (greaterThan) and also strict in getOutdatedMeasurements (lessThan), so a row stamped
     * exactly at the cutoff is in neither result.
     */
    public RealmResults<Measurement> getMeasurementsForPoiWithId(int poiId, Realm realm) {
        return realm.where(Measurement.class)
                .equalTo("poi_id", poiId)
                .greaterThan("date", getDate5DaysAgo())
                .sort("date", Sort.DESCENDING)
                .findAll();
    }

    public RealmResults<PoiMeta> getPoiMetaForPoiWithId(int poiId, Realm realm) {
        return realm.where(PoiMeta.class)
                .equalTo("poi_id", poiId)
                .findAll();
    }

    /**
     * saveContent deletes these rows inside its own transaction, right after storing new content.
     */
    public RealmResults<Measurement> getOutdatedMeasurements(Realm realm) {
        return realm.where(Measurement.class)
                .lessThan("date", getDate5DaysAgo())
                .findAll();
    }

    /**
     * Creates and saves a default User when none exists, then queries again so the returned object
     * comes from this realm. Inside a transaction the realm passed in saves it; otherwise the save
     * goes through a new MelveliaRealmWriter.
     */
    public User getUser(Realm realm) {
        if (realm.where(User.class).findFirst() == null) {
            User user = new User();
            if (realm.isInTransaction()) {
                // The writer's path opens its own transaction, so when the caller is already
                // inside one, for example the writer's favorite and view-state methods, the
                // default user goes straight into that open transaction.
                realm.copyToRealmOrUpdate(user);
            } else {
                MelveliaRealmManager.getInstance().getNewRealmWriter().saveUser(user);
            }
        }
        return realm.where(User.class).findFirst();
    }

    /**
     * May create and save the default user as a side effect before returning that user's live
     * favorites list.
     */
    public RealmList<Poi> getFavorites(Realm realm) {
        return getUser(realm).getFavorites();
    }


    /**
     * Midnight five days ago: called at 14:37:12 on the 10th, this returns the 5th at 00:00:00.
     */
    private Date getDate5DaysAgo() {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // The time fields are zeroed before stepping back, so the result stays at midnight.
        // Calendar.add carries into the month and year, so on 3 January the result is 29 December
        // of the previous year.
        cal.add(Calendar.DAY_OF_YEAR, -5);
        return cal.getTime();
    }
}
