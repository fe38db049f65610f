/*
 * Shows the loaded error-question classes. msg.obj replaces classList, an ErrorExamAdapter is
 * built from it with the activity and the user's name and password, and the content layout
 * replaces the loading view.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardetor.adapter.ErrorExamAdapter;

import java.util.List;

class QuestionErrorsDataHandler extends Handler {

    final QuestionErrorsActivity activity;

    QuestionErrorsDataHandler(QuestionErrorsActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The raw List cast checks only that msg.obj is a List.
        activity.classList = (List) msg.obj;
        ErrorExamAdapter adapter = new ErrorExamAdapter(activity.classList, activity,
                activity.userName, activity.userPwd);
        activity.recordListView.setAdapter(adapter);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.noDataLayout.setVisibility(View.GONE);
    }
}
