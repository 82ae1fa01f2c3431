/*
 * Writes to the local Realm store, with each public method wrapping its work in one synchronous
 * transaction through doInTransaction. Incoming data is stored with copyToRealmOrUpdate, so
 * objects whose primary key already exists are overwritten rather than duplicated. Edits to the
 * user's favorites and map view state first fetch the user through a new reader, passing the
 * transaction's realm. That call creates the user when none exists. If a transaction body throws,
 * executeTransaction cancels it and none of its changes are committed.
 */
package ch.melvelia.nineteendegrees.realm;

import ch.melvelia.nineteendegrees.models.Poi;
import ch.melvelia.nineteendegrees.models.User;
import ch.melvelia.nineteendegrees.net.ContentResponse;
import ch.melvelia.melvelia_realm.RealmWriter;

import com.davemorrissey.labs.subscaleview.ImageViewState;

import io.realm.Realm;

import java.util.Date;

public class MelveliaRealmWriter extends RealmWriter {

    /**
     * Runs on the calling thread. The realm is closed after executeTransaction, also when it throws.
     */
    @Override
    public void doInTransaction(Realm.Transaction transaction) {
        // A realm is fetched for each call, and nothing is kept between transactions.
        Realm unclosedRealm = MelveliaRealmManager.getUnclosedRealm();
        try {
            unclosedRealm.executeTransaction(transaction);
        } finally {
            MelveliaRealmManager.closeUnclosedRealm(unclosedRealm);
        }

    }

    /**
     * Inside one commit, measurements, metadata and POIs are stored first. Then every measurement
     * older than the reader's five-day cutoff is deleted, which also removes stale rows that
     * arrived in this same response.
     */
    public void saveContent(final ContentResponse response) {
        doInTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(response.getMeasurements());
                realm.copyToRealmOrUpdate(response.getMeta());
                realm.copyToRealmOrUpdate(response.getPois());
                // Delete outdated Measurements
                MelveliaRealmManager.getInstance().getNewRealmReader().getOutdatedMeasurements(realm).deleteAllFromRealm();
            }
        });
    }

    public void saveUser(final User user) {
        doInTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(user);
            }
        });
    }

    /**
     * Only the POI of the first measurement gets its updated_at set to now. Measurements for other
     * POIs in the response are stored without changing their POI. With an empty list only the copy
     * runs.
     */
    public void saveMeasurements(final ContentResponse response) {
        doInTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (response.getMeasurements().size() > 0) {
                    Poi poi = realm.where(Poi.class).equalTo("id", response.getMeasurements().first().getPoi_id()).findFirst();
                    poi.setUpdated_at(new Date());
                    realm.copyToRealmOrUpdate(poi);
                }
                realm.copyToRealmOrUpdate(response.getMeasurements());
            }
        });
    }

    /**
     * A null state is ignored and no transaction is opened. Otherwise the image view's center,
     * orientation and scale are copied onto the user record.
     */
    public void saveState(final ImageViewState state) {
        if (state != null) {
            doInTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    User user = MelveliaRealmManager.getInstance().getNewRealmReader().getUser(realm);
                    user.setCenterX(state.getCenter().x);
                    user.setCenterY(state.getCenter().y);
                    user.setOrientation(state.getOrientation());
                    user.setScale(state.getScale());
                    realm.copyToRealmOrUpdate(user);

                }
            });
        }
    }

    /**
     * Swaps two favorites in place. poi1's index is read before the first set because afterwards
     * the list holds poi1 twice. Example: [A, B, C] with poi1 = C and poi2 = A gives indexOfPoi1 =
     * 2. Slot 0 becomes C, giving [C, B, C], then slot 2 becomes A, giving [C, B, A]. Reading
     * indexOf(C) after the first set would return 0.
     */
    public void swapFavorites(final Poi poi1, final Poi poi2) {
        doInTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                User user = MelveliaRealmManager.getInstance().getNewRealmReader().getUser(realm);
                int indexOfPoi1 = user.getFavorites().indexOf(poi1);
                user.getFavorites().set(user.getFavorites().indexOf(poi2), poi1);
                user.getFavorites().set(indexOfPoi1, poi2);
                realm.copyToRealmOrUpdate(user);
            }
        });
    }

    /**
     * Appends at the end without checking, so a POI that is already a favorite is added a second
     * time.
     */
    public void addFavorite(final Poi newFavorite) {
        doInTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                User user = MelveliaRealmManager.getInstance().getNewRealmReader().getUser(realm);
                user.getFavorites().add(newFavorite);
                realm.copyToRealmOrUpdate(user);
            }
        });
    }

    /**
     * Removes only the first matching entry, and a POI that is not in the list leaves the list
     * unchanged.
     */
    public void removeFavorite(final Poi favoriteToDelete) {
        doInTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                User user = MelveliaRealmManager.getInstance().getNewRealmReader().getUser(realm);
                user.getFavorites().remove(favoriteToDelete);
                realm.copyToRealmOrUpdate(user);
            }
        });
    }


    @Override
    public void doInTransactionAsync(Realm.Transaction transaction, Realm.Transaction.OnSuccess onSuccess, Realm.Transaction.OnError onError) {

    }
}
