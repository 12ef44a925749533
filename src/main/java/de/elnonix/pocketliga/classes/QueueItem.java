package de.elnonix.pocketliga.classes;

/**
 * One push subscription change: what is subscribed to (type and value) and what is to be done
 * with it.
 */
public class QueueItem {

  public enum Action {
    SUBSCRIBE,
    UN_SUBSCRIBE,
    NO_ACTION
  }

  /**
   * The kinds of subscription, each with the identifier the push backend knows it by.
   */
  public enum Type {
    TEAM("team"),
    MATCH("match"),
    MARKETING("marketing");

    private final String identifier;

    Type(final String aIdentifier) {
      identifier = aIdentifier;
    }

    public String getIdentifier() {
      return identifier;
    }
  }

  /** The kind of subscription. */
  public final Type type;

  /** The parameter: the team id, "competitionId.matchId" for a match, empty for marketing. */
  public final String value;

  /** What is to be done. */
  public final Action action;

  public QueueItem(final Type aType, final String aValue, final Action aAction) {
    type = aType;
    value = aValue;
    action = aAction;
  }
}
