/*
 * Shows a notes load failure. The bundled errorMsg is kept in the activity's errorMessage field
 * and toasted, and the no-data layout replaces the loading and content layouts.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class MyNotebookErrorHandler extends Handler {

    final QuestionMyNotebookActivity activity;

    MyNotebookErrorHandler(QuestionMyNotebookActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // This uses errorMessage, not message, because that is the field MyNotebookLoadThread
        // writes before bundling.
        activity.errorMessage = msg.getData().getString("errorMsg");
        Toast.makeText(activity, activity.errorMessage, 100).show();
        activity.loadingLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.VISIBLE);
    }
}
