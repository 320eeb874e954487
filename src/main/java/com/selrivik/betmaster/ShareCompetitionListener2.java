/*
 * Builds a share chooser announcing a newly created competition by name. It starts from an
 * email-typed ACTION_SEND intent, then walks every activity that accepts plain-text sends and, by
 * substrings of its package name, either pins the email intent to that package or adds a
 * LabeledIntent with text tailored to the app. The collected intents go into the chooser as extra
 * choices, and the host task's activity supplies resources, the package manager and the launch.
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

import java.util.ArrayList;
import java.util.List;

class ShareCompetitionListener2 implements View.OnClickListener{
	
	final CreateCompetitionTask host;
	
	final String competitionName;
	
	ShareCompetitionListener2(CreateCompetitionTask host, String competitionName){
		this.host = host;
		this.competitionName = competitionName;
	}

	public void onClick(View v) {

		 // res is used for the subjects; the message bodies are read through
		 // host.activity.getResources(), the same Resources.
		 final Resources res = host.activity.getResources();
		 // create the send intent
		 final Intent shareIntent = new Intent();
		 shareIntent.setAction(Intent.ACTION_SEND);
		 // The body is the common text, the competition name and the closing text: a competition
		 // named Liga gives "<common> Liga. <common_2>"; Html.fromHtml turns any markup in those
		 // strings into styled text.
		 shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(host.activity.getResources().getString(R.string.share_competition_common) + " " + competitionName + ". "+ host.activity.getResources().getString(R.string.share_competition_common_2)));

		 shareIntent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.share_common_competition_placeholder));
		// message/rfc822 narrows the chooser's own matches to apps that handle email.
		shareIntent.setType("message/rfc822");

		 final PackageManager pm = host.activity.getPackageManager();
		 // Only used to ask which activities accept a plain-text send; it is never launched.
		 final Intent textSendIntent = new Intent(Intent.ACTION_SEND);     
		 textSendIntent.setType("text/plain");
		 // The chooser wraps shareIntent; the loop below then sets shareIntent's package and
		 // gathers the extra entries.
		 final Intent chooserIntent = Intent.createChooser(shareIntent, "Chooser");
		
		 // Flag 0 applies no extra filtering; each ResolveInfo is one activity that can receive
		 // text/plain.
		 final List<ResolveInfo> launchables =pm.queryIntentActivities(textSendIntent,0); 
		
		 final List<Intent> targetedShareIntents = new ArrayList<Intent>();
		 for (int i=0;i<launchables.size();i++){
			 final ResolveInfo app = launchables.get(i);
			 final String packageName = app.activityInfo.packageName;

	            // Matching is by substring and checked in order, so a package name containing both
	            // twitter and facebook gets the twitter text.
	            if(packageName.contains("android.email") ){    
	                
	                // Email apps get no entry of their own; shareIntent is limited to their
	                // package instead, and with several email apps the last one in query order
	                // wins.
	                shareIntent.setPackage(packageName);
	            }else if (packageName.contains("twitter") || packageName.contains("facebook")|| packageName.contains("mms")|| packageName.contains("android.gm")){
	            	final Intent intent = new Intent();
	            	intent.setComponent(new ComponentName(packageName, app.activityInfo.name));
	            	intent.setAction(Intent.ACTION_SEND);
	            	intent.setType("text/plain");
	            	
	            	if (packageName.contains("twitter")) {
	            		final CharSequence shareContent = host.activity.getResources().getString(R.string.share_competition_twitter) + " " + competitionName + ". "+ host.activity.getResources().getString(R.string.share_competition_twitter_2);
	                    intent.putExtra(Intent.EXTRA_TEXT, shareContent);
	                } else if(packageName.contains("facebook")) {
	                	final CharSequence shareContent = host.activity.getResources().getString(R.string.share_competition_facebook) + " " + competitionName + ". "+ host.activity.getResources().getString(R.string.share_competition_facebook_2);
	                    intent.putExtra(Intent.EXTRA_TEXT, shareContent);
	                } else if(packageName.contains("mms")) {
	                	final CharSequence shareContent = host.activity.getResources().getString(R.string.share_competition_common) + " " + competitionName + ". "+ host.activity.getResources().getString(R.string.share_competition_common_2);
	                    intent.putExtra(Intent.EXTRA_TEXT, shareContent);
	                } else if(packageName.contains("android.gm")) {
	            		
	            		// The android.gm entry carries the email payload: HTML-parsed text, the
	            		// subject and the rfc822 type, which replaces the text/plain set above.
	            		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(host.activity.getResources().getString(R.string.share_competition_common) + " " + competitionName + ". "+ host.activity.getResources().getString(R.string.share_competition_common_2)));

	            		intent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.share_common_competition_placeholder));
	            		
	            		intent.setType("message/rfc822");

	                }
	            	// LabeledIntent makes the chooser show the app's own label and icon, resolved
	            	// through packageName.
	            	targetedShareIntents.add(new LabeledIntent(intent, packageName, app.loadLabel(pm), app.icon));
	            }else{
	            	// Any other plain-text receiver gets the common text as a plain String plus
	            	// the subject.
	            	final CharSequence shareContent = host.activity.getResources().getString(R.string.share_competition_common) + " " + competitionName + ". "+ host.activity.getResources().getString(R.string.share_competition_common_2);
	            	
	            	final Intent intent = new Intent();
	            	intent.setComponent(new ComponentName(packageName, app.activityInfo.name));
	            	intent.setAction(Intent.ACTION_SEND);
	            	intent.setType("text/plain");

	            	intent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.share_common_competition_placeholder));
	            	intent.putExtra(Intent.EXTRA_TEXT, shareContent);
	            	targetedShareIntents.add(new LabeledIntent(intent, packageName, app.loadLabel(pm), app.icon));
	            }
			 
		 }
		 // EXTRA_INITIAL_INTENTS places the targeted intents at the front of the chooser, ahead of
		 // the apps matching shareIntent; an empty list adds nothing.
		 chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray( new LabeledIntent[ targetedShareIntents.size() ] ));
		 host.activity.startActivity(chooserIntent);
		 
	}

}
