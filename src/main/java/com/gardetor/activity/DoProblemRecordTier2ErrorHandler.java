/*
 * Shows a load failure. The errorMsg string from the message bundle is stored on the activity and
 * toasted, and only the no-data layout stays visible.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class DoProblemRecordTier2ErrorHandler extends Handler {

    final QuestionDoProblemRecordTier2Activity activity;

    DoProblemRecordTier2ErrorHandler(QuestionDoProblemRecordTier2Activity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // This is null when the bundle has no errorMsg entry.
        activity.message = msg.getData().getString("errorMsg");
        Toast.makeText(activity, activity.message, 100).show();
        activity.loadingLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.VISIBLE);
    }
}
