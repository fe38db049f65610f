/*
 * Takes the class names sent under the key classlist, stores them back on the activity, closes its
 * loading dialog and shows the names in its list through a StringListAdapter.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;

import com.gardetor.adapter.StringListAdapter;

class ClassListMessageHandler extends Handler {

	final ZuheClassActivity	activity;

	ClassListMessageHandler(ZuheClassActivity zuheclassactivity) {
		this.activity = zuheclassactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.classNames = msg.getData().getStringArrayList("classlist");
		activity.loadingDialog.dismiss();
		StringListAdapter slAdapter = new StringListAdapter(activity, activity.classNames);
		activity.getListView().setAdapter(slAdapter);
	}

}
