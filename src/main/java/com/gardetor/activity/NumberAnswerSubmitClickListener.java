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
        // Two digit picks form one number: tempIndex 4 and tempIndex2 7 give "47"; either still -1
        // submits "".
        String answer = (this.activity.tempIndex == -1 || this.activity.tempIndex2 == -1) ? "" : String.valueOf((this.activity.tempIndex * 10) + this.activity.tempIndex2);
        QuestionDoExamActivity.submitAnswer(this.activity, answer);
        ((ExamItem) this.activity.examList.get(this.activity.currentIndex)).userAnswer = answer;
    }
}
