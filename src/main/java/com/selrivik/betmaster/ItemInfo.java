/*
 * Holds an item's id, text and count.
 */
package com.selrivik.betmaster;

class ItemInfo 
{	
	final InitialData app;
	
	ItemInfo( final InitialData app )
	{
		this.app = app;
	}
	
	public int id; 
	public String text;
	public int count;
}
