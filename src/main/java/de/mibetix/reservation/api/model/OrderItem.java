/*
 * Plain data holder for one bookable order item: its names, description, prices kept as strings
 * with titles, currency, duration and row flags.
 */
package de.mibetix.reservation.api.model;

public class OrderItem {
  public String name;
  public String groupName;
  public String itemDescription;
  public String price;
  public String priceTitle;
  public String maxPrice;
  public String maxPriceTitle;
  public String currency;
  public int durationInMinutes;
  public boolean isAddon;
  public boolean checked;
  public boolean enabled;
}
