/*
 * Turns an alarm broadcast into a status-bar notification whose text is chosen from the intent
 * extras by device language, so an English device reads the "alarm_message_en" extra. Tapping the
 * notification opens SplashScreenActivity. If building or posting it throws, a short toast is
 * shown instead.
 */
package com.selrivik.betmaster.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.selrivik.betmaster.R;
import com.selrivik.betmaster.SplashScreenActivity;

import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context c, Intent intent) {
		//This method is called when the BroadcastReceiver is receiving an Intent
		//broadcast
		try {
		//Get the alarm message for the device language from the intent extras
		Bundle extras = intent.getExtras();
		// If there is no extra for the current language, msg is null and the notification has no
		// body text; if the intent has no extras at all, this line throws and the catch block
		// runs.
		String msg = extras.getString("alarm_message_" + (Locale.getDefault().getLanguage()));

		//Build up pending intent to notification
		PendingIntent pendingIntent = PendingIntent.getActivity(c, 
		                                           0, new Intent(c, SplashScreenActivity.class),
		                                           PendingIntent.FLAG_ONE_SHOT);

		//Build notification
		NotificationCompat.Builder builder = new NotificationCompat.Builder(c);
		// The later setDefaults(5) replaces DEFAULT_ALL; 5 is DEFAULT_SOUND plus DEFAULT_LIGHTS,
		// so the default vibration is dropped.
		builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.ic_launcher)
		.setTicker("Betmaster").setContentTitle("Betmaster").setContentText(msg).setDefaults(5)
		.setContentIntent(pendingIntent).setContentInfo("Info");
		
		Notification notification = builder.build();


		NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 1 means each new alarm replaces the previous notification rather than
		// stacking a second one.
		notificationManager.notify(1, notification);
		}

		catch (Exception e) {
			Toast.makeText(c, "There was an error somewhere, but we still received an alarm",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

}
