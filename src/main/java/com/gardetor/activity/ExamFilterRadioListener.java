package com.gardetor.activity;

import android.widget.RadioGroup;

/**
 * Empty check-change listener; filter choices are not acted on.
 */
class ExamFilterRadioListener implements RadioGroup.OnCheckedChangeListener {
    final QuestionDoExamActivity activity;

    ExamFilterRadioListener(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
    }
}
