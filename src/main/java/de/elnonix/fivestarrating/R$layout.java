/*
 * Holds the integer resource id of the star-rating dialog layout.
 */
package de.elnonix.fivestarrating;

public final class R$layout {
  public static final int dialog_star_rating = 0x7f0c003b;

  private R$layout() {}
}
