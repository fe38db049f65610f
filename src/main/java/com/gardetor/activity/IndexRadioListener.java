/*
 * Records a choice from the two-button true/false group as the checked id itself, stored in the
 * adapter under its row position.
 */
package com.gardetor.activity;

import android.widget.RadioGroup;

import com.gardetor.model.ExamItem;

class IndexRadioListener implements RadioGroup.OnCheckedChangeListener{
	final ExamQuestionAdapter adapter;
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Id 1 gives answer "1" and the entry "examId[-]1".
		adapter.answer = String.valueOf(checkedId);
		adapter.answers.put(String.valueOf(position), ((ExamItem)adapter.items.get(position)).examId
				+ "[-]" + adapter.answer);
	}
	
	private final int position;
	
	IndexRadioListener( ExamQuestionAdapter adapter, int position)
    {
        super();
        this.adapter = adapter;
        this.position = position;
    }
}
