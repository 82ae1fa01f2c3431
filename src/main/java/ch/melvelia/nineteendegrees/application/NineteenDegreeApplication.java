/*
 * Runs the parent application's startup and then initialises Realm with the application context.
 */
package ch.melvelia.nineteendegrees.application;

import ch.melvelia.core.application.MelveliaApplication;

import io.realm.Realm;

/**
 * Class used to initialise Realm
 */
public class NineteenDegreeApplication extends MelveliaApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(getContext());
    }
}
