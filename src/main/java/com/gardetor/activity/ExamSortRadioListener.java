/*
 * Exam activity radio-group listener whose onCheckedChanged is empty; picking a button in its
 * group triggers no code.
 */
package com.gardetor.activity;

import android.widget.RadioGroup;

class ExamSortRadioListener implements RadioGroup.OnCheckedChangeListener {
    final QuestionDoExamActivity activity;

    ExamSortRadioListener(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
    }
}
