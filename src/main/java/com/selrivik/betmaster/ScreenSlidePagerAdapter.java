/*
 * Supplies the pages of ScreenSlidePagerActivity's pager: getItem builds a new slide fragment for
 * each requested position and logs it under the activity's tag, and getCount fixes the number of
 * pages at four.
 */
package com.selrivik.betmaster;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
	
	final ScreenSlidePagerActivity activity;

    public ScreenSlidePagerAdapter(ScreenSlidePagerActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    // Returns the fragment shown at the given page
    @Override
    public Fragment getItem(int position) {
    	Log.v(activity.tag, "getItem.position = " + String.valueOf(position));
        switch (position){
	        case 0:
	        	return new SlideOneFragment();
	        case 1:
	        	return new SlideTwoFragment();
	        case 2:
	        	return new SlideThreeFragment();
	        case 3:
	        	return new SlideFourFragment();
	        // Only reached for positions outside 0 to 3, which fall back to the first slide.
	        default:
	        	return new SlideOneFragment();
        }
    }

    // Number of pages
    @Override
    public int getCount() {
        // Must match the cases in getItem; a higher count without new cases would repeat the first
        // slide.
        return 4;
    }
}
