/*
 * Listener bound to the exam activity for a radio group. Its callback is empty, so changing the
 * checked button does nothing.
 */
package com.gardetor.activity;

import android.widget.RadioGroup;

class ExamModeRadioListener implements RadioGroup.OnCheckedChangeListener {
    final QuestionDoExamActivity activity;

    ExamModeRadioListener(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
    }
}
