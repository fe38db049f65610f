/*
 * Supplies ten digit cells, 0 to 9, to a grid and keeps each inflated cell in an array, so
 * repeated getView calls for a position return the same view instance.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetor.activity.R;

/**
 * 数字答题卡适配器：十个格子，位置即数字 0-9。
 * 每个位置的格子只建一次，getView 总是交回同一个格子，所以调用者给 getView 得到的格子设背景，
 * 就是给网格里显示的格子设背景。每个网格要用自己的适配器。
 */
public class NumberGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * There are exactly ten slots, and getCount reads this length; a position outside 0-9 would
	 * index past the array.
	 */
	private View[] cells = new View[10];

	public NumberGridAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cells.length;
	}

	@Override
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored. The first request for a position inflates and labels the cell,
		// and later requests return it unchanged, so a background set on it persists.
		if (cells[position] == null) {
			TextView cell = (TextView) inflater.inflate(R.layout.grid_number_item, null);
			cell.setText(String.valueOf(position));
			cells[position] = cell;
		}
		return cells[position];
	}
}
