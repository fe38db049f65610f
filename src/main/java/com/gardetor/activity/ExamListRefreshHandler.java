/*
 * Main-thread handler that swaps in the exam list from message.obj while keeping currentIndex and
 * the other state, then redraws and shows the content layout.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class ExamListRefreshHandler extends Handler {
    final QuestionDoExamActivity activity;

    ExamListRefreshHandler(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        this.activity.examList = (ArrayList) message.obj;
        // The list is assigned before refreshView so the redraw reads the new items.
        this.activity.refreshView();
        this.activity.loadingLayout.setVisibility(View.GONE);
        this.activity.examContentLayout.setVisibility(View.VISIBLE);
        this.activity.noDataLayout.setVisibility(View.GONE);
    }
}
