/*
 * Receives the loaded paper list and shows it. It stores the list on the activity, wraps it in a
 * new PaperTier2Adapter for recordListView, and shows the content layout while hiding the loading
 * and no-data views.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardetor.adapter.PaperTier2Adapter;
import com.gardetor.model.PaperInfo;

import java.util.ArrayList;

class DoProblemRecordTier2DataHandler extends Handler {

    final QuestionDoProblemRecordTier2Activity activity;

    DoProblemRecordTier2DataHandler(QuestionDoProblemRecordTier2Activity activity) {
        // super() binds this handler to the looper of the thread that creates it, and
        // handleMessage runs there.
        super();
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only the ArrayList type is checked here; the PaperInfo element type is not.
        activity.paperList = (ArrayList<PaperInfo>) msg.obj;
        PaperTier2Adapter adapter = new PaperTier2Adapter(activity.paperList, activity);
        activity.recordListView.setAdapter(adapter);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.noDataLayout.setVisibility(View.GONE);
    }
}
