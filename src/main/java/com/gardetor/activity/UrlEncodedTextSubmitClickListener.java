/*
 * Submits the answer text in URL-encoded form while keeping the plain text as the current item's
 * userAnswer.
 */
package com.gardetor.activity;

import android.view.View;

import com.gardetor.model.ExamItem;

import java.net.URLEncoder;

class UrlEncodedTextSubmitClickListener implements View.OnClickListener {
    final QuestionDoExamActivity activity;

    UrlEncodedTextSubmitClickListener(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void onClick(View view) {
        String text = this.activity.answerEdit.getText().toString();
        // URLEncoder turns "a b" into "a+b"; only the submitted copy is encoded, not the stored
        // one.
        String encoded = URLEncoder.encode(text);
        QuestionDoExamActivity.submitAnswer(this.activity, encoded);
        ((ExamItem) this.activity.examList.get(this.activity.currentIndex)).userAnswer = text;
    }
}
