/*
 * Holds one fixture's ids, its team and match names, and its date and time strings as public
 * fields, filled once by the constructor. FixtureAdapterItem parses dateTime as a date and a time
 * separated by one space.
 */
package com.tv.willow;

/**
 * Fixture Node
 */
public class FixtureNode {

    public int matchId;
    public int eventId;
    public int seriesId;
    public String teamOneName;
    public String teamTwoName;
    public String shortTeamOneName;
    public String shortTeamTwoName;
    public String date;
    public String time;
    public String matchName;
    public String shortMatchName;
    public String seriesName;
    public String dateTime;

    /**
     * The parameter order differs from the field order: seriesId comes before eventId, so callers
     * must pass them in that order or the two ids swap silently.
     */
    public FixtureNode(int matchId, int seriesId, int eventId, String matchName,
                               String seriesName, String shortMatchName, String teamOneName,
                               String teamTwoName, String shortTeamOneName, String shortTeamTwoName,
                               String date, String time, String dateTime) {
        this.matchId = matchId;
        this.seriesId = seriesId;
        this.eventId = eventId;
        this.matchName = matchName;
        this.shortMatchName = shortMatchName;
        this.seriesName = seriesName;
        this.teamOneName = teamOneName;
        this.teamTwoName = teamTwoName;
        this.shortTeamOneName = shortTeamOneName;
        this.shortTeamTwoName = shortTeamTwoName;
        this.date = date;
        this.time = time;
        this.dateTime = dateTime;
    }
}
