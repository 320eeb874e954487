/*
 * Opens CategorySelectorActivity for the clicked sport category, passing its sport id, name and
 * filter as extras and starting it from the adapter's context.
 */
package com.selrivik.betmaster;

import android.content.Intent;
import android.view.View;

class CategoryClickListener implements View.OnClickListener {

	final SportCategoryAdapter adapter;
	final SportCategory category;
	
	CategoryClickListener( final SportCategoryAdapter adapter, final SportCategory category )
	{
		this.adapter = adapter;
		this.category = category;
	}
	
	@Override
	public void onClick(View arg0) {
		Intent intentBetList = new Intent( adapter.context, CategorySelectorActivity.class );
		// The sport id goes out as a String extra, not an int.
		intentBetList.putExtra("sportId", Integer.toString( category.getSportId() ));
		intentBetList.putExtra("sportName", category.getName() );
		intentBetList.putExtra("filter", category.getFilter() );
		adapter.context.startActivity(intentBetList);
	}
}
