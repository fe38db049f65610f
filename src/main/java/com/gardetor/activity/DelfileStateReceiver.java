/*
 * Receiver that sets DelfileActivity's file records to status 1 from a broadcast. Each broadcast
 * carries a "downStates" string list of JSON objects with "url" and "state" fields. For each
 * object whose state is "1", each record in activity.files with an equal URL gets setStatus(1).
 * DelfileDeleteThread reads that status when it decides whether to notify DownloadService.
 */
package com.gardetor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gardetor.model.FileRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DelfileStateReceiver extends BroadcastReceiver {
	final DelfileActivity activity;
	private Context context;

	public DelfileStateReceiver(DelfileActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		List<String> list;
		list = new ArrayList<String>();
		list = intent.getStringArrayListExtra("downStates");// 接收广播中的内容
		try {
			for (String item : list) {
				JSONObject json = new JSONObject(item);
				String url = json.optString("url");
				String state = json.optString("state");
				Iterator iterator = activity.files.iterator();
				// Scans the whole list without stopping at the first match, so duplicate URLs are
				// all updated.
				do {
					if (!iterator.hasNext())
						break;
					FileRecord filerecord = (FileRecord) iterator.next();
					// Other state values leave the record as it is; this receiver only ever sets
					// status to 1.
					if (filerecord.getFileUrl().equals(url) && state.equals("1"))
						filerecord.setStatus(1);
				} while (true);
			}

			return;

		}
		catch (JSONException jsonexception) {
			// A malformed JSON item ends the loop, so items after it are not applied.
			jsonexception.printStackTrace();
		}
	}

	public void register(String action) {
		IntentFilter intentfilter = new IntentFilter();
		// The filter holds only the "delfileStateBC" action.
		intentfilter.addAction("delfileStateBC");
		activity.registerReceiver(this, intentfilter);
	}
}
