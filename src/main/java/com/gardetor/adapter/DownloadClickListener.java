/*
 * Handles a tap on a download row's button. With a network, it sends DownloadService a setState
 * request for that row's FileRecord; otherwise it shows a toast. The adapter's items, context and
 * userName are read at click time.
 */
package com.gardetor.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gardetor.model.FileRecord;
import com.gardetor.service.DownloadService;
import com.gardetor.app.AppUtils;

class DownloadClickListener implements View.OnClickListener {
    private final int position;
    final DownloadingAdapter adapter;

    DownloadClickListener(DownloadingAdapter adapter,int position){
    	 this.position = position;
    	 this.adapter = adapter;
    }

	@Override
	public void onClick(View v) {
		// The record is looked up at click time, so the stored position must still index the
		// adapter's items.
		if (AppUtils.isNetworkAvailable(adapter.context)){
			FileRecord fileRecord = (FileRecord)adapter.items.get(position);
			  Intent intent = new Intent(adapter.context, DownloadService.class);
	   	      // This sends the "setState" request keyed by file id, name and URL, plus the user name.
	   	      intent.putExtra("flag", "setState");
	   	      intent.putExtra("fileid", fileRecord.getFileId());
	   	      intent.putExtra("filename", fileRecord.getFileName());
	   	      intent.putExtra("fileurl", fileRecord.getFileUrl());
	   	      intent.putExtra("userName", adapter.userName);
	   	      adapter.context.startService(intent);
		}else {
			Toast.makeText(adapter.context, "网络未连接", Toast.LENGTH_SHORT).show();
		}
	}
	  
}
