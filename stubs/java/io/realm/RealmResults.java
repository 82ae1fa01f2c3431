/*
 * Reruns the query whenever the store's version counter has moved since the last read.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's query results (see Realm). They are live: the query runs again after
 * each write to the store, and their listeners hear of each commit that changed them.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final ChangeListeners<RealmResults<E>> changeListeners = new ChangeListeners<>(this, this::current);
    private List<E> results;
    private long storeVersion = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private synchronized List<E> current() {
        long version = RealmStore.get().version();
        if (version != storeVersion) {
            results = query.run();
            storeVersion = version;
        }
        return results;
    }

    @Override
    public E get(int index) {
        return current().get(index);
    }

    @Override
    public int size() {
        return current().size();
    }

    public E first() {
        return get(0);
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(() -> new ArrayList<>(current()));
    }

    /**
     * Realm throws IllegalStateException when this is called outside a write transaction, but this
     * stub makes no such check and deletes at any time.
     */
    public boolean deleteAllFromRealm() {
        List<E> deleted = new ArrayList<>(current());
        RealmStore.get().delete(deleted);
        return !deleted.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        changeListeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        changeListeners.removeAll();
    }
}
