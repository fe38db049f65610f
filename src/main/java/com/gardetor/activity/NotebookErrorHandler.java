package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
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
	 * no-data view. Here 8 is View.GONE and 0 is View.VISIBLE.
	 */
	public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        activity.errorMessage = msg.getData().getString("errorMsg");
        Toast.makeText(activity, activity.errorMessage, 100).show();
        activity.loadingLayout.setVisibility(8);
        activity.otherContentLayout.setVisibility(8);
        activity.noDataLayout.setVisibility(0);
    }
}
