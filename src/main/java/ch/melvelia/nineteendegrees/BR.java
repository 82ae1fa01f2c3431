/*
 * Assigns fixed integer ids, zero through five, to the binding variable names used across the
 * layouts.
 */
package ch.melvelia.nineteendegrees;

public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int favorite = 2;

  public static final int fragment = 3;

  public static final int model = 4;

  public static final int view_holder = 5;
}
