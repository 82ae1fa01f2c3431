/*
 * Provides one shared manager whose Realm configuration allows queries and writes on the UI
 * thread. It hands out a new reader or writer on every request. The writer opens and closes its
 * realms through static helpers called on this class.
 */
package ch.melvelia.nineteendegrees.realm;

import ch.melvelia.melvelia_realm.RealmManager;

import io.realm.RealmConfiguration;

public class MelveliaRealmManager extends RealmManager<MelveliaRealmReader, MelveliaRealmWriter> {

    /**
     * Created eagerly when the class loads, and getInstance always returns this same object.
     */
    private static final MelveliaRealmManager ourInstance = new MelveliaRealmManager();

    public static MelveliaRealmManager getInstance() {
        return ourInstance;
    }

    /**
     * Queries and writes are allowed on the UI thread because MelveliaRealmWriter runs every
     * transaction synchronously through executeTransaction.
     */
    public MelveliaRealmManager() {
        setConfig(new RealmConfiguration.Builder()
                .allowQueriesOnUiThread(true)
                .allowWritesOnUiThread(true)
                .build());
    }


    /**
     * The reader and writer code asks for a new writer or reader for each operation instead of
     * keeping one.
     */
    @Override
    public MelveliaRealmWriter getNewRealmWriter() {
        return new MelveliaRealmWriter();
    }

    @Override
    public MelveliaRealmReader getNewRealmReader() {
        return new MelveliaRealmReader();
    }


}
