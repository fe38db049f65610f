/*
 * Stores the received text as listState and closes the loading dialog. The value "none" changes
 * the visibility of the no-data layout; any other text is shown as a short toast.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BJClassErrorHandler extends Handler 
{
	final BJClassActivity activity;

	BJClassErrorHandler(BJClassActivity activity)
	{
		this.activity=activity;
	}
	
	public void handleMessage(Message msg) 
	{	
		activity.listState=msg.getData().getString("ErrorMsg");
		activity.loadingDialog.dismiss();	
		if(activity.listState.equals("none"))
			activity.noneDataLayout.setVisibility(1);
		else
			Toast.makeText(activity, activity.listState, Toast.LENGTH_SHORT).show();
	}
}
