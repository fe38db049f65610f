/*
 * Applies a batch of download states to DowningFragment's list. Each string in the "downStates"
 * list is a JSON object with "url" and "state". The state is parsed to an int and stored on every
 * record with that URL, and visible rows are redrawn for states "1" and "0". This batch arrives on
 * "sendDownState" after DowningFragment broadcasts "needDownState".
 */
package com.gardetor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardetor.model.FileRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class DownStateReceiver extends BroadcastReceiver {

	final DowningFragment fragment;
	private Context context;
	
	
	public DownStateReceiver(DowningFragment fragment,Context context) {	
		super();
		this.fragment = fragment;
		this.context = context;
	}
	
	public void register(String ac){
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction(ac);
	    this.context.registerReceiver(this, intentFilter);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("received send downstate");
		List data = new ArrayList();
		data = intent.getStringArrayListExtra("downStates");
		Iterator iterator = data.iterator();
		while(iterator.hasNext()){
			String item = (String)iterator.next();
			JSONObject jb;
			// Bad JSON or a non-numeric state throws here and is caught below. Only that item is
			// skipped, and the rest of the batch still applies.
			try {
				jb = new JSONObject(item);
				String url = jb.optString("url");
				// A missing "state" reads as "", which fails parseInt for a matching record and
				// drops the item.
				String state = jb.optString("state");
				for(int i=0;i<fragment.downloadList.size();i++){
					 FileRecord fr = (FileRecord)fragment.downloadList.get(i);
					 if(fr.getFileUrl().equals(url)){
						 fr.setStatus(Integer.parseInt(state));
						 View row = fragment.rowOnScreen(i);
						 if(row == null){
							 continue;
						 }
						 // Only "1" and "0" change the row's views. Any other parsed state, such
						 // as -1, is stored on the record but leaves the row as drawn.
						 if(state.equals("1")){//下载中
							 final ImageButton imgBtn = 
									 (ImageButton) row.findViewById(R.id.fileDownBtn);
							 final TextView imgTxt = 
									 (TextView) row.findViewById(R.id.fileDownText);
							 imgBtn.setImageResource(R.drawable.ting1);
							 imgTxt.setText(R.string.DownType2);
						 }else if(state.equals("0")){//等待中
							 final ImageButton imgBtn = 
									 (ImageButton) row.findViewById(R.id.fileDownBtn);
							 final TextView imgTxt = 
									 (TextView) row.findViewById(R.id.fileDownText);
							 imgBtn.setImageResource(R.drawable.loading);
							 imgTxt.setText(R.string.DownType3);
						 }

					 }
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			

		}		

	}

}
