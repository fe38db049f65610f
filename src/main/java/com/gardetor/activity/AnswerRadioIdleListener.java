/*
 * Radio-group listener tied to the exam activity whose check-change callback is empty, so choices
 * in its group start no action.
 */
package com.gardetor.activity;

import android.widget.RadioGroup;

class AnswerRadioIdleListener implements RadioGroup.OnCheckedChangeListener {
    final QuestionDoExamActivity activity;

    AnswerRadioIdleListener(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
    }
}
