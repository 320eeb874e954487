/*
 * Opens YouTubeVideoActivity for a tapped tutorial row, passing the tutorialUrls entry at that
 * row's position as the video_id extra.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.view.View;

import com.selrivik.betmaster.YouTubeVideoActivity;

class TutorialClickListener2 implements View.OnClickListener {

    // identifier will be the position of the pushed item in the list
    final int identifier;
    final TutorialListFragment fragment;

    TutorialClickListener2(TutorialListFragment fragment, int identifier) {
        this.fragment = fragment;
        this.identifier = identifier;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), YouTubeVideoActivity.class);
        // identifier indexes tutorialUrls directly, so it must be a valid position within that
        // array.
        intent.putExtra("video_id", fragment.tutorialUrls[identifier]);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }
}
