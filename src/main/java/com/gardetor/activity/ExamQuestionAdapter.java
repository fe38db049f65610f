/*
 * Turns a list of ExamItem objects into one exam question view per row, choosing widgets by
 * examType: a radio group for types 0, 1 and 4, checkboxes for 2 and 3, a text field for 6 and 7,
 * and two number grids for 5. Each input gets a listener built with this adapter and the row
 * position. The listeners write the latest answer into answer and an "examId[-]answer" string into
 * answers under that position. Saved userAnswer values are drawn back into the widgets, except for
 * type 5. The activity's doMode decides whether the reference-answer panel is hidden or shown.
 */
package com.gardetor.activity;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardetor.adapter.NumberGridAdapter;
import com.gardetor.model.ExamItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ExamQuestionAdapter extends BaseAdapter{
	/**
	 * Supplies imageGetter for HTML images, doMode, getOptionPrefix and the context for the
	 * widgets built here.
	 */
	final QuestionDoExamActivity activity;
	/**
	 * List of ExamItem, replaced by the constructor argument; the listeners index it by row
	 * position.
	 */
	List items = new ArrayList();
	/**
	 * Holds whichever answer a listener wrote last, across all rows, not per row.
	 */
	public String answer = "";
	/**
	 * Keyed by String.valueOf(position), with values of the form examId + "[-]" + answer. A new
	 * answer for the same row replaces the old entry.
	 */
	public Map answers = new HashMap();
	private LayoutInflater inflater;
	
	public ExamQuestionAdapter(QuestionDoExamActivity activity, Context context, List items){
		super();
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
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
	/**
	 * A fresh layout is inflated on every call, so each row gets new option views and new
	 * listeners.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		int gType = ((ExamItem)items.get(position)).examType;
		if(gType == 0 || gType == 1 || gType == 4){
			convertView = inflater.inflate(R.layout.doexam_mode1, null, true);
			TextView contentView = (TextView)convertView.findViewById(R.id.exam_Content);
			RadioGroup optRadioGroup = (RadioGroup)convertView.findViewById(R.id.examOption);
			//预授加载图片
			
			contentView.setText(Html.fromHtml((((ExamItem)items.get(position)).orderId + "、" + ((ExamItem)items.get(position)).content), activity.imageGetter, null));
			// Leaves only the buttons added below in the group.
			if(optRadioGroup.getChildCount() > 0){
				optRadioGroup.removeAllViews();
			}
			if(((ExamItem)items.get(position)).examType == 0 || ((ExamItem)items.get(position)).examType == 1){
				// selectNum is the number of buttons made. Zero or less adds none and leaves the
				// group empty.
				int count = ((ExamItem)items.get(position)).selectNum;
				if(count > 0){
					int idx = -1;
					if(((ExamItem)items.get(position)).userAnswer != null && !((ExamItem)items.get(position)).userAnswer.equals("")){
						// The first letter of the saved answer gives the button index, so "C"
						// gives 67 - 65 = 2, matching the id set on button 2 below.
						idx = ((ExamItem)items.get(position)).userAnswer.toCharArray()[0] - 65;
					}
					// Options with text are stacked vertically; with no option text only short
					// letter labels are shown, so they sit in a row.
					if(((ExamItem)items.get(position)).options.size() > 0){
						optRadioGroup.setOrientation(LinearLayout.VERTICAL);
					}else{
						optRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
					}
					for(int i = 0; i < count; i++){
						RadioButton optRadioBtn = new RadioButton(activity);
						optRadioBtn.setButtonDrawable(R.drawable.radio_btn_img);
						optRadioBtn.setTextSize(14);
						optRadioBtn.setTextColor(activity.getResources().getColor(R.color.darkgray));
						
						//设置ID值，从0--->n,唯一值，
						optRadioBtn.setId(i);
						
						String prefix = activity.getOptionPrefix(i, ((ExamItem)items.get(position)).examType);
						
						// When options is non-empty it must hold at least selectNum entries, since
						// i runs up to count - 1.
						if(((ExamItem)items.get(position)).options.size() > 0){
							optRadioBtn.setText(Html.fromHtml((prefix + ((ExamItem)items.get(position)).options.get(i))));
						}else{
							// Without option text, only the first character of the prefix is
							// shown, padded with spaces.
							optRadioBtn.setText(prefix.substring(0, 1) + "   ");
						}
						if(i == idx){
							optRadioBtn.setChecked(true);
						}
						optRadioGroup.addView(optRadioBtn, i);
						optRadioGroup.setOnCheckedChangeListener(new LetterRadioListener(this, position));
					}
				}
			}else if(((ExamItem)items.get(position)).examType == 4){
				int idx = -1;
				if(((ExamItem)items.get(position)).userAnswer != null && !((ExamItem)items.get(position)).userAnswer.equals("")){
					// For type 4 the saved answer is the button id itself: "0" selects the first
					// button, "1" the second. A non-numeric value throws NumberFormatException.
					idx =  Integer.parseInt(((ExamItem)items.get(position)).userAnswer);
				}
				optRadioGroup.setOrientation(LinearLayout.VERTICAL);
				RadioButton optRadioBtn0 = new RadioButton(activity);
				optRadioBtn0.setButtonDrawable(R.drawable.radio_btn_img);
				optRadioBtn0.setTextSize(14);
				optRadioBtn0.setTextColor(activity.getResources().getColor(R.color.darkgray));
				optRadioBtn0.setId(0);
				// Id 0 is labelled "错" (wrong) and id 1 "对" (right); IndexRadioListener stores
				// these ids as the answer.
				optRadioBtn0.setText("错");
				
				RadioButton optRadioBtn1 = new RadioButton(activity);
				optRadioBtn1.setButtonDrawable(R.drawable.radio_btn_img);
				optRadioBtn1.setTextSize(14);
				optRadioBtn1.setTextColor(activity.getResources().getColor(R.color.darkgray));
				optRadioBtn1.setId(1);
				optRadioBtn1.setText("对");
				
				optRadioGroup.addView(optRadioBtn0, 0);
				optRadioGroup.addView(optRadioBtn1, 1);
				// An idx of -1 clears the group. The listener is attached only afterwards, so
				// restoring a saved choice does not reach IndexRadioListener.
				optRadioGroup.check(idx);

				optRadioGroup.setOnCheckedChangeListener(new IndexRadioListener(this, position));
			}

			// The review panel is filled in every mode; only its visibility depends on doMode.
			LinearLayout answerLayout = (LinearLayout)convertView.findViewById(R.id.exam_answer_layout);
			TextView myAnswer = (TextView)convertView.findViewById(R.id.myAnswerTextView);
			TextView sysAnswer = (TextView)convertView.findViewById(R.id.sysAnswerTextView);
			TextView analysisAnswer = (TextView)convertView.findViewById(R.id.exam_analysisTextView);
			
			myAnswer.setText(((ExamItem)items.get(position)).userAnswer);
			sysAnswer.setText(((ExamItem)items.get(position)).sysAnswer);
			analysisAnswer.setText(Html.fromHtml((((ExamItem)items.get(position)).analysis), activity.imageGetter, null));
			
			// doMode must be non-null. Values other than "doExam" and "lookExam" leave the panel
			// as the layout defines it.
			if(activity.doMode.equals("doExam")){
	        	answerLayout.setVisibility(View.GONE);
	        }else{
	        	if(activity.doMode.equals("lookExam")){
					answerLayout.setVisibility(View.VISIBLE);
				}
	        }
		}else if(((ExamItem)items.get(position)).examType == 2 || ((ExamItem)items.get(position)).examType == 3){
			// Types 2 and 3 take several choices, one CheckBox per option.
			convertView = inflater.inflate(R.layout.doexam_mode2, null);
			TextView contentView = (TextView)convertView.findViewById(R.id.exam_Content2);
			final LinearLayout optLayout = (LinearLayout)convertView.findViewById(R.id.examOption2);
			
			contentView.setText(Html.fromHtml((((ExamItem)items.get(position)).orderId 
					+ "、" + ((ExamItem)items.get(position)).content), activity.imageGetter, null));
			
			optLayout.removeAllViews();
			//已选答案形如"A,C"，取出其中的字母
			char[] answerKey = new char[6];
			// For "A,C" the letters sit at even indices, so i = 0 stores 'A' in slot 0 and i = 2
			// stores 'C' in slot 1. At most six letters fit; a userAnswer of 13 or more characters
			// throws ArrayIndexOutOfBoundsException.
			if(((ExamItem)items.get(position)).userAnswer != null && !((ExamItem)items.get(position)).userAnswer.equals("")){
				char[] cs = ((ExamItem)items.get(position)).userAnswer.toCharArray();
				for(int i = 0; i < cs.length; i++){
					if(i % 2 == 0){
						answerKey[i / 2] = cs[i];
					}
				}
			}
			if(((ExamItem)items.get(position)).options.size() > 0){
				optLayout.setOrientation(LinearLayout.VERTICAL);
			}else{
				optLayout.setOrientation(LinearLayout.HORIZONTAL);
			}
			int count = ((ExamItem)items.get(position)).selectNum;
			for(int i = 0; i < count; i++){
				CheckBox optCheckBox = new CheckBox(activity);
				optCheckBox.setButtonDrawable(R.drawable.checkbox_button3);
				optCheckBox.setTextSize(14);
				optCheckBox.setTextColor(activity.getResources().getColor(R.color.darkgray));
				optCheckBox.setId(i);//设置ID值，从0--->n
				
				String prefix = activity.getOptionPrefix(i, ((ExamItem)items.get(position)).examType);
				
				if(((ExamItem)items.get(position)).options.size() > 0){
					optCheckBox.setText(Html.fromHtml((prefix + ((ExamItem)items.get(position)).options.get(i))));
				}else{
					optCheckBox.setText(prefix.substring(0, 1) + "   ");
				}
				
				
				for(int k = 0; k < answerKey.length; k++){
					if('A' + i == answerKey[k]){
						// The box is checked before its listener is set, so restoring does not
						// rewrite answers.
						optCheckBox.setChecked(true);
					}
				}
				optLayout.addView(optCheckBox, i);
				
				// Every box gets its own listener, but each one rescans the whole optLayout, so
				// any change rebuilds the full letter list.
				optCheckBox.setOnCheckedChangeListener(new CheckBoxChangeListener(this, position, optLayout));
			}
			
			LinearLayout answerLayout = (LinearLayout)convertView.findViewById(R.id.exam_answer_layout2);
			TextView myAnswer = (TextView)convertView.findViewById(R.id.myAnswerTextView2);
			TextView sysAnswer = (TextView)convertView.findViewById(R.id.sysAnswerTextView2);
			TextView analysisAnswer = (TextView)convertView
					.findViewById(R.id.exam_analysisTextView2);
			myAnswer.setText(((ExamItem)items.get(position)).userAnswer);
			sysAnswer.setText(((ExamItem)items.get(position)).sysAnswer);
			analysisAnswer.setText(Html.fromHtml(((ExamItem)items.get(position)).analysis, activity.imageGetter, null));
			if(activity.doMode.equals("doExam")){
	        	answerLayout.setVisibility(View.GONE);
	        }else{
	        	if(activity.doMode.equals("lookExam")){
					answerLayout.setVisibility(View.VISIBLE);
				}
	        }
		}else if(((ExamItem)items.get(position)).examType == 6 || ((ExamItem)items.get(position)).examType == 7){
			// Types 6 and 7 take a typed answer.
			convertView = inflater.inflate(R.layout.doexam_mode3, null);
			TextView contentView = (TextView)convertView.findViewById(R.id.exam_Content3);
			EditText answerEditText = (EditText)convertView.findViewById(R.id.exam_answerEditText);
			// The watcher is attached before the saved text is set below, so restoring userAnswer
			// also passes through it.
			answerEditText.addTextChangedListener(new AnswerTextWatcher(this, answerEditText, position));
			
			contentView.setText(Html.fromHtml((((ExamItem)items.get(position)).orderId 
					+ "、" + ((ExamItem)items.get(position)).content), activity.imageGetter, null));
			if(((ExamItem)items.get(position)).userAnswer != null && ((ExamItem)items.get(position)).userAnswer.length() != 0){
				answerEditText.setText(((ExamItem)items.get(position)).userAnswer);
			}
			LinearLayout answerLayout = (LinearLayout)convertView.findViewById(R.id.exam_answer_layout3);
			TextView myAnswer = (TextView)convertView.findViewById(R.id.myAnswerTextView3);
			TextView sysAnswer = (TextView)convertView.findViewById(R.id.sysAnswerTextView3);
			TextView analysisAnswer = (TextView)convertView.findViewById(R.id.exam_analysisTextView3);
			myAnswer.setText(((ExamItem)items.get(position)).userAnswer);
			sysAnswer.setText(((ExamItem)items.get(position)).sysAnswer);
			analysisAnswer.setText(Html.fromHtml(((ExamItem)items.get(position)).analysis, activity.imageGetter, null));
			if(activity.doMode.equals("doExam")){
	        	answerLayout.setVisibility(View.GONE);
	        }else{
	        	if(activity.doMode.equals("lookExam")){
					answerLayout.setVisibility(View.VISIBLE);
				}
	        }
		}else if(((ExamItem)items.get(position)).examType == 5){
			// Type 5 takes a two-digit number picked on a tens grid and a units grid.
			convertView = inflater.inflate(R.layout.doexam_mode4, null);
			TextView contentView = (TextView)convertView.findViewById(R.id.exam_Content4);
			GridView decadeGridView = (GridView)convertView.findViewById(R.id.decadeNumGridView);
			GridView unitGridView = (GridView)convertView.findViewById(R.id.theUnitNumGridView);
			
			contentView.setText(Html.fromHtml((((ExamItem)items.get(position)).orderId 
					+ "、" + ((ExamItem)items.get(position)).content), activity.imageGetter, null));
			
			// Each grid has its own NumberGridAdapter (its cells are views of one grid). The answer is
			// the decade grid position times 10 plus the unit grid position.
			NumberGridAdapter numAdapter = new NumberGridAdapter(activity);
			decadeGridView.setAdapter(numAdapter);
			unitGridView.setAdapter(new NumberGridAdapter(activity));
			// A tap checks the cell; each grid's listener records the answer once the other grid
			// has a checked cell too.
			decadeGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
			unitGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
			// Unlike the other branches, no saved userAnswer is put back into the grids.
			decadeGridView.setOnItemClickListener(new UnitGridSelectListener(this, unitGridView, decadeGridView, position));
			unitGridView.setOnItemClickListener(new DecadeGridSelectListener(this, decadeGridView, unitGridView, position));
			LinearLayout answerLayout = (LinearLayout)convertView.findViewById(R.id.exam_answer_layout4);
			TextView myAnswer = (TextView)convertView.findViewById(R.id.myAnswerTextView4);
			TextView sysAnswer = (TextView)convertView.findViewById(R.id.sysAnswerTextView4);
			TextView analysisAnswer = (TextView)convertView.findViewById(R.id.exam_analysisTextView4);
			myAnswer.setText(((ExamItem)items.get(position)).userAnswer);
			sysAnswer.setText(((ExamItem)items.get(position)).sysAnswer);
			analysisAnswer.setText(Html.fromHtml(((ExamItem)items.get(position)).analysis, activity.imageGetter, null));
			if(activity.doMode.equals("doExam")){
	        	answerLayout.setVisibility(View.GONE);
	        }else if(activity.doMode.equals("lookExam")){
	        		answerLayout.setVisibility(View.VISIBLE);
	        }
		}
		// For an examType outside the handled values, the convertView passed in is returned
		// unchanged.
		return convertView;
	}
}
