/*
 * Rebuilds the multiple-choice answer for one exam row whenever any of its checkboxes changes. It
 * reads every box in the shared option layout, not just the one that fired, and stores the joined
 * letters on the adapter.
 */
package com.gardetor.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.gardetor.model.ExamItem;

class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener{
	final ExamQuestionAdapter adapter;
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		StringBuffer sb = new StringBuffer();
		sb.reverse();
		// Child j maps to letter 'A' + j, which matches the adapter adding box i at index i of
		// optLayout.
		for(int j = 0; j < optLayout.getChildCount(); j++){
			CheckBox cb = new CheckBox(adapter.activity);
			CheckBox cbView = (CheckBox)optLayout.getChildAt(j);
			if(cbView.isChecked()){
				sb.append((char)(65 + j));
				sb.append(",");
			}
		}
		// The built text keeps a trailing comma, so boxes 0 and 2 give "A,C,".
		adapter.answer = sb.toString();
		// The trailing comma is cut before storing, giving "examId[-]A,C". With every box
		// unchecked, answer becomes "" and the earlier entry in answers is kept.
		if(adapter.answer.length() > 0){
			adapter.answers.put(String.valueOf(position), ((ExamItem)adapter.items.get(position)).examId
					+ "[-]" + adapter.answer.substring(0, adapter.answer.length() - 1));
		}
	}
	
	private final int position;
	private final LinearLayout optLayout;
	
	CheckBoxChangeListener( ExamQuestionAdapter adapter, int position, LinearLayout optLayout)
    {
        super();
        this.adapter = adapter;
        this.position = position;
        this.optLayout = optLayout;
    }

}
