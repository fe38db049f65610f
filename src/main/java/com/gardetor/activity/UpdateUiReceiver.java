/*
 * Applies download progress broadcasts to DowningFragment. For the first record with a matching
 * URL, it redraws the visible row's percentage, bar and size text, then stores the sizes on the
 * record. When the file is done, it removes the record, broadcasts "UpdateFinish" and a
 * "needDownState" request, and refreshes the adapter.
 */
package com.gardetor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardetor.model.FileRecord;
import com.gardetor.app.AppUtils;

class UpdateUiReceiver extends BroadcastReceiver {
	
	final DowningFragment fragment;
	private Context context;
	
	
	public UpdateUiReceiver(DowningFragment fragment,Context context) {	
		super();
		this.fragment = fragment;
		this.context = context;
	}
	
	public void register(String ac){
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction(ac);//ac="updateUI"
	    this.context.registerReceiver(this, intentFilter);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction().equals("updateUI")){//"updateUI" 动作
			String fileUrl = intent.getStringExtra("url");
			int completeSize = intent.getIntExtra("completeSize", 0);
			int fileSize = intent.getIntExtra("fileSize", 0);
			// For example, 512 of 2048 bytes gives 250 per mille, shown as "25.0%" with the bar at
			// 25.
			int permille = (int)((double)completeSize/fileSize*1000);//千分比，除以10得到带一位小数的百分比
			String percent = permille/10.0+"%";
			for(int i=0;i<fragment.downloadList.size();i++){
				 FileRecord record = (FileRecord)fragment.downloadList.get(i);
				 if(record.getFileUrl().equals(fileUrl)){
					 View row = fragment.rowOnScreen(i);
					 if(row != null){
					 final TextView percentTextView = 
							 (TextView) row.findViewById(R.id.fileFininshProgressLab);//fileFininshProgressLab：下载百分比
					 final ProgressBar progressBar =  //ProgressBar
							 (ProgressBar) row.findViewById(R.id.finishProgress);
					 final TextView sizeTextView = 
							 (TextView) row.findViewById(R.id.finishSizeTextView);//显示已下载/总大小

					 percentTextView.setText(percent);//下载百分比
					 progressBar.setProgress(permille/10);

					 sizeTextView.setText(AppUtils.formatSize(completeSize)+"/"+AppUtils.formatSize(fileSize));
					 }
					 // Sizes are stored even when the row is off screen, so saveProgress in
					 // onPause writes the latest finished size.
					 record.setFileSize(fileSize);
					 record.setFinishedSize(completeSize);
					 fragment.downloadList.set(i,record);
					 System.out.println("comS>"+completeSize+"  fileSize>"+fileSize);
					 // A file counts as finished within one byte of its size, for example 2047 of
					 // 2048.
					 if(completeSize+1 >= fileSize){  //最后有几个字节，意思已经下完
						 System.out.println("下载完成");
						 
						 // The record leaves the list here, and the method returns below, so the
						 // loop never continues over the shifted indexes.
						 fragment.downloadList.remove(i);
						 
					     Intent finishIntent = new Intent();
					     finishIntent.setAction("UpdateFinish");
					     finishIntent.putExtra("url", fileUrl);
					     context.sendBroadcast(finishIntent);
					     
					     Intent stateIntent = new Intent("needDownState");
					     // Tagged "del", unlike the "down" tag that DowningFragment sends with the
					     // same action.
					     stateIntent.putExtra("bcType","del");
					     context.sendBroadcast(stateIntent);
					     
					     fragment.adapter.notifyDataSetChanged();//adapter修改完以后，通知绑定的View，刷新View
					 }
					 // Only the first record with this URL is updated per broadcast.
					 return;
				 }
			}
			
		}
		
	}

}
