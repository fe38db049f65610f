/*
 * Shows a list of strings, one per row, in the text1 view of listlayout_1, reusing convertView
 * when the list passes one back.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetor.activity.R;

import java.util.ArrayList;

/**
 * 字符串列表的自定义适配器
 *
 */
public class StringListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;
    private LayoutInflater inflater;
    
    public StringListAdapter(Context context, ArrayList objects) {
        this.context = context;
        this.items = objects;
        inflater = LayoutInflater.from(context);
    }
    public int getCount() {
    	return items.size();
    }
    public Object getItem(int position) {
    	return items.get(position);
    }
    
    public long getItemId(int position) {
    	return position;
    }
    public View getView(int position, android.view.View convertView,
    		android.view.ViewGroup parent)
    {
    	// A recycled row only needs its text replaced, as text1 is the only view this adapter
    	// sets.
    	View view = convertView;
    	if (convertView == null)
    	{
    		view = inflater.inflate(R.layout.listlayout_1, null
    			);
    	}
    	TextView textView1 = (TextView)view.findViewById(R.id.text1);
    	
    	// Each item must be a String: another type throws ClassCastException, and a null item
    	// throws NullPointerException on toString.
    	textView1.setText(((String)items.get(position)).toString());
    	return view;
    }
    

}
