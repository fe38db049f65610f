/*
 * Reads the child class names under "Strlist", closes the loading dialog and binds the names to a
 * StringListAdapter. Unlike Class1, this handler dismisses the dialog itself.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;

import com.gardetor.adapter.StringListAdapter;

class Class2DataHandler extends Handler 
{
	final Class2Activity activity;

	Class2DataHandler(Class2Activity activity)
	{
		this.activity=activity;
	}
	
	public void handleMessage(Message msg) 
	{	
		activity.classNames=msg.getData().getStringArrayList("Strlist");
		activity.loadingDialog.dismiss();
		StringListAdapter adapter=new StringListAdapter(activity,activity.classNames);
		activity.classListView.setAdapter(adapter);
	}
}
