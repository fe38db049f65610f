/*
 * Main-thread handler that installs a loaded exam list and, for a directory entry, moves to the
 * first question. It then copies that question's addTime onto the activity, redraws, and shows the
 * content view.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardetor.model.ExamItem;

import java.util.ArrayList;

class DirectoryQuestionLoadHandler extends Handler {
    final QuestionDoExamActivity activity;

    DirectoryQuestionLoadHandler(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        this.activity.examList = (ArrayList) message.obj;
        // entryType must be non-null here. Any other entry type keeps the previous currentIndex.
        if (this.activity.entryType.equals("directoryEntry")) {
            this.activity.currentIndex = 0;
        }
        // The index reused from before must be valid for the new list, since the current item is
        // read right away to fill addTime.
        this.activity.addTime = ((ExamItem) this.activity.examList.get(this.activity.currentIndex)).addTime;
        message.getData().getInt("loadtype");
        this.activity.refreshView();
        this.activity.loadingLayout.setVisibility(View.GONE);
        this.activity.examContentLayout.setVisibility(View.VISIBLE);
        this.activity.noDataLayout.setVisibility(View.GONE);
    }
}
