/*
 * Holds one sport category for the category list: its display name, number of events, sport id and
 * filter string, all set by the constructor and read through getters.
 */
package com.selrivik.betmaster;

public class SportCategory {
	String name;
	Integer eventCount;
	Integer sportId;
	String filter;

	public SportCategory( final String name, final int eventCount, final int inSportId, final String filter )
	{
		this.eventCount = eventCount;
		this.name = name;
		this.sportId = inSportId;
		this.filter = filter;
	}
	
	public String getName()
	{
		return name;
	}
	
	public int getEventCount()
	{
		return eventCount;
	}
	
	public int getSportId()
	{
		return sportId;
	}
	
	public String getFilter(){
		return filter;
	}
}
