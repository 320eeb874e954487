/*
 * Holds a title, subtitle and extra text.
 */
package com.selrivik.betmaster;

class TitleInfo
{
	final InitialData app;
	
	TitleInfo( final InitialData app )
	{
		this.app = app;
	}
	
	public String title;
	public String subtitle;
	public String extra;
}
