/*
 * Immutable holder for one history entry: a year, a host and a team, all kept as strings.
 */
package de.elnonix.pocketliga.entities;

public class HistoryObject {

    public final String year;
    public final String host;
    public final String team;

    public HistoryObject(String year, String host, String team) {
        this.year = year;
        this.host = host;
        this.team = team;
    }

}
