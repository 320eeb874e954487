/*
 * Handler for the confirm button of the logout dialog; it goes through its LogoutClickListener to
 * the SettingsFragment and calls logout, which clears the session and leaves the screen.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final LogoutClickListener owner;
	
    LogoutConfirmListener(LogoutClickListener owner)
    {
    	this.owner = owner;
    }
    
    public void onClick(
      DialogInterface dialog, int whichButton)
    {
       owner.owner.logout();
    }
}
