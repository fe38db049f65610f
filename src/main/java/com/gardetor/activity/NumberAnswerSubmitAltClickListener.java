/*
 * Joins the activity's two digit picks into one number string, submits it, and records the same
 * string as the current item's userAnswer.
 */
package com.gardetor.activity;

import android.view.View;

import com.gardetor.model.ExamItem;

class NumberAnswerSubmitAltClickListener implements View.OnClickListener {
    final QuestionDoExamActivity activity;

    NumberAnswerSubmitAltClickListener(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void onClick(View view) {
        // Tens from decadeIndex, units from unitIndex: 0 and 5 give "5", not "05"; an unset pick
        // yields "".
        String answer = (this.activity.decadeIndex == -1 || this.activity.unitIndex == -1) ? "" : String.valueOf((this.activity.decadeIndex * 10) + this.activity.unitIndex);
        // The answer is stored on the item even when it is empty, after submitAnswer has run.
        QuestionDoExamActivity.submitAnswer(this.activity, answer);
        ((ExamItem) this.activity.examList.get(this.activity.currentIndex)).userAnswer = answer;
    }
}
