/*
 * Lists ResourceInfo notes, filling each row with the author's head picture, user name, the date
 * part of addTime and the note content. Every element of notes must be a ResourceInfo, since each
 * getView call casts it. Rows are inflated fresh rather than reused.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.app.AppUtils;
import com.gardetor.model.ResourceInfo;

import java.util.List;

public class NotebookAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;// 界面构造器
	
	private List notes;

	public NotebookAdapter2(List notes, Context context) {
		this.notes = notes;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count reads the given list directly, so changes to it show once the adapter is told
		// to refresh.
		return notes.size();
	}

	@Override
	public Object getItem(int position) {
		return notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new row and performs four view lookups.
		View view = inflater.inflate(R.layout.list_notebook_layout, null);
		ImageView topImg = (ImageView)view.findViewById(R.id.topImg);
		TextView nickNameText =(TextView)view.findViewById(R.id.nickNameText);
		TextView editTimeText = (TextView)view.findViewById(R.id.editTimeText);
		TextView noteContentText = (TextView)view.findViewById(R.id.noteContentText);
		
		AppUtils.loadImage(((ResourceInfo)notes.get(position)).headPic,topImg);
		nickNameText.setText(((ResourceInfo)notes.get(position)).userName);
		// Only the first ten characters of addTime are shown; a shorter string throws
		// StringIndexOutOfBoundsException.
		editTimeText.setText(((ResourceInfo)notes.get(position)).addTime.substring(0,10));
		// The content is shown in full; only addTime is cut.
		noteContentText.setText(((ResourceInfo)notes.get(position)).content);
		return view;
	}
}
