/*
 * Shows a fixed ten-row summary of one ExamInfo. Each position picks one line of score, time or
 * question counts, built in the switch in getView. getItem carries no data, so callers identify
 * rows by position only.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.model.ExamInfo;

/**
 * 统计列表加载适配器
 */
public class ScoreStatsAdapter extends BaseAdapter {
	private LayoutInflater inflater;// 界面构造器
	private Context context;
	private ExamInfo stats;

	public ScoreStatsAdapter(ExamInfo stats, Context context) {
		this.stats = stats;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		// Ten matches the switch cases 0 to 9; a position outside them would leave the row text as
		// the layout sets it.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.list_question_option, null);

		TextView optionTextView = (TextView) view.findViewById(R.id.optionTextView);
		
		switch(position){
		case 0:
			optionTextView.setText("试题总分："+stats.paperScore+"分");
			break;
		case 1:
			optionTextView.setText("试题总时："+stats.paperTime+"分钟");
			break;
		case 2:
			optionTextView.setText("本次得分："+stats.userScore+"分");
			optionTextView.setTextColor(context.getResources().getColorStateList(R.color.red));
			break;
		case 3:
			// The time is integer-divided by 60 and then one is added, so 125 gives 3 and 0 gives
			// 1.
			optionTextView.setText("答题耗时："+(stats.userTime/60+1)+"分钟");
			break;
		case 4:
			optionTextView.setText("已做："+stats.doneNum+"题");
			break;
		case 5:
			// The undone count is derived; for example, examNum 20 and doneNum 12 show 8.
			optionTextView.setText("未做："+(stats.examNum-stats.doneNum)+"题");
			break;
		case 6:
			optionTextView.setText("做对："+stats.rightNum+"题");
			break;
		case 7:
			optionTextView.setText("做错："+stats.errorNum+"题");
			break;
		case 8:
			optionTextView.setText("共计："+stats.examNum+"题");
			break;
		case 9:
			// The float cast avoids integer division: 7 right of 9 done gives 77.7, and the int
			// cast truncates that to 77%. With 0 right and 0 done the result is NaN, which the
			// cast turns into 0.
			optionTextView.setText("正确率："+(int)(((float)stats.rightNum/stats.doneNum)*100)+"%");
			break;
		}
		
		
		return view;
	}
}
