/*
 * Shows the loaded notes. msg.obj replaces activity.notes, a new NotebookAdapter built from those
 * notes and className is set on listView, and the content layout replaces the loading view.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardetor.adapter.NotebookAdapter;
import com.gardetor.model.ResourceInfo;

import java.util.List;

class MyNotebookDataHandler extends Handler {

    final QuestionMyNotebookActivity activity;

    MyNotebookDataHandler(QuestionMyNotebookActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each message replaces notes and the adapter outright, so an earlier list is not merged
        // with the new one.
        activity.notes = (List<ResourceInfo>) msg.obj;
        NotebookAdapter adapter = new NotebookAdapter(activity.notes,
                activity.className, activity);
        activity.listView.setAdapter(adapter);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.noDataLayout.setVisibility(View.GONE);
    }
}
