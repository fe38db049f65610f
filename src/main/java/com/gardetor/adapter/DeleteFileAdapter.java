/*
 * Lists FileRecords for deletion, each row holding a checkbox, the file name and a download-state
 * label. checkedStates holds one Boolean per item and is set at construction to the given
 * isChecked value. On every toggle, CheckChangeListener updates that entry and messages the
 * handler the caller supplied, so the caller can react to selection changes.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.db.CourseDatabase;
import com.gardetor.model.FileRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除文件列表适配类
 *
 */
public class DeleteFileAdapter extends BaseAdapter {

	/**
	 * Indices match items, but the size is fixed by the constructor, so items added later have no
	 * entry and getView would throw IndexOutOfBoundsException for them.
	 */
	public List checkedStates;  //复选框选状态列表
	Handler handler;
	private Context context;
	private List items = new ArrayList();
	private LayoutInflater inflater;
	private SharedPreferences downingPrefs;

	private CourseDatabase dbHelper;
	/**
	 * isChecked is unboxed, so a null value throws NullPointerException; both branches fill every
	 * entry with the same value.
	 */
	public DeleteFileAdapter(List items,Context context,Boolean isChecked,Handler handler) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		checkedStates = new ArrayList();
		this.context = context;
		this.handler = handler;
		if(isChecked){
			for(int i = 0;i<items.size();i++){
				checkedStates.add(isChecked);
			}
		}else{
			for(int i = 0;i<items.size();i++){
				checkedStates.add(isChecked);
			}
		}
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

	public View getView(int position, View convertView, ViewGroup parent) {
		downingPrefs = context.getSharedPreferences("downingState", Context.MODE_PRIVATE);
		dbHelper = new CourseDatabase(context);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_delfile_layout, null);
		}
		CheckBox checkbox = (CheckBox)convertView.findViewById(R.id.courseCheckBox);
		TextView filenameLab = (TextView)convertView.findViewById(R.id.courseNameLab);	//课程名
		TextView stateLab = (TextView)convertView.findViewById(R.id.stateLab);	//状态课程进度
		// The new listener is attached before setChecked below, so on a recycled view that call
		// updates this row's position, not the previous row's.
		checkbox.setOnCheckedChangeListener(new CheckChangeListener(this,position)); //为复选框设置监听器
		filenameLab.setText(((FileRecord)items.get(position)).getFileName()); 	//设置课程名称
		// A thread count of 0 shows "已下载" and 1 shows "正在下载"; any other count leaves the label as
		// it was.
		if(((FileRecord)items.get(position)).getThreadCount() == 0){  //设置状态课程进度
			stateLab.setText("已下载");
		}else if(((FileRecord)items.get(position)).getThreadCount() == 1){
			stateLab.setText("正在下载");
		}
		checkbox.setChecked((Boolean)checkedStates.get(position));
		return convertView;
	}


}
