package ch.melvelia.core;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class R {

  private R() {
    // private constructor to prevent instantiation
  }

}
