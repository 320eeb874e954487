/*
 * Shares a competition the user created, using the same chooser construction as the sponsored
 * share but with "created" strings and the activity's code inserted into every text. A system
 * chooser's default intent is an HTML email; each installed app that accepts plain-text
 * ACTION_SEND gets its own labeled intent with text chosen by package substring. The popup is
 * dismissed after the chooser starts.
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

class ShareCreatedCompetitionListener implements View.OnClickListener
{
	final CompetitionDetailPopupListener holder;
	final PopupWindow popup;
	
	ShareCreatedCompetitionListener(CompetitionDetailPopupListener holder, PopupWindow popup)
	{
		this.holder = holder;
		this.popup = popup;
	}
	
	// This method will be invoked on click action happening
    @Override
    public void onClick(View v) 
    {
		Resources resources = holder.activity.getResources();
		
		Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		// The text has the form "<part1> <name> <part2> <code>. <part3>"; with code ABC12 the
		// middle becomes "... ABC12. ...".
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(holder.activity.getResources().getString(R.string.share_competition_common_created) +
				" " + holder.intent.getStringExtra("competition_name") + " " + holder.activity.getResources().getString(R.string.share_competition_common_2_created) +
				" " + holder.activity.code + ". " + holder.activity.getResources().getString(R.string.share_competition_common_3_created)));
		
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,resources.getString(R.string.share_common_competition_placeholder));
		
		// set the type to 'email'
		emailIntent.setType("message/rfc822");

		
		
	   	final PackageManager pm = holder.activity.getPackageManager();
	   	// The query uses a separate plain-text intent so that non-email apps are also found.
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
	            	// Twitter and Facebook each use their own three string parts around the name
	            	// and code.
	            	text = holder.activity.getResources().getString(R.string.share_competition_twitter_created) + " " + 
	        				holder.intent.getStringExtra("competition_name") + " " + holder.activity.getResources().getString(R.string.share_competition_twitter_2_created) + " " + holder.activity.code + 
	        				". " + holder.activity.getResources().getString(R.string.share_competition_twitter_3_created);	    	                	 
   	                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
	            } 
	            else if (packageName.contains("facebook")) 
	            {
	            	text = holder.activity.getResources().getString(R.string.share_competition_facebook_created) + " " + 
	        				holder.intent.getStringExtra("competition_name") + " " + holder.activity.getResources().getString(R.string.share_competition_facebook_2_created) + " " + holder.activity.code + 
	        				". " + holder.activity.getResources().getString(R.string.share_competition_facebook_3_created);	    	            
   	                shareIntent.putExtra(Intent.EXTRA_TEXT,text);
	            } 
	            else if (packageName.contains("mms")) 
	            {
	            	text = holder.activity.getResources().getString(R.string.share_competition_common_created) + " " + 
	        				holder.intent.getStringExtra("competition_name") + " " + holder.activity.getResources().getString(R.string.share_competition_common_2_created) + " " + holder.activity.code + 
	        				". " + holder.activity.getResources().getString(R.string.share_competition_common_3_created);	    	            
	        		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
	            }
	            else if (packageName.contains("android.gm")) 
	            {
	            	text = holder.activity.getResources().getString(R.string.share_competition_common_created) + " " + 
	        				holder.intent.getStringExtra("competition_name") + " " + holder.activity.getResources().getString(R.string.share_competition_common_2_created) + " " + holder.activity.code + 
	        				". " + holder.activity.getResources().getString(R.string.share_competition_common_3_created);	    	            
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
	        	// Every other app gets the common created text with the code, plus a subject.
	        	String text = holder.activity.getResources().getString(R.string.share_competition_common_created) + " " + 
						holder.intent.getStringExtra("competition_name") + " " + holder.activity.getResources().getString(R.string.share_competition_common_2_created) + " " + holder.activity.code + 
						". " + holder.activity.getResources().getString(R.string.share_competition_common_3_created);
	        	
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
