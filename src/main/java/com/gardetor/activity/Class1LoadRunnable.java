/*
 * Loads the top-level class list off the main thread and routes the outcome by the listState that
 * parseBigClassList sets. A state ending in "none" sends that state to reloginHandler. A state
 * ending in "data" posts the names to dataHandler. Both checks use endsWith, so any state with
 * those endings matches, and any other state sends nothing.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class Class1LoadRunnable implements Runnable 
{
	final Class1Activity activity;

	Class1LoadRunnable(Class1Activity activity)
	{
		this.activity=activity;
	}
	
	public void run() {

		if(AppUtils.isNetworkAvailable(activity))
		{
			String response=activity.requestBigClassList();
			
			if(AppUtils.isNotErrorMessage(response))
			{
				activity.parseBigClassList(response);
				
				if(activity.listState.endsWith("none"))
				{
					Message msg=new Message();
					Bundle bundle=new Bundle();
					bundle.putString("ErrorMsg", activity.listState);
					msg.setData(bundle);
					activity.reloginHandler.sendMessage(msg);
				}
				else if(activity.listState.endsWith("data"))
				{
					Message msg=new Message();
					Bundle bundle=new Bundle();
					bundle.putStringArrayList("str", activity.classNames);
					msg.setData(bundle);
					activity.dataHandler.sendMessage(msg);
					// The dialog is dismissed here, right after the message is queued, because
					// Class1DataHandler does not dismiss it.
					activity.loadingDialog.dismiss();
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
