/*
 * Toggles a friend in or out of the fragment's friendIds list when their row is tapped, and
 * recolors the row to show the new state.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

class FriendRowClickListener implements View.OnClickListener {

	final FriendsFacebookTask friendsTask;
	final JSONObject friend;
	final RelativeLayout profileRow;
	FriendRowClickListener(FriendsFacebookTask friendsTask, JSONObject friend, RelativeLayout profileRow){
		this.friendsTask = friendsTask;
		this.friend = friend;
		this.profileRow = profileRow;
	}
	public void onClick(View view) {
		try {
			int userId = this.friend.getInt("user_id");
			// contains(userId) autoboxes to Integer and compares with equals, so stored ids match
			// by value.
			if(this.friendsTask.fragment.friendIds.contains(userId)){
				for(int i=0; i<this.friendsTask.fragment.friendIds.size(); i++){
					if(this.friendsTask.fragment.friendIds.get(i).intValue() == userId){
						this.friendsTask.fragment.friendIds.remove(i);
					}
				}
				// After removal the row gets yellow_slow_betmaster; after adding it gets
				// yellow_slow, so the color tracks membership.
				this.profileRow.setBackgroundColor(this.friendsTask.fragment.getResources().getColor(R.color.yellow_slow_betmaster));
			}else{
				this.friendsTask.fragment.friendIds.add(Integer.valueOf(userId));
				this.profileRow.setBackgroundColor(this.friendsTask.fragment.getResources().getColor(R.color.yellow_slow));
			}
		} catch (JSONException e) {
			// A friend object without an int user_id is ignored after its stack trace is printed.
			e.printStackTrace();
		}
	}
}
