/*
 * Holds integer resource ids for the rating bar and dialog text views.
 */
package de.elnonix.fivestarrating;

public final class R$id {
  public static final int ratingBar = 0x7f0901e1;

  public static final int text_dialog_rating = 0x7f090272;

  private R$id() {}
}
