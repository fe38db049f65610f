/*
 * Rows come straight from the Option list given to the constructor; the adapter holds the caller's
 * list by reference, not a copy.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.model.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * 课后练习章节（讲）列表适配器：每行显示讲名。
 */
public class ExerciseItemAdapter extends BaseAdapter {
	/**
	 * Kept but unused here apart from building the inflater.
	 */
	private Context context;// 运行上下文
	/**
	 * The empty initial list is always replaced by the constructor argument, so a null argument
	 * makes getCount throw.
	 */
	private List<Option> items = new ArrayList<Option>();// 章节集合
	private LayoutInflater inflater;// 界面构造器

	public ExerciseItemAdapter(List<Option> items, Context context) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row and ignores convertView; with a null parent the row
		// root's layout params are not applied.
		View view = inflater.inflate(R.layout.listlayout_1, null);
		TextView lectureText = (TextView) view.findViewById(R.id.text1);
		lectureText.setText(items.get(position).lectureName);
		return view;
	}
}
