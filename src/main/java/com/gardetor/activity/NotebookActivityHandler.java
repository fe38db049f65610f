/*
 * Handler that keeps a QuestionDoExamNotebookActivity reference; it handles messages only as the
 * base Handler does.
 */
package com.gardetor.activity;

import android.os.Handler;

class NotebookActivityHandler extends Handler{
	final QuestionDoExamNotebookActivity activity;
	
	NotebookActivityHandler(QuestionDoExamNotebookActivity questiondoexamnotebookactivity)
    {
        super();
        activity = questiondoexamnotebookactivity;
    }
}
