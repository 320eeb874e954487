/*
 * Holds one bet option group: its id, name, label and its outcomes keyed by id.
 */
package com.selrivik.betmaster;

import android.util.SparseArray;

public class BetOptionGroup 
{
	final InitialData app;
	
	public BetOptionGroup( final InitialData app )
	{
		this.app = app;
	}
	
	public int id;
	public String name;
	public String label;
	
	public SparseArray<BetOutcome> options;
}
