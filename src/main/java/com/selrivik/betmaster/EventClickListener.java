/*
 * Opens BetActivity for one event when its row is tapped, passing the event id as a string extra
 * named "eventId". The activity is started from the application context, and Android requires
 * FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity context.
 */
package com.selrivik.betmaster;

import android.content.Intent;
import android.view.View;

class EventClickListener implements View.OnClickListener {
    final EventAdapter adapter;
    final EventItem event;

    EventClickListener(final EventAdapter adapter, final EventItem event) {
        this.adapter = adapter;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        Intent betActivityIntent = new Intent(adapter.context, BetActivity.class);
        betActivityIntent.putExtra("eventId", Integer.toString(this.event.getEventId()));
        betActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.getApplicationContext().startActivity(betActivityIntent);
    }
}
