/*
 * Opens DelfileActivity for the current user, passing DownloadActivity.userName as the "userName"
 * extra.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;

class OpenDelfileListener implements View.OnClickListener {
	            final DownloadActivity activity;
	            
	            OpenDelfileListener(DownloadActivity activity){
	            	this.activity=activity;
	            }
				@Override
				public void onClick(View v) {
					Intent delfileIntent = new Intent(activity,DelfileActivity.class);
					delfileIntent.putExtra("userName", activity.userName);
					activity.startActivity(delfileIntent);
				}
	    };
