/*
 * Forwards "downException" broadcasts to DownloadService as a "setState" request. The incoming
 * "fileName" and "urlStr" extras are renamed to "filename" and "fileurl", and the fragment's
 * current userName is added.
 */
package com.gardetor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gardetor.service.DownloadService;

class SetStateReceiver extends BroadcastReceiver {

	final DowningFragment fragment;
	private Context context;
	
	
	public SetStateReceiver(DowningFragment fragment,Context context) {	
		super();
		this.fragment = fragment;
		this.context = context;
	}
	
	public void register(String ac){
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction(ac);
	    this.context.registerReceiver(this, intentFilter);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String fileName = intent.getStringExtra("fileName");
		String fileUrl = intent.getStringExtra("urlStr");
		
		Intent stateIntent = new Intent(context, DownloadService.class);
		stateIntent.putExtra("flag", "setState");
		stateIntent.putExtra("filename", fileName);
		stateIntent.putExtra("fileurl", fileUrl);
		stateIntent.putExtra("userName", fragment.userName);
		
		// startService delivers the intent whether or not the service is already running.
		context.startService(stateIntent);

	}

}
