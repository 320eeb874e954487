/*
 * Loads events for the activity's sport, league and date filter from the API, then rebuilds the
 * list with one row per event and one button per betting option. The constructor shows the
 * activity's progress dialog at once. doInBackground builds the query and fetches the body.
 * onPostExecute parses it on the UI thread, fills the rows, refreshes the header's selection badge
 * and dismisses the dialog on every path. Row taps go to EventClickListener2 and option taps to
 * ButtonPositionClickListener, and both hold this task to reach the activity.
 */
package com.selrivik.betmaster;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventsLoadTask extends AsyncTask<Void, Void, String>
{
	/**
	 * The screen that owns the filter, sport and league ids, the InitialData and the progress
	 * dialog; listeners reach it through this field.
	 */
	final BetByCategoryActivity activity;

	EventsLoadTask( final BetByCategoryActivity parent )
	{
		super();

		activity = parent;

		final Resources res = activity.getResources();
		// The dialog is created and shown when the task is built, before execute. It is stored on
		// the activity so that onPostExecute can dismiss it.
		activity.progressDialog = new ProgressDialog( activity, R.style.dialog_style );
		activity.progressDialog.setMessage( res.getString( R.string.loading_dialog_text ) );
		activity.progressDialog.setCancelable( false );
		activity.progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
		activity.progressDialog.show();
	}

	@Override
	protected void onPreExecute()
	{	
	}
	
	/**
	 * Returns the raw response body, "" when the response has no entity, or null when the request
	 * threw. onPostExecute fails to parse the last two and leaves the list as it was.
	 */
	protected String loadEventsInBackground( final Void... params )
	{
		String eventsString = null;

		final SimpleDateFormat sdf = new SimpleDateFormat( "yyyy/MM/dd" );
		// Stays empty for any filter other than weekend, tomorrow or today, so the request then
		// carries no from or to bounds.
		String dateRangeQuery = "";

			if( activity.filter.equals( "weekend" ) )
			{
				// Set the date to the current Saturday
				final Calendar cal = Calendar.getInstance();
				// Moves to the Saturday of the calendar's current week. Adding two days then gives
				// the Monday after it, so the range runs from Saturday to Monday.
				cal.set( Calendar.DAY_OF_WEEK, Calendar.SATURDAY );
				dateRangeQuery = "from=" + sdf.format( cal.getTime() ) + "&";

				// Set the date to the following Monday
				cal.add( Calendar.DATE, 2 );
				dateRangeQuery += "to=" + sdf.format( cal.getTime() ) + "&";
			}
			else if( activity.filter.equals( "tomorrow" ) )
			{
				// Set the date to tomorrow
				final Calendar cal = Calendar.getInstance();
				cal.add( Calendar.DATE, 1 );
				dateRangeQuery = "from=" + sdf.format( cal.getTime() ) + "&";

				// Set the end date to the day after tomorrow
				cal.add( Calendar.DATE, 1 );
				dateRangeQuery += "to=" + sdf.format( cal.getTime() ) + "&";
			}
			else if( activity.filter.equals( "today" ) )
			{
				// Set the date to today
				final Calendar cal = Calendar.getInstance();
				dateRangeQuery = "from=" + sdf.format( cal.getTime() ) + "&";

				// Set the endDate to tomorrow's date
				cal.add( Calendar.DATE, 1 );
				dateRangeQuery += "to=" + sdf.format( cal.getTime() ) + "&";
			}

		try
		{
			// Example: filter "today", sportId 3 and leagueId "7" give
			// "getevents/?from=<today>&to=<tomorrow>&sport_id=3&league_id=7", with each date
			// written as yyyy/MM/dd.
			final HttpResponse response = AppUtilities.apiGet( "getevents/?" + dateRangeQuery + "sport_id=" + Integer.toString( activity.sportId ) + "&league_id=" + activity.leagueId, activity );

			if( response.getEntity() != null )
			{
				eventsString = EntityUtils.toString( response.getEntity() );
			}
			else
			{
				eventsString = "";
			}
		}
		catch( InterruptedException e )
		{

		}
		catch( UnknownHostException e )
		{
			// A failed host lookup opens NoConnectionActivity with an empty type. The task still
			// returns null, so onPostExecute fails to parse and only dismisses the dialog.
			final Intent intent = new Intent( activity, NoConnectionActivity.class );
			intent.putExtra( "type", "" );
			intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			activity.startActivity( intent );
		}
		catch( final Exception e )
		{
			Log.v( "getevents Exception", e.toString() );
			e.printStackTrace();
		}

		return eventsString;
	}

	@Override
	protected void onPostExecute( final String postExecuteResponse )
	{
		super.onPostExecute( postExecuteResponse );

		try
		{
			// A null or empty body makes this throw. A catch block logs it, the existing rows stay
			// and the dialog is still dismissed below.
			final JSONObject jsonObj = new JSONObject( postExecuteResponse );

			switch( jsonObj.getString( "status" ) )
			{
			case "ok":
				final LinearLayout linearLayout = (LinearLayout) activity.findViewById( R.id.bet_category_scrollview_linearlayout );
				// Rows are rebuilt from scratch on each successful load, so loading again never
				// duplicates events.
				linearLayout.removeAllViews();

				final ArrayList<String> ids = new ArrayList<String>();
				final JSONArray eventsArray = jsonObj.getJSONArray( "events" );
				activity.initialData.loadEvents( eventsArray );

				// Add all events to the layout
				for( int i = 0; i < eventsArray.length(); i++ )
				{
					// Create new layout to fill with event
					final View eventRow = activity.getLayoutInflater().inflate( R.layout.event_row, null );
					final String eventID = eventsArray.getJSONObject( i ).getString( "event_id" );

					// Open the event when its row is tapped
	                eventRow.setOnClickListener( new EventClickListener2( this, eventID ) );

					final EventItem thisEvent  = new EventItem( eventsArray.getJSONObject( i ) );

					// Get the image associated with this league's sport
					final ImageView sportImageView = (ImageView) eventRow.findViewById( R.id.sport_image );
					final String sportImageURL = activity.initialData.getSportIconUrlByLeague( thisEvent.getLeagueId() );
					// Each row starts its own download task for the sport icon, so icons fill in
					// after the row is shown.
					final ImageDownloadTask3 imageDownloadTask = new ImageDownloadTask3(activity, sportImageView );
					imageDownloadTask.execute( new String[] { sportImageURL } );

					// Fill with data the sport category
					final TextView categoryName = (TextView) eventRow.findViewById( R.id.event_row_category_label );
					categoryName.setText( activity.initialData.getSportNameByLeague( thisEvent.getLeagueId() ) );
					
					// Fill with data the league name
					final TextView leagueName = (TextView) eventRow.findViewById( R.id.event_row_league_label );
					leagueName.setText( activity.initialData.getLeagueName( thisEvent.getLeagueId() ) );
					
					// Fill with data the event date
					final TextView eventDate = (TextView) eventRow.findViewById( R.id.event_row_date_label );
					eventDate.setText( thisEvent.getDateText() );
					
					// Fill with data the event name
					final TextView eventName = (TextView) eventRow.findViewById( R.id.event_row_event_name_textview );
					eventName.setText( thisEvent.getName() );
					
					// Add the bet options for this event
					final TableRow tableButton = (TableRow) eventRow.findViewById( R.id.bet_option_container );
					
					// Display message saying that no betting options available
					if( thisEvent.getOptionCount() == 0 )
					{
						final TextView messageNoBet = new TextView( activity.getBaseContext() );
	            		messageNoBet.setText( R.string.no_bet_options );
	            		messageNoBet.setGravity( Gravity.CENTER );
	            		messageNoBet.setTextColor( Color.parseColor( "#6c6c6c" ) );
	            		tableButton.addView( messageNoBet );
	            		messageNoBet.setTypeface( Typeface.DEFAULT );
					}
					
					activity.getSharedPreferences( "PersonalData", Context.MODE_PRIVATE );
					
					for( int j = 0; j < thisEvent.getOptionCount(); j++ )
	            {
	            	// Create new layout to fill with bet option
	            	final View optionView = activity.getLayoutInflater().inflate( R.layout.event_row_bet_option, null );
	            	
	            	// Add button with text (bet name) and listener
	            	final ImageButton optionButton = (ImageButton) optionView.findViewById( R.id.bet_option_button );
	            	
	            	// Set the image for the bet button whether the user has selected it or not
	            
	            	if( activity.initialData.isNotSelected( thisEvent.getOptionId( j ) ) )
 	            	{
	            		// The image reflects whether this option is already in the shared
	            		// selection, so a reload keeps earlier picks marked.
	            		optionButton.setImageResource( R.drawable.a0406 );
	            	}
	            	else
		           	{
	            		optionButton.setImageResource(R.drawable.a05a);
		           	}
	            	
	            	// Sets the action bar badge from the selection count. Zero shows one
	            	// background and an empty count; any other value shows the other background
	            	// and the number. This runs once per option with the same result each time, so
	            	// a list with no options at all leaves the badge unchanged.
	            	if( activity.initialData.getSelectionCount() == 0 )
	            	{
	            		final View header = activity.getSupportActionBar().getCustomView();
	            		final LinearLayout headerLayout = (LinearLayout) header.findViewById( R.id.header_stats_button_background );
	            		final Drawable backgroundImage = activity.getResources().getDrawable( R.drawable.a04 );
	            		headerLayout.setBackground( backgroundImage );

	            		final TextView betCount = (TextView) header.findViewById( R.id.bet_calc_bet_count );
	            		betCount.setText( "" );
	            	}
	            	else
	            	{
	            		final View header = activity.getSupportActionBar().getCustomView();
	            		final LinearLayout headerLayout = (LinearLayout) header.findViewById( R.id.header_stats_button_background );
	            		final Drawable backgroundImage = activity.getResources().getDrawable( R.drawable.a05a1c1 );
	            		headerLayout.setBackground( backgroundImage );

	            		final TextView betCount = (TextView) header.findViewById( R.id.bet_calc_bet_count );
	            		betCount.setText( Integer.toString( activity.initialData.getSelectionCount() ) );
	            	}

	            	optionButton.setOnClickListener( new ButtonPositionClickListener( this, thisEvent, j, optionButton ) );

	            	// Add text fields and listeners (bet odd)
            		final TextView betName = (TextView) optionView.findViewById( R.id.bet_option_name );
            		betName.setText( thisEvent.getOptionName( j ) );
 
            		final TextView betOdd = (TextView) optionView.findViewById( R.id.bet_option_odd );
            		betOdd.setText( thisEvent.getOptionOdd( j ) );
        			
		            // Add the bet option to the event's option row
		            tableButton.addView( optionView );
	            }
                        
                // Add the event row to the layout
                linearLayout.addView( eventRow );
				}
				break;
			// An error status is only logged and the previous rows stay on screen. Any other
			// status matches no case and also changes nothing.
			case "error":
				final String errorMessage = jsonObj.getString( "error_message" );
				Log.v( "EventsData POST ERROR:", errorMessage );
				break;
			}
		}
		catch( JSONException e )
		{
			Log.v( "EventsData JSONException", e.toString() );
			Log.v("EventsData JSONException", postExecuteResponse );
			e.printStackTrace();
		}
		catch( Exception e )
		{
			Log.v( "EventsData Exception", e.toString() );
			e.printStackTrace();
		}
		
    	// Sits after the try, so the dialog closes on success, on an error status and after every
    	// caught exception.
    	activity.progressDialog.dismiss();
	}

	@Override
	protected String doInBackground( final Void... arg0 )
	{
		return loadEventsInBackground( arg0 );
	}

	@Override
	protected void onCancelled()
	{
	}
}
