/*
 * Opens BetActivity for one event when its row is tapped. It passes the event id as the "eventId"
 * extra and starts the activity from the one held by the loading task.
 */
package com.selrivik.betmaster;

import android.content.Intent;
import android.view.View;

class EventClickListener2 implements View.OnClickListener
{
	final EventsLoadTask eventsTask;
	final String eventId;
	
	EventClickListener2( final EventsLoadTask eventsTask, final String eventId )
	{
		this.eventsTask = eventsTask;
		this.eventId = eventId;
	}
	
	@Override
	public void onClick( final View v )
	{
    	final Intent intent = new Intent( eventsTask.activity.getBaseContext(), BetActivity.class );
        intent.putExtra( "eventId", this.eventId );
        eventsTask.activity.startActivity(intent);
	}
}
