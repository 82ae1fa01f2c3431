package io.realm;

/**
 * Stand-in for Realm's base of stored classes (see Realm). The store counts every write of an
 * object in its version, which tells change listeners that it changed.
 */
public abstract class RealmObject {

    transient int realmVersion;
    transient boolean realmDeleted;

    /**
     * False once the object has been deleted from the store.
     */
    public final boolean isValid() {
        return !realmDeleted;
    }
}
