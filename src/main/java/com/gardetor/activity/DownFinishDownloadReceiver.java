/*
 * Receiver that adds a finished download to DownFinishFragment's list. It looks the record up by
 * the broadcast's "url" extra and toasts its name. It then appends the record to items, refreshes
 * the adapter and shows the list in place of the no-data layout.
 */
package com.gardetor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Toast;

import com.gardetor.model.FileRecord;

class DownFinishDownloadReceiver extends BroadcastReceiver{
		final DownFinishFragment fragment;
		private Context context;
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String url = intent.getStringExtra("url");
			// The plain URL from the broadcast is passed in; findByUrl does the Base64 encoding
			// used for the stored value.
			FileRecord file = fragment.findByUrl(url);
			Toast.makeText(fragment.getActivity(), String.valueOf(file.getFileName()) + "已下载完成", Toast.LENGTH_SHORT).show();
			
			fragment.items.add(file);
			fragment.adapter.setItems(fragment.items);
			fragment.adapter.notifyDataSetChanged();
			
			fragment.listView.setVisibility(View.VISIBLE);
			fragment.noDataLayout.setVisibility(View.GONE);
		}
		
		public void register(String id) {
	        IntentFilter filter = new IntentFilter();
	        filter.addAction(id);
	        // Registered on the context given to the constructor; DownFinishFragment unregisters
	        // it in onDestroyView.
	        context.registerReceiver(this, filter);
	    }
		
		public DownFinishDownloadReceiver(DownFinishFragment fragment1, Context context1) {
			super();
			fragment = fragment1;
			context = context1;
		}
}
