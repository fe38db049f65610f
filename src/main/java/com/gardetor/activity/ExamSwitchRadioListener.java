/*
 * Holds the exam activity as a radio-group listener, but its check-change callback is empty, so
 * switching buttons changes nothing.
 */
package com.gardetor.activity;

import android.widget.RadioGroup;

class ExamSwitchRadioListener implements RadioGroup.OnCheckedChangeListener {
    final QuestionDoExamActivity activity;

    ExamSwitchRadioListener(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
    }
}
