/*
 * Holds one match's listing data (team names and logos, scores, series, result, availability flags
 * and two arrays of video nodes) and moves it between Android components as a Parcel.
 * writeToParcel writes the fields in a fixed order. CREATOR reads them back in that same order
 * straight into the constructor's arguments, then attaches the decoded video arrays. The write
 * order, the read order and the constructor's parameter order must stay in step. Moving, adding or
 * removing a field on one side only shifts every later value into the wrong slot.
 */
package com.tv.willow;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchNode implements Parcelable
{
    public String t1Logo;
    public String t2Logo;
    public String t1FName;
    public String t2FName;
    public String seriesName;
    public int matchId;
    public String matchType;
    public String shortMatchName;
    public int seriesId;
    public String teamOneName;
    public String teamTwoName;
    public String shortTeamOneName;
    public String shortTeamTwoName;
    public String matchName;
    public String teamOneScore;
    public String teamTwoScore;
    public String matchResult;
    public int EventId;
    public int isLive;
    public int isReplayPresent;
    public int isHighlightPresent;
    public int isScoreCardPresent;
    public int isCommentaryPresent;
    public String matchDate;
    /**
     * Arrays of YTVideoNode, parcelled with writeTypedArray and rebuilt from YTVideoNode.CREATOR.
     */
    public YTVideoNode LiveNode[];
    public YTVideoNode HighlightNode[];
    public int replayFromYT;

    public String hgltBaseURL;
    /**
     * Booleans have no direct Parcel call here, so they travel as ints, 1 for true and 0 for
     * false.
     */
    public boolean UseYTForHighlights;
    public boolean FreeHighlight;


    @Override
    public int describeContents() {
        // Zero tells Parcel that the flattened form contains no special objects such as file
        // descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(t1Logo);
        dest.writeString(t2Logo);
        dest.writeString(t1FName);
        dest.writeString(t2FName);
        dest.writeString(seriesName);
        dest.writeInt(matchId);
        dest.writeString(matchType);
        dest.writeString(shortMatchName);
        dest.writeInt(seriesId);
        dest.writeString(teamOneName);
        dest.writeString(teamTwoName);
        dest.writeString(shortTeamOneName);
        dest.writeString(shortTeamTwoName);
        dest.writeString(matchName);
        dest.writeString(teamOneScore);
        dest.writeString(teamTwoScore);
        dest.writeString(matchResult);
        dest.writeInt(EventId);
        dest.writeInt(isLive);
        dest.writeInt(isReplayPresent);
        dest.writeInt(isHighlightPresent);
        dest.writeInt(isScoreCardPresent);
        dest.writeInt(isCommentaryPresent);
        // Each element is written through its own writeToParcel with flags 0, and the array length
        // goes first so createTypedArray can size the result. The two arrays sit between
        // isCommentaryPresent and matchDate, which is exactly where the reading side consumes
        // them.
        dest.writeTypedArray(LiveNode, 0);
        dest.writeTypedArray(HighlightNode, 0);
        dest.writeString(matchDate);

        dest.writeInt(replayFromYT);
        dest.writeString(hgltBaseURL);
        // For example, true is written as 1 and read back as true by the matching "!= 0" test.
        dest.writeInt(UseYTForHighlights?1:0);
        dest.writeInt(FreeHighlight?1:0);
    }

    public static final Creator<MatchNode> CREATOR = new Creator<MatchNode>()
    {
        @Override
        public MatchNode createFromParcel(Parcel in)
        {
            // A two-slot holder lets the arrays decoded inline inside the argument list be kept
            // for later. Only their lengths can be passed to the constructor.
            YTVideoNode[][] nodes = new YTVideoNode[2][];
            // Java evaluates arguments left to right, so each read here consumes the parcel in the
            // order writeToParcel wrote it. matchDate is read after both arrays, matching the
            // write order. The constructor receives the array lengths and allocates empty arrays
            // of those sizes.
            MatchNode node = new MatchNode(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readInt(), in.readString(), in.readString(), in.readInt(),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(),
                    in.readInt(), in.readInt(), in.readInt(), in.readInt(), (nodes[0] = in.createTypedArray(YTVideoNode.CREATOR)).length,
                    (nodes[1] = in.createTypedArray(YTVideoNode.CREATOR)).length,
                    in.readString(), in.readInt(), in.readString(), in.readInt() != 0, in.readInt() != 0);
            // Replaces the null-filled arrays the constructor allocated with the decoded ones,
            // which have the same lengths.
            node.LiveNode = nodes[0];
            node.HighlightNode = nodes[1];
            return node;
        }

        @Override
        public MatchNode[] newArray(int size)
        {
            // Lets Parcel build typed MatchNode arrays when a list of matches is parcelled.
            return new MatchNode[size];
        }
    };

    public MatchNode(String t1Logo, String t2Logo, String t1FName, String t2FName, String seriesName, int matchId, String matchType, String shortMatchName,
                     int seriesId, String teamOneName, String teamTwoName,String shortTeamOneName, String shortTeamTwoName, String matchName, String teamOneScore, String teamTwoScore,
                     String matchResult, int EventId, int isLive, int isReplayPresent, int isHighlightPresent,
                     int isScoreCardPresent, int isCommentaryPresent, int LiveNodeCount, int HighlightNodeCount,
                     String matchDate, int replayFromYT, String hgltBaseURL, boolean UseYTForHighlights, boolean FreeHighlight)
    {
        this.t1Logo = t1Logo;
        this.t2Logo = t2Logo;
        this.t1FName = t1FName;
        this.t2FName = t2FName;
        this.seriesName = seriesName;
        this.matchId = matchId;
        this.matchType = matchType;
        this.shortMatchName = shortMatchName;
        this.seriesId = seriesId;
        this.teamOneName = teamOneName;
        this.teamTwoName = teamTwoName;
        this.shortTeamOneName = shortTeamOneName;
        this.shortTeamTwoName = shortTeamTwoName;
        this.matchName = matchName;
        this.teamOneScore = teamOneScore;
        this.teamTwoScore = teamTwoScore;
        this.matchResult = matchResult;
        this.EventId = EventId;
        this.isLive = isLive;
        this.isReplayPresent = isReplayPresent;
        this.isHighlightPresent = isHighlightPresent;
        this.isScoreCardPresent = isScoreCardPresent;
        this.isCommentaryPresent = isCommentaryPresent;
        this.matchDate = matchDate;
        this.replayFromYT = replayFromYT;
        this.UseYTForHighlights = UseYTForHighlights;
        this.hgltBaseURL = hgltBaseURL;
        this.FreeHighlight = FreeHighlight;
        // Only sizes are known here, so both arrays start with every slot null. Any caller other
        // than CREATOR must fill the slots itself.
        LiveNode = new YTVideoNode[LiveNodeCount];
        HighlightNode = new YTVideoNode[HighlightNodeCount];
    }

}//MatchNode
