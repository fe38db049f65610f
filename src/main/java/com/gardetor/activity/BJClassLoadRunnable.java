/*
 * Loads the classes for activity.childClassId off the main thread and routes the outcome by
 * listState, which parseClassList sets. "none" goes to reloginHandler with "none" as its text,
 * which the error handler treats as an empty list. "data" posts the group names and child lists to
 * dataHandler. Any other listState sends no message at all.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class BJClassLoadRunnable implements Runnable 
{
	final BJClassActivity activity;

	BJClassLoadRunnable(BJClassActivity activity)
	{
		this.activity=activity;
	}
	
	public void run() 
	{
		if(AppUtils.isNetworkAvailable(activity))
		{
			String temp=activity.requestClassList(activity.childClassId);

			if(AppUtils.isNotErrorMessage(temp))
			{
				activity.parseClassList(temp);
				
				// Matches are exact here with equals, unlike the endsWith checks in
				// Class1LoadRunnable.
				if(activity.listState.equals("none"))
				{
					Message msg=new Message();
					Bundle bundle=new Bundle();
					bundle.putString("ErrorMsg", activity.listState);
					msg.setData(bundle);
					activity.reloginHandler.sendMessage(msg);
				}
				else if(activity.listState.equals("data"))
				{
					Message msg=new Message();
					Bundle bundle=new Bundle();
					// The group names ride in the bundle and the child lists in msg.obj; the data
					// handler reads both from there.
					bundle.putStringArrayList("BJStr", activity.groupNames);
					msg.setData(bundle);
					msg.obj=activity.childClassItems;
					activity.dataHandler.sendMessage(msg);
				}
			}
			else
			{
				Message msg=new Message();
				Bundle bundle=new Bundle();
				// On a request error (an error text or no answer) the network error text is sent.
				bundle.putString("ErrorMsg", "网络异常！");
				msg.setData(bundle);
				activity.reloginHandler.sendMessage(msg);
			}
		}
		else
		{
			Message msg=new Message();
			Bundle bundle=new Bundle();
			bundle.putString("ErrorMsg", "网络连接出错！");
			msg.setData(bundle);
			activity.reloginHandler.sendMessage(msg);
		}
	}
}
