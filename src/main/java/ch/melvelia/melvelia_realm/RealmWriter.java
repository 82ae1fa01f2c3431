package ch.melvelia.melvelia_realm;

import io.realm.Realm;

/**
 * Base of an app's writers: every write goes through one of these transactions.
 */
public abstract class RealmWriter {

    public abstract void doInTransaction(Realm.Transaction transaction);

    public abstract void doInTransactionAsync(Realm.Transaction transaction, Realm.Transaction.OnSuccess onSuccess, Realm.Transaction.OnError onError);
}
