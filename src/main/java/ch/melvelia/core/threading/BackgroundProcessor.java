/*
 * Starts a BackgroundLooper when constructed and calls onProcessorReady on that thread once its
 * handler exists. After that, getLooper().post runs work there.
 */
package ch.melvelia.core.threading;

/**
 * Wrap handler and looper into one class
 */
public abstract class BackgroundProcessor {

  private BackgroundLooper mLooper;

  public BackgroundProcessor() {
    initAsync();
  }

  private void initAsync() {
    mLooper = new BackgroundLooper();
    mLooper.setListener(new BackgroundLooper.StateListener() {
      @Override
      public void onInitialized() {
        onProcessorReady();
      }
    });
    mLooper.start();
  }

  public BackgroundLooper getLooper() {
    return mLooper;
  }

  public abstract void onProcessorReady();

}
