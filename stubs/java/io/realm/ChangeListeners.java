/*
 * Decides when a RealmResults or RealmList listener runs by comparing each entry and its write
 * count after a commit, so a commit that leaves the watched entries untouched calls no listener.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

/**
 * The change listeners of one RealmResults or RealmList (see Realm). After each commit they run
 * on the looper thread that added them, if the entries or one entry's version differ from what
 * they last saw.
 */
final class ChangeListeners<T> {

    private final T owner;
    private final Supplier<List<?>> entries;
    private final List<RealmChangeListener<T>> listeners = new CopyOnWriteArrayList<>();
    private Handler handler;
    private List<Object> seen;

    ChangeListeners(T owner, Supplier<List<?>> entries) {
        this.owner = owner;
        this.entries = entries;
    }

    void add(RealmChangeListener<T> listener) {
        if (listeners.isEmpty()) {
            handler = new Handler(Looper.myLooper());
            seen = state();
            RealmStore.get().observe(this);
        }
        listeners.add(listener);
    }

    void remove(RealmChangeListener<T> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            RealmStore.get().forget(this);
        }
    }

    void removeAll() {
        listeners.clear();
        RealmStore.get().forget(this);
    }

    void committed() {
        handler.post(() -> {
            List<Object> now = state();
            if (!now.equals(seen)) {
                seen = now;
                for (RealmChangeListener<T> listener : listeners) {
                    listener.onChange(owner);
                }
            }
        });
    }

    private List<Object> state() {
        List<Object> state = new ArrayList<>();
        for (Object entry : entries.get()) {
            state.add(entry);
            state.add(entry instanceof RealmObject ? ((RealmObject) entry).realmVersion : 0);
        }
        return state;
    }
}
