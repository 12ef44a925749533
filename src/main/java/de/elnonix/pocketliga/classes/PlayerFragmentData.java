/*
 * Immutable, serializable set of ids and a role for a player view, assembled through a Builder
 * whose defaults stand in for unset values.
 */
package de.elnonix.pocketliga.classes;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class PlayerFragmentData implements Serializable {
  public final long playerId;

  public final long teamId;

  public final long clubId;

  public final CharSequence role;

  private PlayerFragmentData(long aPlayerId, long aTeamId,
                             long aClubId, CharSequence aRole) {
    playerId = aPlayerId;
    teamId = aTeamId;
    clubId = aClubId;
    role = aRole;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static class Builder {
    private long playerId;

    private long teamId;

    private long clubId;

    private CharSequence role;

    private Builder() {
      // Unset ids stay -1 and the role stays "Unbekannt", so callers can test for -1 rather than
      // null.
      playerId = -1;
      teamId = -1;
      clubId = -1;
      role = "Unbekannt";
    }

    public PlayerFragmentData build() {
      return new PlayerFragmentData(playerId, teamId, clubId, role);
    }

    public Builder withClubId(long aClubId) {
      clubId = aClubId;
      return this;
    }

    public Builder withPlayerId(long aPlayerId) {
      playerId = aPlayerId;
      return this;
    }

    public Builder withRole(String aRole) {
      // StringUtils.isEmpty also treats null as empty, so null or "" keeps the default role.
      if (!StringUtils.isEmpty(aRole)) {
        role = aRole;
      }
      return this;
    }

    public Builder withTeamId(long aTeamId) {
      teamId = aTeamId;
      return this;
    }
  }
}
