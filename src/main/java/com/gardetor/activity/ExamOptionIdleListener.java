/*
 * Radio-group change listener holding the exam activity; its callback has no body, so every
 * selection change passes without effect.
 */
package com.gardetor.activity;

import android.widget.RadioGroup;

class ExamOptionIdleListener implements RadioGroup.OnCheckedChangeListener {
    final QuestionDoExamActivity activity;

    ExamOptionIdleListener(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
    }
}
