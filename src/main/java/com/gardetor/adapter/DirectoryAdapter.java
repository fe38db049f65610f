/*
 * Lists Response objects, each row showing the Response message above a grid of its options built
 * by OptionAdapter. The user, paper and timing values given to the constructor are kept in
 * package-visible fields. ExamItemClickListener, created once per row, reads them and passes them
 * on when a grid cell is tapped.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.app.AppUtils;
import com.gardetor.model.Response;

import java.util.ArrayList;
import java.util.List;

public class DirectoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	List items = new ArrayList();
	String userName,userPwd,doExamType,doModeType,paperName;
	public DirectoryAdapter(Context context, List items, String userName, String userPwd, String paperId, 
			String paperName, String doExamType, String doModeType,int startSeconds, int examTime, int classId) {
		this.items = items;
		this.userName = userName;
		this.userPwd = userPwd;
		this.paperId = paperId;
		this.paperName = paperName;
		this.doExamType = doExamType;
		this.doModeType = doModeType;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.startSeconds = startSeconds;
		this.examTime = examTime;
		this.classId = classId;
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

	/**
	 * These timing and class values, like the strings above, are not used by this adapter itself;
	 * ExamItemClickListener reads them directly.
	 */
	int startSeconds,examTime,classId;
	String paperId;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.list_question_directory, null);
		
		TextView rulesText = (TextView) view
				.findViewById(R.id.directory_exam_RulesTextView);
		GridView examGrid = (GridView) view
				.findViewById(R.id.directory_exam_grid);
		
		rulesText.setText(((Response)items.get(position)).message);
		examGrid.setAdapter(new OptionAdapter(context, (Response)items.get(position)));
		// The height adjustment runs only after setAdapter, so the grid it is given already holds
		// its option adapter.
		AppUtils.adjustGridHeight(examGrid);
		// Each row's listener keeps that row's position, so a tap inside the grid can look up the
		// Response of its own row.
		examGrid.setOnItemClickListener(new ExamItemClickListener(this,
				position));
		return view;
	}
}
