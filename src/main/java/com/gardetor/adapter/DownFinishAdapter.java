/*
 * Backs a list of finished downloads: each row shows one FileRecord's file name, and rows are
 * reused through convertView.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.model.FileRecord;

import java.util.List;

/**
 * 已下载完成列表的适配器
 */
public class DownFinishAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;

	public DownFinishAdapter(List items, Context context) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Only the list reference is replaced; the view refreshes once notifyDataSetChanged is called.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false applies the parent's layout params without
			// adding the row.
			convertView = inflater.inflate(R.layout.list_downfinish_layout, parent, false);
		}
		TextView filename = (TextView) convertView.findViewById(R.id.filenameLab);
		filename.setText(((FileRecord) items.get(position)).getFileName());
		return convertView;
	}
}
