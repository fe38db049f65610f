package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class NotebookToastHandler extends Handler{
	final QuestionDoExamNotebookActivity activity;
	
	NotebookToastHandler(QuestionDoExamNotebookActivity questiondoexamnotebookactivity)
    {
        super();
        activity = questiondoexamnotebookactivity;
    }

	/**
	 * Clears the note input, shows errorMsg from the bundle and reloads the note list. Layout
	 * visibility is left as it is until the list arrives.
	 */
	public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        activity.errorMessage = msg.getData().getString("errorMsg");
        activity.noteEditText.setText("");
        Toast.makeText(activity, activity.errorMessage, 100).show();
        // Reloads the list so the note just added shows.
        new NotebookLoadThread(activity, activity.examId, activity).start();
    }
}
