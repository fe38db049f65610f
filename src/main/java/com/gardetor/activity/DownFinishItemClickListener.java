/*
 * Item click listener that opens VideoActivity for a tapped finished download. It passes the
 * fragment's user name and the record's id, name and local file path as extras.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gardetor.model.FileRecord;

class DownFinishItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final DownFinishFragment fragment;

	DownFinishItemClickListener(DownFinishFragment downfinishfragment) {
		super();
		fragment = downfinishfragment;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		Intent intent;
		intent = new Intent(fragment.getActivity(), VideoActivity.class);
		intent.putExtra("userName", fragment.userName);
		// The row position i indexes fragment.items directly, so rows and items must be in the
		// same order.
		intent.putExtra("videoId", ((FileRecord) fragment.items.get(i)).getFileId());
		intent.putExtra("videoName", ((FileRecord) fragment.items.get(i)).getFileName());
		intent.putExtra("videoUrl", ((FileRecord) fragment.items.get(i)).getFilePath());
		
		fragment.getActivity().startActivity(intent);
	}
}
