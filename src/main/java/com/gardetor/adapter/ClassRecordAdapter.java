/*
 * Shows a list of Item objects, one row per element, with each row's label and weight as text. The
 * list passed to the constructor is held as given, so the count and the rows follow that list.
 * Every getView call inflates a fresh row.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类记录列表适配器
 */
public class ClassRecordAdapter extends BaseAdapter {
	private Context context;// 运行上下文
	private List<Item> items = new ArrayList<Item>();// 信息集合
	private LayoutInflater inflater;// 界面构造器

	public ClassRecordAdapter(List<Item> items, Context context) {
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
		View view = inflater.inflate(R.layout.list_question_tier, null);

		TextView classNameText = (TextView) view.findViewById(R.id.classNameText);
		TextView recordText = (TextView) view.findViewById(R.id.recordText);
		
    	classNameText.setText(items.get(position).label);
    	// The weight goes through String.valueOf so setText gets text rather than an int, which it
    	// would read as a string resource id.
    	recordText.setText(String.valueOf(items.get(position).weight));    	
		return view;
	}
}
