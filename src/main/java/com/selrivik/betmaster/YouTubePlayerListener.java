package com.selrivik.betmaster;

class YouTubePlayerListener implements com.google.android.youtube.player.h
{
	final YouTubeVideoActivity activity;

	YouTubePlayerListener( final YouTubeVideoActivity ytva )
	{
		activity = ytva;
	}

	@Override
	public void a()
	{

	}

	@Override
	public void a( int e )
	{

	}

	@Override
	public void a( boolean b )
	{

	}

	@Override
	public void b()
	{

	}

	@Override
	public void c()
	{

	}
}
