/*
 * Holds one event's name, category id, date text and its bet option groups keyed by id.
 */
package com.selrivik.betmaster;

import android.util.SparseArray;

public class BetEventInfo 
{	
	final InitialData app;
	
	public BetEventInfo( final InitialData app )
	{
		this.app = app;
	}
	
	public String name; // Event name
	public int categoryId;
	public String date;
	
	// Options mapped by id
	public SparseArray<BetOptionGroup> options;
}
