/*
 * Binds the class names under the "str" key to a StringListAdapter. It leaves the loading dialog
 * alone; Class1LoadRunnable dismisses it after sending.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;

import com.gardetor.adapter.StringListAdapter;

class Class1DataHandler extends Handler 
{
	final Class1Activity activity;

	Class1DataHandler(Class1Activity activity)
	{
		this.activity=activity;
	}

	public void handleMessage(Message msg) 
	{	
		activity.classNames=msg.getData().getStringArrayList("str");
		StringListAdapter adapter=new StringListAdapter(activity,activity.classNames);
		activity.classListView.setAdapter(adapter);
	}
}
