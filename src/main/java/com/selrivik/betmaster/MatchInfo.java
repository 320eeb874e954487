/*
 * Holds one match's venue, start time, status, league, id, and home and away team info.
 */
package com.selrivik.betmaster;

class MatchInfo 
{															
	final InitialData app;
	
	MatchInfo( final InitialData app )
	{
		this.app = app;
	}
	
	public String venue;
	public String startTime;
	public int status;
	public String league;
	public int id;
	
	public TeamInfo home,away;
}
