/*
 * Holds a team's name, code, short name and logo URL.
 */
package com.selrivik.betmaster;

class TeamInfo 
{
	final InitialData app;
	
	TeamInfo( final InitialData app )
	{
		this.app = app;
	}														
	
	public String name;
	public String code;
	public String shortName;
	public String logoUrl;
}
