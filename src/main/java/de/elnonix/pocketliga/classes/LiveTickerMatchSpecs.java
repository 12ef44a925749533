package de.elnonix.pocketliga.classes;

import android.os.Parcel;
import android.os.Parcelable;

import de.elnonix.pocketliga.entities.MatchDayObject;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Match data for one live ticker event, used for the notification and passed as an intent extra.
 */
public class LiveTickerMatchSpecs implements Parcelable {

    /** The Constant NAME. */
    public static final String  NAME = LiveTickerMatchSpecs.class.getSimpleName();

    public final long   matchId;

    public final long   team1Id;

    public final String team1Name;

    public final long   team2Id;

    public final String team2Name;

    public final long   competitionId;

    /** The match status. **/
    public final MatchDayObject.MatchDayStatus status;

    public final String message;

    /** The notification type ("game-start", ... ). */
    public final String type;

    /**
     * Instantiates a new match details.
     *
     * @param aMatchId the match id
     * @param aLiveMatchStatus the match status
     * @param aTeam1Id the first team id
     * @param aTeam2Id the second team id
     * @param aCompetitionId id of the competition
     */
    public LiveTickerMatchSpecs(final long aMatchId, final long aTeam1Id, final String aTeam1Name, final long aTeam2Id, final String aTeam2Name,
                                final long aCompetitionId, final MatchDayObject.MatchDayStatus aLiveMatchStatus) {
        matchId        = aMatchId;
        team1Id        = aTeam1Id;
        team1Name      = aTeam1Name;
        team2Id        = aTeam2Id;
        team2Name      = aTeam2Name;
        competitionId  = aCompetitionId;
        status         = aLiveMatchStatus;
        // With message and type empty, the notification title falls back to the app name.
        message        = "";
        type           = "";
    }

    /**
     * Instantiates a new match details.
     *
     * @param aMatchId         the match id
     * @param aLiveMatchStatus the match status
     * @param aTeam1Id         the first team id
     * @param aTeam2Id         the second team id
     * @param aCompetitionId   id of the competition
     * @param aMessage         the notification message
     * @param aType            the notification type
     */
    public LiveTickerMatchSpecs(final long aMatchId, final long aTeam1Id, final String aTeam1Name, final long aTeam2Id, final String aTeam2Name,
                                final long aCompetitionId, final MatchDayObject.MatchDayStatus aLiveMatchStatus,
                                final String aMessage, final String aType) {
        matchId        = aMatchId;
        team1Id        = aTeam1Id;
        team1Name      = aTeam1Name;
        team2Id        = aTeam2Id;
        team2Name      = aTeam2Name;
        competitionId  = aCompetitionId;
        status         = aLiveMatchStatus;
        message        = aMessage;
        type           = aType;
    }

    public static final Parcelable.Creator<LiveTickerMatchSpecs> CREATOR = new Parcelable.Creator<LiveTickerMatchSpecs>() {

        @Override
        public LiveTickerMatchSpecs createFromParcel(final Parcel aIn) {
            return new LiveTickerMatchSpecs(aIn);
        }

        @Override
        public LiveTickerMatchSpecs[] newArray(final int aSize) {
            return new LiveTickerMatchSpecs[aSize];
        }
    };

    /**
     * Instantiates a new match details.
     *
     * @param aIn the parcel from which to inflate
     */
    private LiveTickerMatchSpecs(final Parcel aIn) {
        // Reads must follow the order of writeToParcel exactly. Ids travel as strings, and
        // NumberUtils.toLong yields 0 for a null or unparseable string.
        matchId       = NumberUtils.toLong(aIn.readString());
        team1Id       = NumberUtils.toLong(aIn.readString());
        team1Name     = aIn.readString();
        team2Id       = NumberUtils.toLong(aIn.readString());
        team2Name     = aIn.readString();
        competitionId = NumberUtils.toLong(aIn.readString());
        status        = (MatchDayObject.MatchDayStatus) aIn.readSerializable();
        // message and type are not written to the parcel, so an unparcelled copy always has both
        // empty.
        message       = "";
        type          = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel aDestination, final int aFlags) {
        aDestination.writeString(Long.toString(matchId));
        aDestination.writeString(Long.toString(team1Id));
        aDestination.writeString(team1Name);
        aDestination.writeString(Long.toString(team2Id));
        aDestination.writeString(team2Name);
        aDestination.writeString(Long.toString(competitionId));
        // status is written last as a Serializable and may be null.
        aDestination.writeSerializable(status);
    }

}
