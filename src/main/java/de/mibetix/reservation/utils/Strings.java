/*
 * Static helper that treats null and zero-length strings alike as empty.
 */
package de.mibetix.reservation.utils;

public final class Strings {
  private Strings() {
  }

  public static boolean isNullOrEmpty(String s) {
    return s == null || s.isEmpty();
  }
}
