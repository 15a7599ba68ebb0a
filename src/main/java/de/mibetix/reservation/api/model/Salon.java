/*
 * Plain data holder that carries only a salon's display name.
 */
package de.mibetix.reservation.api.model;

public class Salon {
  public String saloonName;
}
