/*
 * Adapts a list of SportCategory items to list rows that show a name, an event count and a
 * downloaded sport icon, with each row opening its category on click. setItems replaces the list
 * and notifies observers. getView reuses rows by caching their child views as tags, and if
 * InitialData has lost its sport names it restarts the app at the splash screen instead. The item
 * list is static, so every adapter instance shows the last list set on any of them.
 */
package com.selrivik.betmaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class SportCategoryAdapter extends BaseAdapter {
	
	/**
	 * Starts empty, so getCount is 0 until setItems runs.
	 */
	private static List<SportCategory> items = Collections.emptyList();
	
	Context context;
	
	public SportCategoryAdapter(Context context)
	{
		super();
		this.context = context;
	}

	/**
	 * Position must be within the list, or List.get throws.
	 */
	public SportCategory getCategory(int position)
	{
		return items.get(position);
	}
	
	public void setItems(List<SportCategory> categoryItems)
	{
		items = categoryItems;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getCategory( position );
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setItems calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InitialData appContext = (InitialData) context.getApplicationContext();
		View rowView = convertView;
		// Without sport names the splash screen is started and the activities in this task are
		// finished. context must therefore be an Activity, and the unbound convertView, or an
		// empty view when there is none to reuse, is returned.
		if( appContext.getSportNames() == null )
		{
			if( rowView == null ) rowView = new View( context );
			Intent intent = new Intent( context, SplashScreenActivity.class );
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity( intent );
			((Activity)context).finishAffinity();
			
		}
		else
		{
			TextView catName;
			TextView eventCount;
			ImageView sportImage;
		
			// Child views are stored as tags keyed by their own view ids, so a recycled row skips
			// findViewById.
			if( convertView == null )
			{
				LayoutInflater vi = LayoutInflater.from(context);
				rowView = vi.inflate(R.layout.event_category_row, parent, false);
				catName = (TextView) rowView.findViewById( R.id.event_name_tv );
				sportImage = (ImageView) rowView.findViewById( R.id.sport_image );
				eventCount = (TextView) rowView.findViewById( R.id.event_count_tv );
				rowView.setTag(R.id.event_name_tv, catName);
				rowView.setTag(R.id.event_count_tv, eventCount);
				rowView.setTag(R.id.sport_image, sportImage);
			}
			else
			{
				catName = (TextView) rowView.getTag(R.id.event_name_tv);
				eventCount = (TextView) rowView.getTag(R.id.event_count_tv);
				sportImage = (ImageView) rowView.getTag(R.id.sport_image);
				
			}
			
			SportCategory cat = getCategory( position );
				    
			catName.setText( cat.getName() );
			eventCount.setText( Integer.toString( cat.getEventCount() ));
			String imgURL = appContext.getSportIcon(cat.getSportId());
			// A fresh download runs on every bind, reused rows included, and sets the icon when it
			// completes.
			new ImageDownloadTask(this, sportImage ).execute(imgURL);
			
		    // A new listener on each bind points the row at this position's category.
		    rowView.setOnClickListener(new CategoryClickListener(this,cat));
		}
		
		return rowView;
	}
}
