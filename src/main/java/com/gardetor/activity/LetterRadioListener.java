/*
 * Turns the checked id of a single-choice radio group into an option letter and stores it for its
 * row.
 */
package com.gardetor.activity;

import android.widget.RadioGroup;

import com.gardetor.model.ExamItem;

class LetterRadioListener implements RadioGroup.OnCheckedChangeListener{
	final ExamQuestionAdapter adapter;
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids run from 0 in the adapter, so id 2 gives 2 + 65, which is 'C'.
		adapter.answer = String.valueOf((char)(checkedId + 65));
		adapter.answers.put(String.valueOf(position), ((ExamItem)adapter.items.get(position)).examId
				+ "[-]" + adapter.answer);
	}
	
	private final int position;
	
	LetterRadioListener( ExamQuestionAdapter adapter, int position)
    {
        super();
        this.adapter = adapter;
        this.position = position;
    }
}
