/*
 * Runs a thread that prepares its own Looper, binds a Handler to it, tells an optional listener on
 * that thread, then loops over posted runnables.
 */
package ch.melvelia.core.threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Thread with a handler and looper - to be used as background worker thread.
 */
public class BackgroundLooper extends Thread {

  public interface StateListener {
    void onInitialized();
  }

  private MyHandler mHandler;
  private StateListener mListener;

  @Override
  public void run() {
    Looper.prepare();
    mHandler = new MyHandler();

    if (mListener != null) {
      mListener.onInitialized();
    }

    Looper.loop();
  }

  /**
   * Runnables posted before run has created the handler are dropped without notice.
   */
  public void post(Runnable runnable) {
    if (mHandler != null) {
      mHandler.post(runnable);
    }
  }

  /**
   * Must be set before start for onInitialized to fire.
   */
  public void setListener(StateListener listener) {
    mListener = listener;
  }

  private static class MyHandler extends Handler {
  }
}
