package ch.melvelia.melvelia_realm;

import android.app.Activity;
import android.os.Looper;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

import java.util.HashSet;

public abstract class RealmManager<RR extends RealmReader, RW extends RealmWriter> {

    private HashSet<Integer> activityUIBindings = new HashSet<>();
    private RealmConfiguration config;
    private Realm uiRealm;
    /**
     * Realms opened through getUnclosedRealm minus those closed through closeUnclosedRealm; both
     * change it under the class lock.
     */
    public static int openRealms = 0;

    public void setConfig(RealmConfiguration config) {
        this.config = config;
        Realm.setDefaultConfiguration(config);
    }

    /**
     * call this in your rootActivity.onResume() method.
     * It will bind an UI-REALM to main-loop and the activity.
     *
     * @param myRootActivity this Activity will be bound to keep the same ui-realm-instance alive
     * @return UI-REALM which is bound to the mainloop
     */
    public synchronized Realm bindOnUIRealm(Activity myRootActivity) {
        // Bindings are kept by hash code, so binding the same activity twice counts once, and
        // closeUIRealm must get the same instance.
        activityUIBindings.add(myRootActivity.hashCode());
        return getUIRealm();
    }

    public RealmConfiguration getConfig() {
        return config;
    }

    /**
     * only use this, if you did call bindOnUIRealm() first and make sure, you do call it only in main-looper.
     * Else use RealmReader or RealmWriter
     *
     * @return realm, bound to the main-loop.
     */
    public synchronized Realm getUIRealm() {
        updateUIRealm();
        return uiRealm;
    }


    public abstract RR getNewRealmReader();

    public abstract RW getNewRealmWriter();

    /**
     * must be called in the onDestroy-method of the rootActivity
     *
     * @param myRootActivity your UI-REALMs host
     * @return true, if the realm was closed. False, if there is no open ui-realm or other activities still host it
     */
    public synchronized boolean closeUIRealm(Activity myRootActivity) {
        if (uiRealm != null) {
            activityUIBindings.remove(myRootActivity.hashCode());
            // The UI realm is closed only when the last bound activity is gone; otherwise it stays
            // open for the others.
            if (activityUIBindings.size() == 0) {
                closeUnclosedRealm(uiRealm);
                uiRealm = null;
                return true;
            }
        }
        return false;
    }

    /**
     * finally, close the Realm.
     * Should be the only place, where realm.close() will be called.
     */
    public static synchronized void closeUnclosedRealm(Realm openedRealm) {
        openRealms--;
        openedRealm.close();
    }

    /**
     * finally, opens a realm.
     */
    public static synchronized Realm getUnclosedRealm() {
        openRealms++;
        return Realm.getDefaultInstance();
    }

    private void updateUIRealm() throws IllegalStateException {
        // A new UI realm is opened only on the main thread; any other thread gets an exception
        // while none is open.
        if (uiRealm == null || uiRealm.isClosed()) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                uiRealm = getUnclosedRealm();
            } else
                throw new IllegalStateException("can not set ui-REALM from background thread");
        }
    }

    /**
     * helper method to check if realm-object is really valid, or not.
     */
    public static boolean isValidToOperateOn(Object entry) {
        if (entry == null)
            return false;
        // Non-null objects that are not RealmObjects always count as valid; RealmObjects must also
        // still report isValid().
        if (entry instanceof RealmObject && !((RealmObject) entry).isValid()) {
            return false;
        }
        return true;
    }
}
