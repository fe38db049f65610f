/*
 * Reads the checked radio id when submit is clicked and maps 0 to "0" and 1 to "1", then submits
 * it. Only for those two ids does it hide the button and record the answer on the current item.
 */
package com.gardetor.activity;

import android.view.View;

import com.gardetor.model.ExamItem;

class RadioAnswerSubmitClickListener implements View.OnClickListener {
    final QuestionDoExamActivity activity;

    RadioAnswerSubmitClickListener(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void onClick(View view) {
        String answer;
        int checkedRadioButtonId = this.activity.optionGroup.getCheckedRadioButtonId();
        switch (checkedRadioButtonId) {
            case 0:
                answer = "0";
                break;
            case 1:
                answer = "1";
                break;
            // No check returns -1, and any id above 1 also lands here, so both give null.
            default:
                answer = null;
                break;
        }
        // submitAnswer refuses null with a toast; the question then stays open to an answer.
        QuestionDoExamActivity.submitAnswer(this.activity, answer);
        if (answer == null) {
            return;
        }
        // Runs only after a non-null answer, so the button stays visible for another try.
        this.activity.submitBtn.setVisibility(View.GONE);
        ((ExamItem) this.activity.examList.get(this.activity.currentIndex)).userAnswer = answer;
    }
}
