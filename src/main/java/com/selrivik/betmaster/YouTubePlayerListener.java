/*
 * Receives the player's playback events for YouTubeVideoActivity (playing, pausing, stopping,
 * seeking and buffering) and ignores them all, since every callback body is empty.
 */
package com.selrivik.betmaster;

import com.google.android.youtube.player.YouTubePlayer;

class YouTubePlayerListener implements YouTubePlayer.PlaybackEventListener
{
	final YouTubeVideoActivity activity;

	YouTubePlayerListener( final YouTubeVideoActivity ytva )
	{
		activity = ytva;
	}

	@Override
	public void onPlaying()
	{

	}

	@Override
	public void onSeekTo( int newPositionMillis )
	{

	}

	@Override
	public void onBuffering( boolean isBuffering )
	{

	}

	@Override
	public void onPaused()
	{

	}

	@Override
	public void onStopped()
	{

	}
}
