package ch.melvelia.core.eventBus;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs each task on the main thread, in the order they were handed in.
 */
public class UIExecutor implements Executor {

  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  @Override
  public void execute(Runnable runnable) {
    mainHandler.post(runnable);
  }
}
