/*
 * Keeps one process-wide SparseArray from normalized scale to a set of pins, looked up by id.
 * registerPin first removes any pin with the same id, so registering again moves a pin to its new
 * scale.
 */
package ch.melvelia.map;

import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;

/**
 * Singleton for storing pins by their scale normalization
 */
public class PinStore {
  private static final PinStore ourInstance = new PinStore();

  private final SparseArray<Set<Pin>> pinsPerNormalizedScale;

  public static PinStore getInstance() {
    return ourInstance;
  }

  private PinStore() {
    pinsPerNormalizedScale = new SparseArray<>();
  }

  void registerPin(int normalizedScale, Pin pin) {
    // SparseArray.get with a default does not store that default, which is why the put below is
    // needed.
    Set<Pin> pins = pinsPerNormalizedScale.get(normalizedScale, new HashSet<Pin>());
    // Removal runs after the set is fetched, so registering again at the same scale drops the old
    // entry from that same set.
    removePin(pin);
    pins.add(pin);
    pinsPerNormalizedScale.put(normalizedScale, pins);
  }

  SparseArray<Set<Pin>> getPinsPerNormalizedScale() {
    return pinsPerNormalizedScale;
  }

  private Pin searchPin(int id, boolean remove) {
    for (int i = 0; i < pinsPerNormalizedScale.size(); i++) {
      Set<Pin> scaleSet = pinsPerNormalizedScale.get(pinsPerNormalizedScale.keyAt(i));
      for (Pin pin : scaleSet) {
        if (id == pin.getId()) {
          // Returning right after the removal stops iterating a set that was just changed. Only
          // the first match across the buckets is found.
          if (remove) scaleSet.remove(pin);
          return pin;
        }
      }
    }
    return null;
  }

  public Pin getPin(int id) {
    return searchPin(id, false);
  }

  public Pin removePin(Pin pin) {
    return searchPin(pin.getId(), true);
  }

  void clear() {
    pinsPerNormalizedScale.clear();
  }

}
