package com.selrivik.betmaster;

import java.util.ArrayList;
import java.util.List;

/**
 * One competition as InitialData.loadCompetition reads it. The sponsored fields (background,
 * basesUrl, hyperlink, betCoinsMinimum, minimumUsers) are blank or 0 for a common one.
 */
class Competition
{
	final InitialData app;
	
	Competition( final InitialData app )
	{
		this.app = app;
	}
	
	public int id;
	public String title;
	public List<String> sports = new ArrayList<String>();
	public int maximumLevel;
	public int minimumLevel;
	public int totalUsers;
	public int minBets;
	public String startDate;
	public String finalDate;
	public String createdAt;
	public String prize;
	public String background;
	public String basesUrl;
	public String hyperlink;
	public int betCoinsMinimum;
	public int minimumUsers;
}
