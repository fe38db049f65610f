package com.gardetor.activity;

import android.widget.RadioGroup;

/**
 * Empty check-change listener; level selections are ignored here.
 */
class ExamLevelRadioListener implements RadioGroup.OnCheckedChangeListener {
    final QuestionDoExamActivity activity;

    ExamLevelRadioListener(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
    }
}
