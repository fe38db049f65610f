/*
 * Shows TaskInfo items by name, one per row, in the text1 view of listlayout_1, reusing
 * convertView when the list passes one back.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.model.TaskInfo;

import java.util.List;

/**
 * 目录的自定义适配器
 *
 */
public class TextItemAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private LayoutInflater inflater;
    
    public TextItemAdapter(Context context, List objects) {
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
    	// Ids are positions, so they shift whenever items are inserted or removed before a row.
    	return position;
    }
    
    public View getView(int position, android.view.View convertView,
    		android.view.ViewGroup parent)
    {
    	View view = convertView;
    	if (convertView == null)
    	{
    		view = inflater.inflate(R.layout.listlayout_1, null
    			);
    	}
    	TextView textView1 = (TextView)view.findViewById(R.id.text1);
    	
    	// Each item must be a TaskInfo, or the cast throws ClassCastException.
    	textView1.setText(((TaskInfo)items.get(position)).getName());
    	return view;
    }
    		

}
