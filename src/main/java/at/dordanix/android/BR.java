/*
 * Data-binding id table that holds only the catch-all id, _all.
 */
package at.dordanix.android;

public class BR {
  /**
   * Zero is the id reserved for all bindable properties.
   */
  public static final int _all = 0;
}
