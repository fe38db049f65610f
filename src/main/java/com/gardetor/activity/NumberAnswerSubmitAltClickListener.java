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
        // Tens from tempIndex, units from tempIndex2: 0 and 5 give "5", not "05"; an unset pick
        // yields "".
        String answer = (this.activity.tempIndex == -1 || this.activity.tempIndex2 == -1) ? "" : String.valueOf((this.activity.tempIndex * 10) + this.activity.tempIndex2);
        QuestionDoExamActivity.submitAnswer(this.activity, answer);
        ((ExamItem) this.activity.examList.get(this.activity.currentIndex)).userAnswer = answer;
    }
}
