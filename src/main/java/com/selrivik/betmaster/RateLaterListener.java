package com.selrivik.betmaster;

import android.content.DialogInterface;

final class RateLaterListener implements DialogInterface.OnClickListener
{

	@Override
	public void onClick( final DialogInterface dialog, final int which )
	{
		// Nothing is needed really, the user has chosen to wait
	}
}
