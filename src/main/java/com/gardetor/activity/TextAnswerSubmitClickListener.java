/*
 * Submits the answer field's text exactly as typed, empty text included, and stores the same text
 * as the current item's userAnswer.
 */
package com.gardetor.activity;

import android.view.View;

import com.gardetor.model.ExamItem;

class TextAnswerSubmitClickListener implements View.OnClickListener {
    final QuestionDoExamActivity activity;

    TextAnswerSubmitClickListener(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void onClick(View view) {
        String text = this.activity.answerEdit.getText().toString();
        // No trimming or check comes first, so blank input is submitted as is.
        QuestionDoExamActivity.submitAnswer(this.activity, text);
        ((ExamItem) this.activity.examList.get(this.activity.currentIndex)).userAnswer = text;
    }
}
