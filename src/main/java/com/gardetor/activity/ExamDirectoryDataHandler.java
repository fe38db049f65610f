/*
 * Shows the loaded directory rules. msg.obj replaces rulesList, a DirectoryAdapter is built from
 * it plus the activity's user, paper, mode, timing and class fields, and the directory layout
 * replaces the loading view.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardetor.adapter.DirectoryAdapter;

import java.util.List;

class ExamDirectoryDataHandler extends Handler {

    final QuestionExamDirectoryActivity activity;

    ExamDirectoryDataHandler(QuestionExamDirectoryActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.rulesList = (List) msg.obj;
        // The adapter gets whatever examTime and startSeconds the activity holds now. Unlike
        // ExamDirectoryReportHandler, this handler does not first take examTime from the message.
        DirectoryAdapter mAdapter = new DirectoryAdapter(activity, activity.rulesList,
                activity.userName, activity.userPwd, activity.paperId, activity.paperName, activity.doExamType,
                activity.doModeType, activity.startSeconds, activity.examTime, activity.classId);
        activity.directoryListView.setAdapter(mAdapter);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.examDirectoryLayout.setVisibility(View.VISIBLE);
        activity.noDataLayout.setVisibility(View.GONE);
    }
}
