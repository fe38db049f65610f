/*
 * Shows the options of one question, question.items, as rows labelled by orderId, with the
 * background showing each option's state. A non-empty userAnswer sets one background, and a
 * rightOrWrong of "0" or "1" then replaces it with another. Every call inflates a fresh row, so a
 * row keeps the layout's background unless one of these cases applies.
 */
package com.gardetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetor.activity.R;
import com.gardetor.model.ExamItem;
import com.gardetor.model.Response;

/**
 * 单项选择题目选择项适配类
 *
 */
public class OptionAdapter extends BaseAdapter {
	private Response question;
	private LayoutInflater inflater;

	public OptionAdapter(Context context, Response question){
		this.question = question;
		inflater = LayoutInflater.from(context);
	}

	public int getCount(){
		return question.items.size();
	}

	public Object getItem(int position){
		return question.items.get(position);
	}

	public long getItemId(int position){
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent){
		View view = inflater.inflate(R.layout.list_question_option, null);
		TextView optionTextView = (TextView)view.findViewById(R.id.optionTextView);
		optionTextView.setText(String.valueOf(((ExamItem)question.items.get(position)).orderId));

		//有答案解析的选项设置
		if((((ExamItem)question.items.get(position)).userAnswer !=null) && !(((ExamItem)question.items.get(position)).userAnswer.length() == 0)){
			view.setBackgroundResource(R.drawable.contenttext_bg3);
		}
		//正确选项与错误选项设置
		if(((ExamItem)question.items.get(position)).rightOrWrong != null){
			if(((ExamItem)question.items.get(position)).rightOrWrong.equals("0")){
				view.setBackgroundResource(R.drawable.contenttext_bg4);
			}else if(((ExamItem)question.items.get(position)).rightOrWrong.equals("1")){
				view.setBackgroundResource(R.drawable.contenttext_bg5);
			}
		}
		return view;
	}

}
