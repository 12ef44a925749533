/*
 * Holds the integer style resource id used to theme the rating dialog.
 */
package de.elnonix.fivestarrating;

public final class R$style {
  public static final int FiveStarRatingDialog_Dialog = 0x7f13013e;

  private R$style() {}
}
