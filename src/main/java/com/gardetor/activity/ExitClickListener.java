/*
 * Click listener that finishes the exam activity it holds, closing the screen no matter which view
 * was clicked.
 */
package com.gardetor.activity;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final QuestionDoExamActivity activity;

    ExitClickListener(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
