/*
 * Declares Retrofit calls for teams, squads, rankings, matches and the league list; most paths are
 * relative to the client's base URL and take the league's focus or competition as a query
 * parameter.
 */
package de.elnonix.pocketliga.webservices;

import de.elnonix.pocketliga.classes.EternalChartObject;
import de.elnonix.pocketliga.classes.SquadObjectList;
import de.elnonix.pocketliga.entities.ChartObject;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.webservices.entities.Competition;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SportServiceClient {

    @GET("team.json")
    Call<TeamObject[]> getTeamObjectList(@Query("competition") final long competition);

    /**
     * An absolute URL here replaces the base URL, so this call and getMatchesByDate go to their
     * own hosts.
     */
    @GET("https://app-support.example/PocketLigaAndroid/leagues-3.1.1.json")
    Call<Competition.Wrapper> getCompetitions();

    @GET("squad.json?version=2.7.8")
    Call<SquadObjectList> getSquadObjectList(@Query("focus") final long focus);

    @GET("blitzrankingaway.json")
    Call<ChartObject[]> getChartListAway(@Query("focus") final long focus);

    @GET("blitzranking.json?round=all")
    Call<ChartObject[]> getChartList(@Query("focus") final long focus);

    @GET("blitzrankinghome.json")
    Call<ChartObject[]> getChartListHome(@Query("focus") final long focus);

    @GET("https://sportservice.example/sportMobile/view/livecalendar.json")
    Call<MatchDayObject[]> getMatchesByDate(@Query("date") String date);

    @GET("almanac/all-time-ranking.json")
    Call<EternalChartObject[]> getEternalChart(@Query("focus") final long focus);
}
