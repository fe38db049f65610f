/*
 * Radio-group listener bound to the exam activity; its checked-change callback is empty and
 * records no selection.
 */
package com.gardetor.activity;

import android.widget.RadioGroup;

class DoExamSecondRadioListener implements RadioGroup.OnCheckedChangeListener {
	final QuestionDoExamActivity activity;

	DoExamSecondRadioListener(QuestionDoExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

}
