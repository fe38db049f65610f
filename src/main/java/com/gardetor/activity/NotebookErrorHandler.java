package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class NotebookErrorHandler extends Handler{
	final QuestionDoExamNotebookActivity activity;
	
	NotebookErrorHandler(QuestionDoExamNotebookActivity questiondoexamnotebookactivity)
    {
        super();
        activity = questiondoexamnotebookactivity;
    }

	/**
	 * Shows the errorMsg string from the bundle, then hides loading and content and shows the
	 * no-data view.
	 */
	public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        activity.errorMessage = msg.getData().getString("errorMsg");
        Toast.makeText(activity, activity.errorMessage, 100).show();
        activity.loadingLayout.setVisibility(View.GONE);
        activity.otherContentLayout.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.VISIBLE);
    }
}
