package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardetor.adapter.NotebookAdapter2;

import java.util.List;

class NotebookListHandler extends Handler{
	final QuestionDoExamNotebookActivity activity;
	
	public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // msg.obj must be the note List. A new adapter replaces the old one each time. After that
        // only the content layout stays visible.
        activity.noteList = (List)msg.obj;
        NotebookAdapter2 nba2 = new NotebookAdapter2(activity.noteList, activity);
        activity.otherNotebookListView.setAdapter(nba2);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.otherContentLayout.setVisibility(View.VISIBLE);
        activity.noDataLayout.setVisibility(View.GONE);
    }
	
	NotebookListHandler(QuestionDoExamNotebookActivity questiondoexamnotebookactivity)
    {
        super();
        activity = questiondoexamnotebookactivity;
    }
}
