/*
 * Fetches the bet options for the activity's event, stores them in the shared InitialData, and
 * rebuilds the bet screen from them. onPreExecute shows a non-cancelable spinner. doInBackground
 * requests getbets with the event's sport id and event id. handleBetsResponse parses the reply,
 * fills the header labels, and adds a header row for each option group, followed by one row for
 * each outcome with a toggle button wired to BetButtonClickListener. The spinner is dismissed at
 * the end, even when parsing fails.
 */
package com.selrivik.betmaster;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadBetsTask extends AsyncTask<Void, Void, String>
{
	final BetActivity activity;
	
	LoadBetsTask( final BetActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return fetchBets( params );
	}
	
	@Override
	protected void onPostExecute(String receivedData)
	{
		handleBetsResponse( receivedData );		
	}
	
	@Override
	protected void onCancelled()
	{
	
	}

	@Override
	protected void onPreExecute(){
		final Resources res = activity.getResources();
		// The dialog is stored on the activity so handleBetsResponse can dismiss it;
		// setCancelable(false) keeps it up until then.
		activity.progressDialog = new ProgressDialog(activity, R.style.dialog_style);
		activity.progressDialog.setMessage(res.getString(R.string.loading_dialog_text));
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		activity.progressDialog.show();
	}
	
	/************************** FetchBets functions **************************/
	protected String fetchBets( Void... dummy )
	{
		// Stays null when an exception is caught, and becomes "" when the response has no entity.
		String resultString = null;
		
		try {
            // The sport id is looked up from eventId in InitialData, giving a path such as
            // getbets/?sport_id=3&event_id=42.
            HttpResponse response = AppUtilities.apiGet( 
            	"getbets/?sport_id=" + Integer.toString( activity.initialData.getSportIdOfEvent( activity.eventId ) ) + "&event_id=" + Integer.toString( activity.eventId ), activity );
            
            if( response.getEntity() != null )
            {
            	resultString = EntityUtils.toString( response.getEntity() );
            }
            else
            {
            	resultString = "";
            }
        } 
        catch (InterruptedException e)
		{
    	} 
        catch(UnknownHostException e)
        {
        	// On an unknown host, NoConnectionActivity is started and null is returned, so parsing
        	// fails and is only logged, and the spinner is still dismissed.
        	Intent intentNoConnection = new Intent( activity, NoConnectionActivity.class );
        	intentNoConnection.putExtra("type","");
        	intentNoConnection.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        	activity.startActivity(intentNoConnection);
        }
		catch (Exception e){
			Log.v("getevents Exception", e.toString());
			e.printStackTrace();
		}	
			
		return resultString;
    }

	protected void handleBetsResponse( final String result )
	{
	 	super.onPostExecute( result );
    	
        JSONObject jsonData;
		try {
			jsonData = new JSONObject(result);
			
	  		// Statuses other than "ok" and "error" change nothing on screen.
	  		switch(jsonData.getString("status")) 
	  		{
	  			case "ok":
	  				JSONArray betsArray = jsonData.getJSONArray("bets");
	  				// loadBets stores the array under eventId first, and getEvent and
	  				// getOptionsOfBet below read back that stored data, so this call has to come
	  				// before them.
	  				activity.initialData.loadBets( betsArray, activity.eventId );
	  				final BetEventInfo eventInfo = activity.initialData.getEvent( activity.eventId );
	  				
	  				TextView sport = (TextView) activity.findViewById(R.id.bet_category_label);
	  				// categoryId is passed as the league id for both the sport name and the league
	  				// name.
	  				sport.setText( activity.initialData.getSportNameByLeague( eventInfo.categoryId ));
	  				TextView eventDate = (TextView) activity.findViewById(R.id.bet_date_label);
	  				eventDate.setText( AppUtilities.formatDateTime( eventInfo.date ));
	  				TextView leagueName = (TextView) activity.findViewById(R.id.bet_region_label);
	  				leagueName.setText( activity.initialData.getLeagueName( eventInfo.categoryId ));
	  				TextView eventName = (TextView) activity.findViewById(R.id.bet_name_textview);
	  				eventName.setText( eventInfo.name );
	  				
	  				LinearLayout betOptionsLayout = (LinearLayout) activity.findViewById(R.id.bet_option_scrollview_linearlayout);
	  				// Clearing first keeps a reload from appending a second copy of the options.
	  				betOptionsLayout.removeAllViews();
	  				
	  				SparseArray<BetOptionGroup> outcomesGroup = eventInfo.options; 
	  				
	  				// Groups come in SparseArray key order, which is ascending group id. Each
	  				// group's outcomes are fetched again from InitialData by the group's key
	  				// rather than read from group.options.
	  				for( int i = 0; i < outcomesGroup.size(); i++ ) 
	  				{
	  					BetOptionGroup group = outcomesGroup.valueAt(i);
	  					View headLine = activity.getLayoutInflater().inflate(R.layout.bet_option_header,null);
						TextView headLineText = (TextView) headLine.findViewById( R.id.bet_option_header_textview );
						headLineText.setText( group.name );
						betOptionsLayout.addView( headLine );
						
						SparseArray<BetOutcome> outcomes = activity.initialData.getOptionsOfBet( activity.eventId, outcomesGroup.keyAt(i) );
						for( int n = 0; n < outcomes.size(); n++ ) 
		  				{
							final BetOutcome outcome = outcomes.valueAt( n );
							View betOption = activity.getLayoutInflater().inflate(R.layout.bet_option_row,null);
							ImageButton markState = (ImageButton) betOption.findViewById( R.id.bet_row_bet_button );
							TextView betOptionText = (TextView) betOption.findViewById( R.id.bet_option_text_textview );
							
							// The button image reflects whether InitialData has this outcome's id
							// selected.
							if( activity.initialData.isNotSelected(outcomes.keyAt(n))) {
								markState.setImageResource(R.drawable.a0406);
							}
							else {
								markState.setImageResource(R.drawable.a05a);
							}		  				
							
							
							// The listener gets the whole outcomes array, the index n and the
							// button, so it can find this outcome and change its image.
							markState.setOnClickListener(new BetButtonClickListener(this, outcomes, n, markState ));
							
							// Odds are shown with String.valueOf, so 2.5 shows as "2.5" and 2.0 as
							// "2.0".
							betOptionText.setText( outcome.name );
							((TextView) betOption.findViewById( R.id.bet_option_odd_label )).setText( String.valueOf( outcome.odds ));
							
							betOptionsLayout.addView(betOption);
	  					}
	  				}
	  				
	  				
	  				break;
	  			case "error":
	  				Log.v(activity.logTag, "Error GetBetsForEvent");
	  				break;
	  		}
		}
		catch (JSONException e) {
			Log.v("BETACTIVITY JSONException", e.toString());
			Log.v("BETACTIVITY ", result);
			e.printStackTrace();
		} catch (Exception e){
			Log.v("BETACTIVITY Exception", e.toString());
			e.printStackTrace();
		}
		
		activity.progressDialog.dismiss();
	}

}
