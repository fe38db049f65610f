/*
 * Radio-group listener keeping a reference to the exam activity. No action follows a check change,
 * because its callback body is empty.
 */
package com.gardetor.activity;

import android.widget.RadioGroup;

class ExamTabRadioListener implements RadioGroup.OnCheckedChangeListener {
    final QuestionDoExamActivity activity;

    ExamTabRadioListener(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
    }
}
