/*
 * Reports a directory load failure. It stores the bundled errorMsg on the activity, toasts it, and
 * swaps the loading and directory layouts for the no-data layout.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class ExamDirectoryErrorHandler extends Handler {

    final QuestionExamDirectoryActivity activity;

    ExamDirectoryErrorHandler(QuestionExamDirectoryActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // This is null when the bundle has no errorMsg.
        activity.message = msg.getData().getString("errorMsg");
        Toast.makeText(activity, activity.message, 100).show();
        activity.loadingLayout.setVisibility(View.GONE);
        activity.examDirectoryLayout.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.VISIBLE);
    }
}
