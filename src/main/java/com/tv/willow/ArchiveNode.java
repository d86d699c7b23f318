/*
 * Holds one archive series: its id, event id, name and active flag, which the adapter treats as
 * active only when it is 1.
 */
package com.tv.willow;

public class ArchiveNode {
	public int seriesId   = 0;
	public int eventId    = 0;
	public int seriesActive = 0;
	public String seriesName   = null;
	public ArchiveNode(int seriesId,int eventId,int seriesActive,String seriesName) {
		this.seriesId   = seriesId;
		this.eventId    = eventId;
		this.seriesActive = seriesActive;
		this.seriesName   = seriesName;
	}
}
