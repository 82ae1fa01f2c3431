package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's Android library, whose native core no JVM here loads. It keeps the objects
 * in memory (RealmStore) for as long as the process lives: Realm.init starts an empty store.
 */
public class Realm implements Closeable {

    private static RealmConfiguration defaultConfiguration;
    private boolean closed;

    private Realm() {
    }

    public static void init(Context context) {
        RealmStore.reset();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("No default RealmConfiguration was set.");
        }
        return new Realm();
    }

    @Override
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(() -> RealmStore.get().all(clazz));
    }

    public boolean isInTransaction() {
        return RealmStore.get().isInTransaction();
    }

    /**
     * Runs the transaction under the store's write lock; change listeners hear of it once it has
     * committed. As in Realm, a transaction may not begin inside another on the same thread.
     */
    public void executeTransaction(Transaction transaction) {
        RealmStore store = RealmStore.get();
        if (store.isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            store.commitTransaction();
        }
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return RealmStore.get().upsert(object);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(copyToRealmOrUpdate(object));
        }
        return managed;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
