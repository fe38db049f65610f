/*
 * Stores the child class lists and group names from the message and closes the loading dialog. It
 * then binds a two-level list whose groups show "BJName" and whose children show "MyClassName".
 * The groups come from activity.groupItems, not from the received names, so child list i must
 * belong to entry i of groupItems.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.SimpleExpandableListAdapter;

import java.util.List;

class BJClassDataHandler extends Handler {
	final BJClassActivity activity;

	BJClassDataHandler(BJClassActivity activity)
	{
		this.activity=activity;
	}
	
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) 
	{
		activity.childClassItems=(List)msg.obj;
		activity.groupNames=msg.getData().getStringArrayList("BJStr");
		activity.loadingDialog.dismiss();
	
		SimpleExpandableListAdapter adapter=new SimpleExpandableListAdapter(
				activity,
				activity.groupItems,
				R.layout.listlayout_2,
				new String[]{"BJName"},
				new int[] {R.id.text2},
				activity.childClassItems,
				R.layout.listlayout_3,
				new String[]{"MyClassName"},
				new int[] {R.id.text3});
		
		activity.classListView.setAdapter(adapter);
	}
}
