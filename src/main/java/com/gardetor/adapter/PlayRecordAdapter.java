/*
 * Lists play records held as CourseDetail objects whose getters feed the labels. getEndTime fills
 * the class line and getDescription the group line after '>'. getTeacherName fills the course
 * name, getScore the position reached, shown as minutes and seconds, and getStartTime the study
 * time.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.model.CourseDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * 课程播放记录适配类
 *
 */
public class PlayRecordAdapter extends BaseAdapter{
	private ArrayList records = new ArrayList();
	private LayoutInflater inflater;
	public PlayRecordAdapter(ArrayList items,Context context){
		this.records = items;
		this.inflater = LayoutInflater.from(context);
	}
	/**
	 * Formats milliseconds as mm:ss from the epoch in UTC, so 125000 gives "02:05"; hours are
	 * dropped, so 3725000 (1 h 2 min 5 s) also gives "02:05".
	 */
	public String formatTime(int millis) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
		// A duration, not a time of day: no time zone offset may shift it
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = new Date(millis);
		return dateFormat.format(date);
    }
	
	public int getCount() {
		return this.records.size();
	}
	
	public Object getItem(int position){
		return this.records.get(position);
	}
	
	public long getItemId(int position){
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.list_playrecord, null);	
		TextView classNameLab = (TextView)view.findViewById(R.id.classnamelab);	
		TextView groupTextView = (TextView)view.findViewById(R.id.grouplab);	
		TextView courseNameLab = (TextView)view.findViewById(R.id.coursenamelab);	//课程名
		TextView currentTimeLab = (TextView)view.findViewById(R.id.currentTimeLab);	//学习到分钟数
		TextView playTimeLab = (TextView)view.findViewById(R.id.palytimelab);	//学习时间
		classNameLab.setText(((CourseDetail)records.get(position)).getEndTime());
		// With no description, the group label keeps the layout's text because every row is
		// freshly inflated.
		if ((((CourseDetail)records.get(position)).getDescription() != null)){
			groupTextView.setText(">" + ((CourseDetail)records.get(position)).getDescription());
		}
		courseNameLab.setText(((CourseDetail)records.get(position)).getTeacherName());
		currentTimeLab.setText("已学习到：" + formatTime(((CourseDetail)records.get(position)).getScore()));
		playTimeLab.setText("学习时间:" + ((CourseDetail)records.get(position)).getStartTime());
		return view;
	}
}
