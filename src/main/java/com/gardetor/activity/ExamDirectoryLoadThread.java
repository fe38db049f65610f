/*
 * Runs the check, fetch and parse steps for one classId on a worker thread. buildExamUrl supplies
 * the reply text and parseExamList runs on it. The branch on status then picks the handler. Unlike
 * ExamDirectoryReportLoadThread, the success message carries only the rules list, with no examTime
 * or statistics.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

/**
 * Loads the directory rules for one paper off the main thread. Status 1 posts rulesList to
 * fetchHandler. Status 0, an error reply or no network posts errorMsg to errorHandler. Other status
 * values send nothing.
 */
class ExamDirectoryLoadThread extends Thread {

    final QuestionExamDirectoryActivity activity;
    private int classId;
    private Context context;

    public ExamDirectoryLoadThread(QuestionExamDirectoryActivity activity,
                                   int classId, Context context) {
        super();
        this.activity = activity;
        this.classId = classId;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        // The context given at construction is used only for this check.
        if (AppUtils.isNetworkAvailable(context)) {
            // The return value is treated as the reply body, not as a URL: it is tested for an
            // error and then parsed.
            String result = activity.buildExamUrl(classId);
            if (AppUtils.isNotErrorMessage(result)) {
                // The same classId goes to the parser. Only a resulting status of 1 or 0 leads to
                // a message being sent.
                activity.parseExamList(classId, result);

                if (activity.status == 1) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    message.obj = activity.rulesList;
                    message.setData(bundle);
                    activity.fetchHandler.sendMessage(message);
                } else if (activity.status == 0) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("errorMsg", activity.message);
                    message.setData(bundle);
                    activity.errorHandler.sendMessage(message);
                }
            } else {
                // This is stored on the activity before bundling, so the activity's message field
                // holds this text afterwards.
                activity.message = "网络异常!";
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("errorMsg", activity.message);
                message.setData(bundle);
                activity.errorHandler.sendMessage(message);
            }

        } else {
            // No request or parse happens on this branch, so rulesList and status keep their
            // previous values.
            activity.message = "网络未连接!";
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("errorMsg", activity.message);
            message.setData(bundle);
            activity.errorHandler.sendMessage(message);

        }
    }

}
