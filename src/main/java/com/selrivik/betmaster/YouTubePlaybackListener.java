/*
 * Receives the player's state changes for YouTubeVideoActivity (loading, loaded, ad start, video
 * start and end, and errors) and ignores them, since every callback is empty.
 */
package com.selrivik.betmaster;

import com.google.android.youtube.player.YouTubePlayer;

class YouTubePlaybackListener implements YouTubePlayer.PlayerStateChangeListener
{
	final YouTubeVideoActivity activity;

	YouTubePlaybackListener( final YouTubeVideoActivity ytva )
	{
		activity = ytva;
	}

	@Override
	public void onLoading()
	{

	}

	@Override
	public void onError( YouTubePlayer.ErrorReason reason )
	{

	}

	@Override
	public void onLoaded( String videoId )
	{

	}

	@Override
	public void onAdStarted()
	{

	}

	@Override
	public void onVideoStarted()
	{

	}

	@Override
	public void onVideoEnded()
	{

	}
}
