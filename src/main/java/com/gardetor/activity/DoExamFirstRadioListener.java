/*
 * Radio-group listener bound to the exam activity; its callback body is empty, so a checked change
 * updates no state.
 */
package com.gardetor.activity;

import android.widget.RadioGroup;

class DoExamFirstRadioListener implements RadioGroup.OnCheckedChangeListener {
	final QuestionDoExamActivity activity;

	DoExamFirstRadioListener(QuestionDoExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

}
