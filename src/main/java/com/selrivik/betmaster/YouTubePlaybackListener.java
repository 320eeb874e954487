package com.selrivik.betmaster;

class YouTubePlaybackListener implements com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener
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
	public void onError( com.google.android.youtube.player.YouTubePlayer.ErrorReason state )
	{

	}

	@Override
	public void onLoaded( String state )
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
