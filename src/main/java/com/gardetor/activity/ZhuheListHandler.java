/*
 * Shows the class list loaded for MyCourseZhuheActivity: it stores the items, closes the progress
 * dialog and sets a new TextItemAdapter on the activity's list.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;

import com.gardetor.adapter.TextItemAdapter;

import java.util.List;
import java.util.Map;

class ZhuheListHandler extends Handler {
	
	final MyCourseZhuheActivity outer;
	
	ZhuheListHandler(MyCourseZhuheActivity outer) {
		super();
		this.outer = outer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be a list of maps; each message replaces classItems and the adapter.
		outer.classItems = (List<Map<String, Object>>) msg.obj;
		outer.progressDialog.dismiss();
		TextItemAdapter adapter = new TextItemAdapter(outer, outer.classItems);
		outer.getListView().setAdapter(adapter);
	}
	
}
