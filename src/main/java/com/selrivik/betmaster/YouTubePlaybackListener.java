package com.selrivik.betmaster;

class YouTubePlaybackListener implements com.google.android.youtube.player.i
{
	final YouTubeVideoActivity activity;

	YouTubePlaybackListener( final YouTubeVideoActivity ytva )
	{
		activity = ytva;
	}

	@Override
	public void a()
	{

	}

	@Override
	public void a( com.google.android.youtube.player.f state )
	{

	}

	@Override
	public void a( String state )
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

	@Override
	public void d()
	{

	}
}
