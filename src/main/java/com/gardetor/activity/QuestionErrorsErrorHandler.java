/*
 * Shows a failure to load the error-question list. The bundled errorMsg is saved to
 * activity.message and toasted, and only the no-data layout stays visible.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class QuestionErrorsErrorHandler extends Handler {

    final QuestionErrorsActivity activity;

    QuestionErrorsErrorHandler(QuestionErrorsActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // This is null if the sender's bundle has no errorMsg.
        activity.message = msg.getData().getString("errorMsg");
        Toast.makeText(activity, activity.message, 100).show();
        activity.loadingLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.VISIBLE);
    }
}
