/*
 * Submits the number formed by the tens and units picks and copies that string into the current
 * exam item's userAnswer.
 */
package com.gardetor.activity;

import android.view.View;

import com.gardetor.model.ExamItem;

class NumberAnswerSubmitClickListener implements View.OnClickListener {
    final QuestionDoExamActivity activity;

    NumberAnswerSubmitClickListener(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void onClick(View view) {
        // Two digit picks form one number: decadeIndex 4 and unitIndex 7 give "47"; either still -1
        // submits "".
        String answer = (this.activity.decadeIndex == -1 || this.activity.unitIndex == -1) ? "" : String.valueOf((this.activity.decadeIndex * 10) + this.activity.unitIndex);
        // The item is updated right after submitting, whatever submitAnswer does with an empty
        // string.
        QuestionDoExamActivity.submitAnswer(this.activity, answer);
        ((ExamItem) this.activity.examList.get(this.activity.currentIndex)).userAnswer = answer;
    }
}
