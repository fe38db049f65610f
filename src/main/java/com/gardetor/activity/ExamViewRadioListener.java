/*
 * Check-change listener for a radio group in the exam activity; the callback is empty, so
 * selections there have no effect.
 */
package com.gardetor.activity;

import android.widget.RadioGroup;

class ExamViewRadioListener implements RadioGroup.OnCheckedChangeListener {
    final QuestionDoExamActivity activity;

    ExamViewRadioListener(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
    }
}
