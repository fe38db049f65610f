package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

/**
 * Loads one page of notes for a class off the main thread. Status 1 posts notes to refreshHandler.
 * Status 0, an error reply or no network posts errorMsg to errorHandler. Other status values send
 * nothing.
 */
class MyNotebookLoadThread extends Thread {

    final QuestionMyNotebookActivity activity;
    private int classId;
    private int notesId;
    private Context context;

    public MyNotebookLoadThread(QuestionMyNotebookActivity activity,
                                int classId, int notesId, Context context) {
        super();
        this.activity = activity;
        this.classId = classId;
        this.notesId = notesId;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        if (AppUtils.isNetworkAvailable(context)) {
            // The returned string is the server reply for this class and page.
            String result = activity.requestNotes(classId, notesId);
            if (AppUtils.isNotErrorMessage(result)) {
                // This call receives the same classId and notesId, and it sets status,
                // errorMessage and notes for the checks below.
                activity.parseNotes(classId, notesId, result);

                if (activity.status == 1) {
                    Message message = new Message();
                    message.obj = activity.notes;
                    activity.refreshHandler.sendMessage(message);
                } else if (activity.status == 0) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("errorMsg", activity.errorMessage);
                    message.setData(bundle);
                    activity.errorHandler.sendMessage(message);
                }
            } else {
                activity.errorMessage = "网络异常!";
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("errorMsg", activity.errorMessage);
                message.setData(bundle);
                activity.errorHandler.sendMessage(message);
            }

        } else {
            activity.errorMessage = "网络未连接!";
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("errorMsg", activity.errorMessage);
            message.setData(bundle);
            activity.errorHandler.sendMessage(message);

        }
    }

}
