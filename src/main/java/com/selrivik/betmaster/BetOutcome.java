/*
 * Holds one bet outcome with its id, name and odds value.
 */
package com.selrivik.betmaster;

public class BetOutcome 
{
	final InitialData app;
	
	public BetOutcome( final InitialData app )
	{
		this.app = app;
	}
	
	public int id;
	public String name;
	public double odds;
}
