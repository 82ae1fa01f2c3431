package ch.melvelia.map;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * Interface for any object that can be drawn on a pinnable map
 */
public abstract class Pin {

  public abstract int getId();

  public abstract PointF getSourceCoord();

  /**
   * Used for tap hit testing; returning null makes the pin unclickable.
   */
  public abstract PointF getViewCoord();

  public abstract void draw(Canvas canvas, PointF origin, Float alpha);

  public abstract void onClick();

  public abstract float getRadius();

  public abstract int getColor();

  public abstract int getZLevel();

  /**
   * Hashing follows getId(), so the id must not change while the pin is in a set.
   */
  @Override
  public int hashCode() {
    return this.getId();
  }
}
