/*
 * Turns Poi positions and device locations into pixel positions on the map image. Every path ends
 * in newCHToImageCoord. Coordinates on the old Swiss grid are first shifted into the new grid, and
 * WGS84 degrees go through a polynomial approximation in toSwissCoord. A Poi's coord type chooses
 * which path is used.
 */
package ch.melvelia.nineteendegrees.map;

import android.graphics.PointF;

import ch.melvelia.nineteendegrees.models.Poi;

/**
 * takes NEW and OLD Information (LongLat, OldSwiss, NewSwiss) and converts them to x,y coordinates on
 * the map
 */
public class CoordinateCalculator {

  private static final float RATIO = 49.25f;
  private static final int MARGIN_TOP = 485;
  private static final int MARGIN_LEFT = 0;

  private static final int NORTH_OFFSET = 1295954;
  private static final int EAST_OFFSET = 2485401;
  private static final double LONGITUDE_OFFSET = 26782.5;
  private static final double LATITUDE_OFFSET = 169028.66;
  private static final int WGS_CH_RATIO = 10000;

  /**
   * Image y grows downward while northing grows upward, hence the reversed subtraction. For
   * example, east 2600000 and north 1200000 give x ≈ 114599/49.25 ≈ 2326.9 and y ≈ 95954/49.25 +
   * 485 ≈ 2433.3.
   */
  public static PointF newCHToImageCoord(PointF p) {
    float x = (p.x - EAST_OFFSET)  / RATIO + MARGIN_LEFT;
    float y = (NORTH_OFFSET - p.y) / RATIO + MARGIN_TOP;


    return new PointF(x, y);
  }

  public static PointF longLatToImageCoord(double longitude, double latitude) {
    return newCHToImageCoord(toSwissCoord(longitude, latitude));
  }

  /**
   * The Poi's longitude field holds its easting and its latitude field holds its northing. Type 0
   * means the old grid and type 1 the new grid.
   */
  public static PointF poiToImageCoord(Poi poi) {
    PointF result;
    switch (poi.getCoord_type()) {
      case 0:
        // oldSwiss
        result = oldCHToImageCoord(poi.getLongitude(), poi.getLatitude());
        break;
      case 1:
        // swissNew
        PointF p = new PointF(poi.getLongitude(), poi.getLatitude());
        result = newCHToImageCoord(p);
        break;
      default:
        // Any other type places the pin at (-500,-500), outside the image.
        result = new PointF(-500, -500);
    }

    return result;
  }

  static PointF oldCHToImageCoord(float easting, float northing) {
    return newCHToImageCoord(toNewSwissCoord(easting, northing));
  }

  /**
   * Converts WGS84 to new CH System
   */
  private static PointF toSwissCoord(
          double long0, double lat0 ) {

    // Convert decimal degrees to sexagesimal seconds
    lat0 = lat0 * 3600.;
    long0 = long0 * 3600.;

    // Auxiliary values (% Bern)
    double lat1 = (lat0 - LATITUDE_OFFSET) / WGS_CH_RATIO;
    // Both values become offsets in units of 10000 arc seconds, which the polynomials below
    // expect.
    double long1 = (long0 - LONGITUDE_OFFSET) / WGS_CH_RATIO;

    // Process east
    float x = Math.round(211455.93 * long1 + 2600072.37 -
            10938.51 * long1 * lat1 -
            0.36 * long1 * lat1 * lat1 -
            44.54 * long1 * long1 * long1);

    // Process north
    float y = Math.round(308807.95 * lat1 + 1200147.07 +
            3745.25 * long1 * long1 +
            76.63 * lat1 * lat1 +
            119.79 * lat1 * lat1 * lat1 -
            194.56 * long1 * long1 * lat1);

    // East and north were rounded to whole metres before being stored as floats.
    return new PointF(x, y);
  }

  private static PointF toNewSwissCoord(float east, float north) {
    // For example, old 600000/200000 becomes new 2600000/1200000.
    return new PointF(east + 2000000, north + 1000000);
  }
}
