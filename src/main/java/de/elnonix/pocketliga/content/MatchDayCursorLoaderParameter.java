/*
 * Turns a view mode, a league and a selection into the sort order, SQL where clause, bound
 * arguments and round name for a match query. All fields are computed once in the constructor and
 * stay final. Team mode selects every match of one team by date. League mode picks the filter from
 * the league type, using the selected element text and the zero-based selection index. Any other
 * mode leaves sort and where null with no arguments.
 */
package de.elnonix.pocketliga.content;

import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.fragments.MatchesFragment;

import org.apache.commons.lang3.StringUtils;

public class MatchDayCursorLoaderParameter {
    private static final String PLAY_OFF_ROUND_NAME = "Play-Off";
    public final String            sort;
    public final String            roundName;
    public final String            whereClause;
    public final String[]          arguments;
    private static final String    RELEGATION_ROUND_NAME = "Relegation";

    public MatchDayCursorLoaderParameter(final MatchesFragment.ViewMode viewMode, final LeagueObject leagueItem, final long teamOrLeagueId, final int leagueItemId) {
        String localSort = null;
        // Stays empty unless a group or default league type sets it; any view mode other than team
        // or league sets it to null.
        String localRoundName = "";
        String localWhere = null;
        String[] localArguments = new String[0];
        switch (viewMode) {
            case TEAM:
                localSort = "date asc";
                localWhere = "team1_id = ? or team2_id = ?";
                // The id is passed twice because the clause has two placeholders.
                localArguments = new String[] { Long.toString(teamOrLeagueId), Long.toString(teamOrLeagueId) };
                break;
            case LEAGUE:
                localSort = "date asc, round asc";
                switch (leagueItem.leagueType) {
                    case GROUP:
                        localRoundName = leagueItem.getSelectedElement(leagueItemId, "");
                        localWhere = "competition_id = ? and gmd = ?";
                        // Rounds whose name starts with Play-Off are looked up in the
                        // relegationFocus competition, others in focus; the index is zero-based,
                        // so selection 0 asks for gmd 1.
                        localArguments = new String[] { Long.toString(StringUtils.startsWith(localRoundName, PLAY_OFF_ROUND_NAME) ? leagueItem.relegationFocus
                                        : leagueItem.focus), Integer.toString(leagueItemId + 1) };
                        break;
                    case ROUND:
                        String selectedElement = leagueItem.getSelectedElement(leagueItemId, "");
                        // A selection starting with all, in any letter case, drops the round
                        // filter and sorts by date only.
                        if (StringUtils.startsWithIgnoreCase(selectedElement, "all")) {
                            localSort = "date asc";
                            localWhere = "competition_id = ?";
                            localArguments = new String[] { Long.toString(leagueItem.focus) };
                        } else {
                            localWhere = "competition_id = ? and round = ?";
                            // The selected text itself is bound as the round value.
                            localArguments = new String[] { Long.toString(leagueItem.focus), selectedElement };
                        }
                        break;
                    default:
                        localRoundName = leagueItem.getSelectedElement(leagueItemId, "");
                        String compId;
                        String dayNumber;
                        if (StringUtils.startsWith(localRoundName, RELEGATION_ROUND_NAME)) {
                            compId = Long.toString(leagueItem.relegationFocus);
                            // Skips the prefix and one more character, so Relegation 2 yields day
                            // 2 in the relegationFocus competition.
                            dayNumber = StringUtils.substring(localRoundName, RELEGATION_ROUND_NAME.length()+1);
                        } else {
                            compId = Long.toString(leagueItem.focus);
                            // Otherwise selection index 4 asks for day 5.
                            dayNumber = Integer.toString(leagueItemId + 1);
                        }
                        localWhere = "competition_id = ? and day = ?";
                        localArguments = new String[]{compId, dayNumber};
                        break;
                }
                break;
            default:
                localRoundName = null;
                break;
        }

        this.whereClause = localWhere;
        this.roundName = localRoundName;
        this.arguments = localArguments;
        this.sort = localSort;
    }
}
