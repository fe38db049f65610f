/*
 * Main-thread handler that takes a loaded exam list and an answerId from a message and stores both
 * on the activity. It then redraws the activity and switches the screen from the loading view to
 * the question content.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class AnswerIdUpdateHandler extends Handler {
    final QuestionDoExamActivity activity;

    AnswerIdUpdateHandler(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // message.obj must hold an ArrayList. Both fields are set before refreshView, so the
        // redraw sees the new list and id together.
        this.activity.examList = (ArrayList) message.obj;
        this.activity.answerId = message.getData().getInt("answerId");
        this.activity.refreshView();
        this.activity.loadingLayout.setVisibility(View.GONE);
        this.activity.examContentLayout.setVisibility(View.VISIBLE);
        this.activity.noDataLayout.setVisibility(View.GONE);
    }
}
