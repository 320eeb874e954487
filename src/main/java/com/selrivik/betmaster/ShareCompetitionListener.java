/*
 * Shares a sponsored competition through a system chooser whose default intent is an HTML email.
 * It queries the installed apps that accept plain-text ACTION_SEND and builds one labeled,
 * app-specific intent for each. Twitter, Facebook, MMS and Gmail packages get their own text
 * variants, and every other app gets the common text plus a subject. The competition name comes
 * from the holder's intent extra "competition_name", and the popup is dismissed after the chooser
 * starts.
 */
package com.selrivik.betmaster;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

class ShareCompetitionListener implements View.OnClickListener
{
	final CompetitionDetailPopupListener holder;
	final PopupWindow popup;
	
	ShareCompetitionListener(CompetitionDetailPopupListener holder, PopupWindow popup)
	{
		this.holder = holder;
		this.popup = popup;
	}
	
	// This method will be invoked on click action happening
    @Override
    public void onClick(View v) 
    {
		Resources resources = holder.activity.getResources();
		
		// The base intent carries the common text as HTML and a subject, and it is typed as email.
		Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(holder.activity.getResources().getString(R.string.share_competition_common_sponsored) +
					" " + holder.intent.getStringExtra("competition_name") + " " + holder.activity.getResources().getString(R.string.share_competition_common_2_sponsored)));
		
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,resources.getString(R.string.share_common_competition_placeholder));
		
		// set the type to 'email'
		emailIntent.setType("message/rfc822");
		
		
	   	// The query uses a separate plain-text intent so that non-email apps are also found.
	   	final PackageManager pm = holder.activity.getPackageManager();
	   	final Intent intent = new Intent(Intent.ACTION_SEND);
	   	intent.setType("text/plain");
	   	final Intent chooser = Intent.createChooser(emailIntent, "Chooser");
	   	// find the installed apps that can share plain text
	    List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
	    List<Intent> targetedShareIntents = new ArrayList<Intent>();
	    // first create a list of intents
	    for (int i = 0; i < infos.size(); i++)
	    {
	        ResolveInfo app = infos.get(i);
	        String packageName = app.activityInfo.packageName;
	        // A package containing "android.email" is not added as an extra entry; instead the
	        // base email intent is pointed at it.
	        if (packageName.contains("android.email"))
	        {	        
	        	emailIntent.setPackage(packageName);
	        } 
	        else if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("android.gm")) 
	        {
	        	String text = "";
	        	Intent shareIntent = new Intent();
    	        shareIntent.setComponent(new ComponentName(packageName, app.activityInfo.name));
    	        shareIntent.setAction(Intent.ACTION_SEND);
    	        shareIntent.setType("text/plain");
    	        
	        	if (packageName.contains("twitter")) 
	            {
	        		text = holder.activity.getResources().getString(R.string.share_competition_twitter_sponsored) + " " + 
	        				holder.intent.getStringExtra("competition_name") + " " + holder.activity.getResources().getString(R.string.share_competition_twitter_2_sponsored);
	        	    shareIntent.putExtra(Intent.EXTRA_TEXT,text);
	            } 
	            else if (packageName.contains("facebook")) 
	            {
	            	text = holder.activity.getResources().getString(R.string.share_competition_facebook_sponsored) + " " + 
	        				holder.intent.getStringExtra("competition_name") + " " + holder.activity.getResources().getString(R.string.share_competition_facebook_2_sponsored);	    	            
	            	shareIntent.putExtra(Intent.EXTRA_TEXT,text);
	            } 
	            else if (packageName.contains("mms")) 
	            {
	            	text = holder.activity.getResources().getString(R.string.share_competition_common_sponsored) + " " + 
	        				holder.intent.getStringExtra("competition_name") + " " + holder.activity.getResources().getString(R.string.share_competition_common_2_sponsored);	    	            
	        		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
	            }
	            else if (packageName.contains("android.gm")) 
	            {
	            	text = holder.activity.getResources().getString(R.string.share_competition_common_sponsored) + " " + 
	        				holder.intent.getStringExtra("competition_name") + " " + holder.activity.getResources().getString(R.string.share_competition_common_2_sponsored);	    	            
	        		// The Gmail entry keeps the HTML formatting, a subject and the email type,
	        		// unlike the other plain-text entries.
	        		shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
	        		shareIntent.putExtra(Intent.EXTRA_SUBJECT,resources.getString(R.string.share_common_competition_placeholder));
	        	    shareIntent.setType("message/rfc822");
	            }
	        
	        	// LabeledIntent keeps the app's own label and icon in the chooser list.
	        	targetedShareIntents.add(new LabeledIntent(shareIntent, packageName, app.loadLabel(pm), app.icon));
	        } 
	        else 
	        {
	        	// Every other app gets the common text, built as "<part1> <name> <part2>", with a
	        	// subject.
	        	String text = holder.activity.getResources().getString(R.string.share_competition_common_sponsored) + " " + 
						holder.intent.getStringExtra("competition_name") + " " + holder.activity.getResources().getString(R.string.share_competition_common_2_sponsored);
	        	
	        	Intent shareIntent = new Intent();
	        	shareIntent.setComponent(new ComponentName(packageName, app.activityInfo.name));
	        	shareIntent.setAction(Intent.ACTION_SEND);
	        	shareIntent.setType("text/plain");
	            shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.share_common_competition_placeholder));
	            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
	            targetedShareIntents.add(new LabeledIntent(shareIntent, packageName, app.loadLabel(pm), app.icon));
	        }
	    }
	    // then, let Android present the list
	    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new LabeledIntent[targetedShareIntents.size()]));
	    holder.activity.startActivity(chooser);
	    
	    
		this.popup.dismiss();
    }
}
