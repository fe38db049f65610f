/*
 * Submits a two-way answer as soon as the radio choice changes: button id 0 becomes "0", id 1
 * becomes "1", and any other id gives null.
 */
package com.gardetor.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.gardetor.model.ExamItem;

class RadioAnswerSelectListener implements RadioGroup.OnCheckedChangeListener {
    final QuestionDoExamActivity activity;

    RadioAnswerSelectListener(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        String answer;
        switch (i) {
            case 0:
                answer = "0";
                break;
            case 1:
                answer = "1";
                break;
            default:
                answer = null;
                break;
        }
        // The submit button is hidden before submitting, since the choice itself sends the answer.
        // The answer, null included, is then stored on the current item.
        this.activity.submitBtn.setVisibility(View.GONE);
        QuestionDoExamActivity.submitAnswer(this.activity, answer);
        ((ExamItem) this.activity.examList.get(this.activity.currentIndex)).userAnswer = answer;
    }
}
