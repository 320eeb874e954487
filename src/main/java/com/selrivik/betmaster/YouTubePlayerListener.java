package com.selrivik.betmaster;

class YouTubePlayerListener implements com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener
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
	public void onSeekTo( int e )
	{

	}

	@Override
	public void onBuffering( boolean b )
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
