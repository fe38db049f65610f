/*
 * Main-thread handler that shows the message's errorMsg as a toast and moves the screen from the
 * loading view back to the content. The exam list and index stay as they were.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class ErrorToastHandler extends Handler {
    final QuestionDoExamActivity activity;

    ErrorToastHandler(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // The text is also kept in the activity's errorMsg field for later reads.
        this.activity.errorMsg = message.getData().getString("errorMsg");
        Toast.makeText(this.activity, this.activity.errorMsg, 100).show();
        this.activity.loadingLayout.setVisibility(View.GONE);
        this.activity.examContentLayout.setVisibility(View.VISIBLE);
        this.activity.noDataLayout.setVisibility(View.GONE);
    }
}
