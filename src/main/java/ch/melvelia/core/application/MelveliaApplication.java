package ch.melvelia.core.application;

import android.app.Application;
import android.content.Context;

/**
 * Base Application that keeps the application context for the code that has no other context at
 * hand.
 */
public class MelveliaApplication extends Application {

  private static Context context;

  @Override
  public void onCreate() {
    super.onCreate();
    context = getApplicationContext();
  }

  /**
   * Null until the application has been created.
   */
  public static Context getContext() {
    return context;
  }
}
