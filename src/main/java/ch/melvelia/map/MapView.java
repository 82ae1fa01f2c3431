/*
 * Draws pins over a zoomable image and hit-tests taps against them. The pins live in the shared
 * PinStore, keyed by a normalized scale from 0 at minimum zoom to 100 at maximum zoom. Each draw
 * shows the pins whose bucket lies below the current normalized scale and fades in the bucket at
 * that scale. Every pin drawn within the edge margin is recorded in activePins, and single taps
 * are tested only against those recorded pins.
 */
package ch.melvelia.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Zoomable view with clickable pins
 */
public class MapView extends SubsamplingScaleImageView {
  private static final String TAG = "MapView";
  private static final int ZOOM_STEPS = 100;
  private static final int NUMBER_OF_LAYERS = 10;

  private final List<Pin> activePins = new ArrayList<>();

  private final GestureDetector tapDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
      PointF tap = new PointF(e.getX(), e.getY());
      for (Pin pin : activePins) {
        if (pinWasClicked(pin, tap)) pin.onClick();
      }
      return true;
    }
  });

  public MapView(Context context) {
    this(context, null);
  }

  public MapView(Context context, AttributeSet attr) {
    super(context, attr);
  }

  /**
   * Pins go into the singleton PinStore, so every MapView instance shares them.
   */
  public void registerPin(int normalizedScale, Pin pin) {
    PinStore.getInstance().registerPin(normalizedScale, pin);
  }

  public void clearPins() {
    PinStore.getInstance().clear();
  }

  private Set<Pin> getVisiblePins(final float scale) {
    return getVisiblePins(scale, -1);
  }

  private Set<Pin> getVisiblePins(final float scale, final int layer) {
    Set<Pin> pins = new HashSet<>();
    // Takes buckets 0 up to the normalized scale minus one. For example, an exact value of 24.3
    // rounds up to 25 and takes buckets 0 to 24.
    for (int i = 0; i < normalizeScale(scale); i++) {
      Set<Pin> pinsOnScale = PinStore.getInstance().getPinsPerNormalizedScale().get(i);
      if (pinsOnScale != null) pins.addAll(getPinsOnLayer(layer, pinsOnScale));
    }
    return pins;
  }

  private Set<Pin> getPinsOnLayer(int layer, Set<Pin> pins) {
    Set<Pin> pinsOnLayer = new HashSet<>();
    // A negative layer means no filtering.
    if (layer < 0)
      pinsOnLayer.addAll(pins);
    else {
      for (Pin pin : pins) {
        if (pin.getZLevel() == layer) {
          pinsOnLayer.add(pin);
        }
      }
    }
    return pinsOnLayer;
  }

  public void scaleToPin(Pin pin) {
    if (isReady()) {
      // Step 50 of 100 denormalizes to the midpoint between the minimum and maximum scale.
      animateScaleAndCenter(denormalizeScale(50), pin.getSourceCoord()).start();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (!isReady()) {
      return; // uninitialised pins can't be drawn
    }

    activePins.clear();
    drawPinsPreview(canvas);
    // normal pins
    for (int i = 0; i < NUMBER_OF_LAYERS; i++) {
      Set<Pin> pins = getVisiblePins(this.getScale(), i);
      drawPins(pins, canvas, 1f);
    }

  }

  private void drawPinsPreview(Canvas canvas) {
    float scale = this.getScale();
    int normalized = normalizeScale(scale);
    // Alpha grows as the scale nears the next step. An exact value of 24.3 gives normalized 25 and
    // alpha 0.3, and an exact 25 gives alpha 1.
    Float previewAlpha = 1f - (normalized - exactNormalizedScale(scale));
    // previews
    Set<Pin> scaleSet = PinStore.getInstance().getPinsPerNormalizedScale().get(normalized);
    if (scaleSet != null) {
      for (int i = 0; i < NUMBER_OF_LAYERS; i++) {
        drawPins(getPinsOnLayer(i, scaleSet), canvas, previewAlpha);
      }
    }
  }

  private void drawPins(Collection<Pin> pins, Canvas canvas, Float alpha) {
    if (pins != null && pins.size() > 0) {
      for (Pin pin : pins) {
        PointF vPin = sourceToViewCoord(pin.getSourceCoord());
        if (isVisible(vPin, canvas)) {
          pin.draw(canvas, vPin, alpha);
          activePins.add(pin);
        }
      }
    }
  }

  private boolean isVisible(PointF point, Canvas canvas) {
    // The margin reaches 50 dp past each edge, so pins partly off screen are still drawn and stay
    // tappable.
    float margin = 50 * getResources().getDisplayMetrics().density;
    boolean xOnScreen = point.x > -margin && point.x < canvas.getWidth() + margin;
    boolean yOnScreen = point.y > -margin && point.y < canvas.getHeight() + margin;
    return xOnScreen && yOnScreen;
  }

  //=== tap events on pins ===//

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // When the tap detector reports the event handled, the base view's pan and zoom handling does
    // not receive it.
    return tapDetector.onTouchEvent(event) || super.onTouchEvent(event);
  }

  private boolean pinWasClicked(Pin pin, PointF tap) {
    // The hit test uses the pin's own view coordinate, not the one computed in drawPins. A pin
    // without one is never hit.
    if (pin.getViewCoord() == null) {
      return false;
    } else {
      return Math.sqrt(Math.pow(pin.getViewCoord().x - tap.x, 2)
          + Math.pow(pin.getViewCoord().y - tap.y, 2))
          < pin.getRadius();
    }
  }

  //=== helper functions ===//

  private int normalizeScale(Float scale) {
    return (int) Math.ceil(exactNormalizedScale(scale));
  }

  /**
   * Inverse of exactNormalizedScale: min plus steps times range divided by 100.
   */
  private float denormalizeScale(int normalizedScale) {
    float range = getMaxScale() - getMinScale();
    return getMinScale() + (normalizedScale * range / ZOOM_STEPS);
  }

  /**
   * Maps [minScale, maxScale] linearly onto [0, 100]. For example, min 0.5, max 2.5 and scale 1.0
   * give 25.
   */
  private float exactNormalizedScale(Float scale) {
    float range = getMaxScale() - getMinScale();
    return (scale - getMinScale()) * ZOOM_STEPS / range;
  }

}
