/*
 * Reads the video id from the "video_id" extra and initialises the YouTubePlayerView with
 * DEVELOPER_KEY and this activity as its callback. On success the player gets the state and
 * playback listeners and loads the video. On failure the result is logged and the activity closes.
 */
package com.selrivik.betmaster;

import android.os.Bundle;
import android.util.Log;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays the video named by the "video_id" extra in a YouTubePlayerView.
 */
public class YouTubeVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    // The app's YouTube API key goes here.
    static final String DEVELOPER_KEY = "";

    String tag = "YouTubeVideoActivity";
    String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_video);

        // If the intent has no such extra, videoId is null.
        videoId = getIntent().getStringExtra("video_id");
        Log.v(tag, "video_id: " + videoId);

        YouTubePlayerView playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        playerView.initialize(DEVELOPER_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        player.setPlayerStateChangeListener(new YouTubePlaybackListener(this));
        player.setPlaybackEventListener(new YouTubePlayerListener(this));
        // A restored player already holds its video, so loadVideo runs only on a fresh
        // initialisation.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Log.v(tag, "YouTube initialization failure: " + result);
        finish();
    }
}
