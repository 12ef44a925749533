/*
 * Immutable, serializable description of which player list to show and where, built through a
 * Builder. The Builder supplies defaults for any value that is not set.
 */
package de.elnonix.pocketliga.classes;

import java.io.Serializable;

/**
 * The Class PlayerInfoSpecs.
 */
public class PlayerInfoSpecs implements Serializable {
  /**
   * Selects whose players are listed: a team, a lineup or a scorer list.
   */
  public enum Modus {
    PLAYERS_OF_TEAM,
    PLAYERS_IN_LINEUP,
    PLAYERS_IN_SCORER_LIST
  }

  /**
   * Instantiates a new player info specs.
   *
   * @param aId
   *     the id
   * @param aTeamId
   *     optionalTeamId
   * @param aIndex
   *     information index.
   * @param aModus
   *     Modus
   */
  private PlayerInfoSpecs(final long aId, final long aTeamId, final int aIndex, final Modus aModus) {
    super();
    this.id = aId;
    this.teamId = aTeamId;
    this.index = aIndex;
    this.modus = aModus;
  }

  /** The id. */
  public final long id;

  /** The optional teamId. */
  public final long teamId;

  public final int index;

  /** The mode. */
  public final Modus modus;

  public static Builder builder() {
    return new Builder();
  }

  public static class Builder {
    private long id;

    private long teamId;

    private int index;

    private Modus modus;

    private Builder() {
      // Defaults: ids -1, index 0 and the scorer-list mode.
      id = -1;
      teamId = -1;
      index = 0;
      modus = Modus.PLAYERS_IN_SCORER_LIST;
    }

    public PlayerInfoSpecs build() {
      return new PlayerInfoSpecs(id, teamId, index, modus);
    }

    public Builder withId(long aId) {
      id = aId;
      return this;
    }

    public Builder withIndex(int aIndex) {
      // Zero is ignored, so withIndex(3).withIndex(0) still builds index 3.
      if (aIndex != 0) {
        index = aIndex;
      }
      return this;
    }

    public Builder withModus(Modus aModus) {
      // Assigned without a check, so a null passed here reaches the built object.
      modus = aModus;
      return this;
    }

    public Builder withTeamId(long aTeamId) {
      teamId = aTeamId;
      return this;
    }
  }
}
