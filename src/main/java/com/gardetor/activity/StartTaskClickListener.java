/*
 * On click, starts an ExamInfoLoadThread with the activity's paperId and elapsedSeconds, passing
 * the activity in two argument positions.
 */
package com.gardetor.activity;

import android.view.View;

class StartTaskClickListener implements View.OnClickListener {
    final QuestionDoExamActivity activity;

    StartTaskClickListener(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void onClick(View view) {
        new ExamInfoLoadThread(this.activity, this.activity.paperId, this.activity.elapsedSeconds, this.activity).start();
    }
}
