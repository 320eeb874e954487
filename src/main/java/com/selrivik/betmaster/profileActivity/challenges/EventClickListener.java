/*
 * Opens BetActivity for one event row, passing the row's event id as the "eventId" extra, and
 * plays a right slide transition.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.view.View;

import com.selrivik.betmaster.BetActivity;
import com.selrivik.betmaster.R;

class EventClickListener implements View.OnClickListener {

    // eventId is the event_id of the pushed item
    final String eventId;
    /**
     * Task that built the row; used only to reach the fragment and its activity.
     */
    final HomeStatusTask owner;

    EventClickListener(HomeStatusTask owner, String eventId) {
        this.owner = owner;
        this.eventId = eventId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.fragment.getActivity(), BetActivity.class);
        intent.putExtra("eventId", eventId);
        // overridePendingTransition has to follow startActivity to apply to this launch.
        owner.fragment.startActivity(intent);

        // Slide transition to the bet page
        owner.fragment.getActivity().overridePendingTransition(R.anim.right_slide_in,
                R.anim.right_slide_out);
    }
}
