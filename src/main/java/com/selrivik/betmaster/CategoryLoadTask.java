/*
 * Fetches the leagues of one sport on a worker thread and lists them in CategorySelectorActivity
 * on the UI thread. onPreExecute puts a blocking progress dialog in the activity's progressDialog
 * field, loadCategoriesInBackground builds a date-range query from the activity's filter and
 * returns the response text, and onPostExecute rebuilds the list from it and dismisses that
 * dialog. Each row carries a CategoryRowClickListener holding this task and the league id, so a
 * click reads sportId and filter from the activity at the time of the click.
 */
package com.selrivik.betmaster;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the leagues of the activity's sport, within the dates of its filter, and lists them. A row
 * opens the league's events in BetByCategoryActivity.
 */
class CategoryLoadTask extends AsyncTask<Void, Void, String>
{
	final CategorySelectorActivity activity;

	CategoryLoadTask( final CategorySelectorActivity activity )
	{
		this.activity = activity;
	}

	@Override
	protected void onPreExecute()
	{
		final Resources res = activity.getResources();
		activity.progressDialog = new ProgressDialog( activity, R.style.dialog_style );
		activity.progressDialog.setMessage( res.getString( R.string.loading_dialog_text ) );
		activity.progressDialog.setCancelable( false );
		activity.progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
		activity.progressDialog.show();
	}

	protected String loadCategoriesInBackground( final Void... params )
	{
		// Stays null when the request throws; onPostExecute then fails to parse it and only logs.
		String categoriesString = null;

		// The same date ranges as EventsLoadTask, so a league is listed when it has events there.
		final SimpleDateFormat sdf = new SimpleDateFormat( "yyyy/MM/dd" );
		// Stays empty for any other filter, so no date bounds are sent.
		String dateRangeQuery = "";

		if( "weekend".equals( activity.filter ) )
		{
			final Calendar cal = Calendar.getInstance();
			// Moves to the Saturday of the Calendar's current week, whose bounds follow the
			// default locale; to is two days after that Saturday.
			cal.set( Calendar.DAY_OF_WEEK, Calendar.SATURDAY );
			dateRangeQuery = "from=" + sdf.format( cal.getTime() ) + "&";
			cal.add( Calendar.DATE, 2 );
			dateRangeQuery += "to=" + sdf.format( cal.getTime() ) + "&";
		}
		else if( "tomorrow".equals( activity.filter ) )
		{
			final Calendar cal = Calendar.getInstance();
			// from is tomorrow and to the day after, both formatted as yyyy/MM/dd.
			cal.add( Calendar.DATE, 1 );
			dateRangeQuery = "from=" + sdf.format( cal.getTime() ) + "&";
			cal.add( Calendar.DATE, 1 );
			dateRangeQuery += "to=" + sdf.format( cal.getTime() ) + "&";
		}
		else if( "today".equals( activity.filter ) )
		{
			// from is today and to is tomorrow.
			final Calendar cal = Calendar.getInstance();
			dateRangeQuery = "from=" + sdf.format( cal.getTime() ) + "&";
			cal.add( Calendar.DATE, 1 );
			dateRangeQuery += "to=" + sdf.format( cal.getTime() ) + "&";
		}

		try
		{
			// Example: sportId 7 with filter today gives
			// sports/7/leagues/?from=<today>&to=<tomorrow>&; with no date range the path ends in
			// the bare ?.
			final HttpResponse response = AppUtilities.apiGet( "sports/" + Integer.toString( activity.sportId ) + "/leagues/?" + dateRangeQuery, activity );

			if( response.getEntity() != null )
			{
				categoriesString = EntityUtils.toString( response.getEntity() );
			}
			else
			{
				// An empty body becomes an empty string, which the JSON parse in onPostExecute
				// rejects.
				categoriesString = "";
			}
		}
		catch( InterruptedException e )
		{

		}
		catch( UnknownHostException e )
		{
			// Opens the no-connection screen; the result stays null.
			final Intent intent = new Intent( activity, NoConnectionActivity.class );
			intent.putExtra( "type", "" );
			intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			activity.startActivity( intent );
		}
		catch( final Exception e )
		{
			Log.v( "getleagues Exception", e.toString() );
			e.printStackTrace();
		}

		return categoriesString;
	}

	@Override
	protected void onPostExecute( final String postExecuteResponse )
	{
		super.onPostExecute( postExecuteResponse );

		try
		{
			final JSONObject jsonObj = new JSONObject( postExecuteResponse );

			switch( jsonObj.getString( "status" ) )
			{
			case "ok":
				final LinearLayout linearLayout = (LinearLayout) activity.findViewById( R.id.bet_category_scrollview_linearlayout );
				// Cleared first so that running the task again does not add rows twice.
				linearLayout.removeAllViews();

				final JSONArray leagues = jsonObj.getJSONArray( "leagues" );
				for( int i = 0; i < leagues.length(); i++ )
				{
					final JSONObject league = leagues.getJSONObject( i );
					// Inflated with no parent; addView below attaches it.
					final View categoryRow = activity.getLayoutInflater().inflate( R.layout.category_row, null );

					final TextView categoryName = (TextView) categoryRow.findViewById( R.id.category_name );
					categoryName.setText( league.getString( "league_name" ) );

					// Each row gets its own listener holding its own league_id.
					categoryRow.setOnClickListener( new CategoryRowClickListener( this, league.getInt( "league_id" ) ) );
					linearLayout.addView( categoryRow );
				}
				break;
			case "error":
				// A status other than ok or error matches no case and leaves the list as it was.
				Log.v( "Categories POST ERROR:", jsonObj.getString( "error_message" ) );
				break;
			}
		}
		catch( JSONException e )
		{
			Log.v( "Categories JSONException", e.toString() );
			e.printStackTrace();
		}
		catch( Exception e )
		{
			Log.v( "Categories Exception", e.toString() );
			e.printStackTrace();
		}

		// Reached after either status or any caught exception, including a null or empty response.
		activity.progressDialog.dismiss();
	}

	@Override
	protected String doInBackground( final Void... arg0 )
	{
		return loadCategoriesInBackground( arg0 );
	}

	/**
	 * Cancellation runs this in place of onPostExecute and does no work.
	 */
	@Override
	protected void onCancelled()
	{
	}
}
