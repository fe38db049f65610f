/*
 * Shows the download notification layout and cancels the notification with id 1 as soon as the
 * screen is created.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;

public class DownNotificationView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_down);
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); 
	    nm.cancel(1);
	}
}
