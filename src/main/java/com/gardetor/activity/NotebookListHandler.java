package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;

import com.gardetor.adapter.NotebookAdapter2;

import java.util.List;

class NotebookListHandler extends Handler{
	final QuestionDoExamNotebookActivity activity;
	
	public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // msg.obj must be the note List. A new adapter replaces the old one each time. After that
        // only the content layout stays visible, since 8 is GONE and 0 is VISIBLE.
        activity.noteList = (List)msg.obj;
        NotebookAdapter2 nba2 = new NotebookAdapter2(activity.noteList, activity);
        activity.otherNotebookListView.setAdapter(nba2);
        activity.loadingLayout.setVisibility(8);
        activity.otherContentLayout.setVisibility(0);
        activity.noDataLayout.setVisibility(8);
    }
	
	NotebookListHandler(QuestionDoExamNotebookActivity questiondoexamnotebookactivity)
    {
        super();
        activity = questiondoexamnotebookactivity;
    }
}
