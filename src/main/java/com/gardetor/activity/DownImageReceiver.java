/*
 * Receives per-file status broadcasts for the downloading list and applies them to
 * DowningFragment. The matching record's status is set, and if its row is on screen the row's
 * button image and label switch to the paused, downloading or waiting look. The receiver registers
 * itself on the given context through register, and DowningFragment unregisters it in
 * onDestroyView.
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

class DownImageReceiver extends BroadcastReceiver {
	
	final DowningFragment fragment;
	private Context context;
	
	
	public DownImageReceiver(DowningFragment fragment,Context context) {	
		super();
		this.fragment = fragment;
		this.context = context;
	}
	
	/**
	 * DowningFragment calls this once, with the action "updateDownImgBcast".
	 */
	public void register(String ac){
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction(ac);
	    this.context.registerReceiver(this, intentFilter);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String fileUrl = intent.getStringExtra("fileUrl");
		// A missing downType reads as 0, the waiting state.
		int downType = intent.getIntExtra("downType", 0);
	
		 // The loop does not stop at the first match, so every record with this URL gets the
		 // status.
		 for(int i=0;i<fragment.downloadList.size();i++){
			 FileRecord fr = (FileRecord)fragment.downloadList.get(i);
			 if(fr.getFileUrl().equals(fileUrl)){
				 fr.setStatus(downType);
				 View row = fragment.rowOnScreen(i);
				 // Off-screen rows are skipped. The record already holds the new status for when
				 // its row is bound.
				 if(row == null){
					 continue;
				 }
				 final ImageButton imgBtn = 
						 (ImageButton) row.findViewById(R.id.fileDownBtn);
				 final TextView imgTxt = 
						 (TextView) row.findViewById(R.id.fileDownText);
				 if(downType==-1){//暂停（可点击开始）
					 imgBtn.setImageResource(R.drawable.down1);
					 imgTxt.setText(R.string.DownType1);
				 }else if(downType==1){//下载中
					 imgBtn.setImageResource(R.drawable.ting1);
					 imgTxt.setText(R.string.DownType2);
				 }else if(downType==0){//等待中
					 imgBtn.setImageResource(R.drawable.loading);
					 imgTxt.setText(R.string.DownType3);
				 }
			 }
		 }
	}

}
