/*
 * Holds two shared Guava event buses behind a lazily created singleton and offers static helpers
 * to register, unregister and post on either or both. The network bus delivers on a one-thread
 * pool, so its subscribers run off the posting thread and handle one event at a time in posting
 * order. The UI bus hands delivery to a UIExecutor. Every helper goes through getInstance, so the
 * first call of any of them creates both buses.
 */
package ch.melvelia.core.eventBus;

import android.util.Log;

import com.google.common.eventbus.AsyncEventBus;
import com.google.common.eventbus.EventBus;

import java.util.concurrent.Executors;

/**
 * Central location for managing shared EventBuses. Singleton.
 */
public class SMNotificationCenter {

  private final EventBus networkEventBus;
  private final EventBus uiEventBus;
  private static SMNotificationCenter instance;

  private SMNotificationCenter() {
    this.networkEventBus = new AsyncEventBus(Executors.newFixedThreadPool(1));
    this.uiEventBus = new AsyncEventBus(new UIExecutor());
  }

  /**
   * Synchronized so that concurrent first calls create only one instance and one thread pool.
   */
  public static synchronized SMNotificationCenter getInstance() {
    if (instance == null) {
      instance = new SMNotificationCenter();
    }
    return instance;
  }

  public static void registerOnNetworkEventBus(Object subscriber) {
    getInstance().networkEventBus.register(subscriber);
  }

  public static EventBus getNetworkEventBus() {
    return getInstance().networkEventBus;
  }

  public static void registerOnUIEventBus(Object subscriber) {
    getInstance().uiEventBus.register(subscriber);
  }

  public static EventBus getUIEventBus() {
    return getInstance().uiEventBus;
  }

  /**
   * Guava throws IllegalArgumentException for a subscriber that was never registered, and that
   * case is reported as false.
   */
  public static boolean unregisterOnUIEventBus(Object subscriber) {
    try {
      getInstance().uiEventBus.unregister(subscriber);
      return true;
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  public static boolean unregisterOnNetworkEventBus(Object subscriber) {
    try {
      getInstance().networkEventBus.unregister(subscriber);
      return true;
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  public static void postOnUIEventBus(Object event) {
    getInstance().uiEventBus.post(event);
  }

  public static void postOnNetworkEventBus(Object event) {
    getInstance().networkEventBus.post(event);
  }

  /**
   * A subscriber registered on both buses receives the event twice, once from each bus.
   */
  public static void postOnAllEventBuses(Object event) {
    postOnNetworkEventBus(event);
    postOnUIEventBus(event);
  }

  /**
   * register picks between registering and unregistering on every bus. A null array does nothing.
   * The first IllegalArgumentException is logged and ends the loop, so later buses in the array
   * are left untouched.
   */
  public static void registerEventBuses(Object subscriber, EventBus[] busses, boolean register) {
    if (busses != null) {
      try {
        for (EventBus eventBus : busses) {
          if (register)
            eventBus.register(subscriber);
          else
            eventBus.unregister(subscriber);
        }
      } catch (IllegalArgumentException ex) {
        Log.w("SMNotificationCenter", ex);
      }
    }
  }
}
