package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's list field (see Realm): a plain list whose listeners hear of each commit
 * that changes its entries or one of them.
 */
public class RealmList<E> extends ArrayList<E> {

    private final transient ChangeListeners<RealmList<E>> changeListeners = new ChangeListeners<>(this, () -> this);

    public E first() {
        return get(0);
    }

    public void addChangeListener(RealmChangeListener<RealmList<E>> listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmList<E>> listener) {
        changeListeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        changeListeners.removeAll();
    }
}
