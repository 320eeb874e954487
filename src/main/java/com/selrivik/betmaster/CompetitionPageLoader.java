/*
 * Loads one page of a competition leaderboard in the background and turns it into rows in the
 * owning activity. The constructor increments the activity's shared runningTasks counter,
 * fetchPage runs off the UI thread and returns the raw response body, and renderPage runs on the
 * UI thread to parse the JSON and build the views. At the end, renderPage decrements the counter
 * and sets the activity's loading flag back to true. The scroll listener needs that flag before it
 * will request the next page.
 */
package com.selrivik.betmaster;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CompetitionPageLoader extends AsyncTask
{
	/**
	 * Second path segment of the request URL, placed between "competitions/" and the competition
	 * id.
	 */
	String competitionType;
	final CompetitionDetailActivity activity;
	
	/**
	 * Callers set activity.currentPage and period before constructing this loader, because
	 * fetchPage and renderPage both read currentPage later.
	 */
	CompetitionPageLoader(CompetitionDetailActivity activity, String competitionType)
	{
		this.activity = activity;
		// show the loading dialog for the first running loader only
		if(this.activity.runningTasks++ == 0)
    		this.activity.showLoadingDialog();
    	this.competitionType = competitionType;
	}
	
	@Override
	protected String doInBackground(Object... params) 
	{
		// Callers pass a String[] (the period) to execute, so the varargs array is already a
		// String[] and this cast succeeds.
		return fetchPage((String[]) params);
	}

	protected String fetchPage(String... params) 
    {        
        try
        {
        	String period = params[0];
        	// An empty period is requested as "general", the same value the general tab sets.
        	if(period.isEmpty())
        	{
        		period = "general";
        	}
        	
        	// Builds a path such as "competitions/sponsored/42/week/?page=3" from the type,
        	// activity.competitionId, the period and activity.currentPage as read at this moment
        	// on the background thread.
        	HttpResponse response = AppUtilities.apiGet("competitions/" + competitionType + "/" + Integer.toString(activity.competitionId)
        												+ "/" + period + "/?page=" + Integer.toString(activity.currentPage), this.activity);

        	// Stays empty when the response has no entity.
        	String responseString = "";
        	// now the body, if it exist:
        	if (response.getEntity() != null) 
        	{
        		responseString = EntityUtils.toString(response.getEntity());
        	}

        	return responseString;
        }
        catch (InterruptedException e)
        {
        	Log.v("GetCompetitionData InterruptedException", e.toString());        	
			e.printStackTrace();			
		}
        catch (UnknownHostException e)
    	{    		
    		// Show the no-connection screen
    		Intent intent = new Intent(this.activity, NoConnectionActivity.class);
    		intent.putExtra("type", "");
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		this.activity.startActivity(intent);
    	}
        catch (Exception e)
        {
        	Log.v("GetCompetitionData Exception", e.toString());
			e.printStackTrace();
		}

        // Reached after any caught exception, so renderPage receives null in that case.
        return null;
    }
	
	@Override
    protected void onPostExecute(Object result) 
    {
		renderPage((String) result);
       
    }
	
	protected void renderPage(String result)
	{
		// Any failure in parsing or in a missing field is only logged by the catch blocks below,
		// and the code after the try still runs.
		super.onPostExecute(result);
		JSONObject object;
		
		try
		{
			object = new JSONObject(result);
			
			Log.v(this.activity.logTag + " GET acomplished:", object.toString());
			
			String status = object.getString("status");
			switch (status)
			{
				case "ok":
					LinearLayout linearLayout = (LinearLayout) this.activity.contentView.findViewById(R.id.my_notifications_linearlayout); 
					
					// Total page count from the server; CompetitionScrollListener stops requesting
					// pages once currentPage passes it.
					this.activity.loadedPage=object.getInt("num_pages");
					// Position of the current user, used below to pick which row is highlighted.
					int userPos=object.getInt("position");
					// Only page 1 clears the list and sets up the join button; later pages just
					// append rows.
					if(this.activity.currentPage==1)
					{	
						linearLayout.removeAllViews();
						
						if(this.activity.competitionType.equals("sponsored"))
						{
							// A user who has already joined gets the join button hidden. Otherwise
							// the button gets a listener carrying the user's level, and it is
							// shown with a 500 ms animation.
							if(object.getBoolean("has_joined"))
							{
								this.activity.joinButtonText = (TextView) this.activity.headerView.findViewById(R.id.join_btn);
								this.activity.joinButtonText.setVisibility(View.INVISIBLE);
							}
							else
							{
								JSONObject userObject = object.getJSONObject("user");
								userObject.getInt("total_bets");
								userObject.getInt("bet_coins");
								int userLevel = userObject.getInt("level");
								userObject.getInt("experience");
								
								this.activity.joinButtonText = (TextView) this.activity.headerView.findViewById(R.id.join_btn);
								
								this.activity.joinButtonText.setOnClickListener(new JoinButtonClickListener(this, userLevel));
								
								this.activity.joinButtonText = (TextView) this.activity.headerView.findViewById(R.id.join_btn);
								this.activity.joinButtonText.setVisibility(View.VISIBLE);
								Animation anim = AnimationUtils.loadAnimation(this.activity.getBaseContext(),R.anim.bet_counter_anim);
								anim.setDuration(500);
								this.activity.joinButtonText.setAnimation(anim);
								this.activity.joinButtonText.animate();
								anim.start();
							}
						}
					}
					
					JSONArray usersArr = object.getJSONArray("users");
				
					int i, len=usersArr.length();
					JSONObject user;
					for (i=0; i<len; i++) {
					    user = usersArr.getJSONObject(i);
					    
					    // Reserve here a new component to show the result
						View view = this.activity.getLayoutInflater().inflate(R.layout.competition_detail_row, null);
						
						TextView playerName = (TextView) view.findViewById(R.id.username);
						playerName.setText(user.getString("user_name"));
						
						ImageView playerAvatar = (ImageView) view.findViewById(R.id.user_image);
						String avatar_url = user.getString("fb_avatar");
						if(!avatar_url.equals(""))
						{
							String fb_avatar_id_url = avatar_url.substring(0, 4) + "s" + avatar_url.substring(4, avatar_url.length());
							this.activity.backgroundLoader = (AvatarLoadTask3) new AvatarLoadTask3(this.activity, playerAvatar).executeOnExecutor(this.activity.threadPool, new String[]{fb_avatar_id_url});
						}
						else
						{
							// With no fb_avatar the row falls back to the user's avatar_url; each
							// row's avatar loads on the activity's thread pool.
							this.activity.backgroundLoader = (AvatarLoadTask3) new AvatarLoadTask3(this.activity, playerAvatar).executeOnExecutor(this.activity.threadPool, new String[]{user.getString("avatar_url")});
						}
						
						TextView playerPlace = (TextView) view.findViewById(R.id.place);
						playerPlace.setText(Integer.toString(user.getInt("position")));
						
						RelativeLayout competitionPlayerDetail = (RelativeLayout) view.findViewById(R.id.competition_player_detail);
						// The row whose position equals the user's own position gets the yellow
						// background; every other row is gray.
						if(user.getInt("position")==userPos)
						{
							competitionPlayerDetail.setBackgroundColor(this.activity.getResources().getColor(R.color.yellow_slow_betmaster));
						}
						else
						{
							competitionPlayerDetail.setBackgroundColor(this.activity.getResources().getColor(R.color.background_gray));
						}
						
						TextView playerPoints = (TextView) view.findViewById(R.id.points);
						playerPoints.setText(Integer.toString(user.getInt("score")));
						
						TextView playerNameFb = (TextView) view.findViewById(R.id.name_fb);
						playerNameFb.setText(user.getString("fb_name"));

						LinearLayout eventRowTableContainer = (LinearLayout) view.findViewById(R.id.event_row_table_container);
												
						// Tapping a row's container opens that player's profile through
						// FriendProfileClickListener.
						eventRowTableContainer.setOnClickListener( new FriendProfileClickListener(this, user, eventRowTableContainer) );
						
						linearLayout.addView(view);
						
					}
					
					break;
				case "error":
					Log.v("Notifications POST ERROR:", object.getString("error_message"));
					break;
			}
		}
		catch (JSONException e)
		{
			Log.v("Notifications JSONException", e.toString());
			e.printStackTrace();
		}
		catch (Exception e)
		{
			Log.v("Notifications Exception", e.toString());
			e.printStackTrace();
		}		
		
		// Re-arms paging for the scroll listener; this runs on success and on failure alike.
		this.activity.loading = true;
		// hide the loading dialog once the last running loader is done
		if(this.activity.runningTasks-- == 1)
		{
			this.activity.loadingDialog.dismiss();
		}

	}
	
	@Override
    protected void onCancelled() 
	{
    	
    }
}
