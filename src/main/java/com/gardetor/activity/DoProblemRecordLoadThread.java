/*
 * Runs a network check, a fetch through buildRecordUrl and a parse through parseClassList on a
 * worker thread, then hands the outcome to the activity's handlers. The thread and the handlers
 * share state only through activity fields. The branch reads status, message and classList after
 * parseClassList returns.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

/**
 * Loads the record class list off the main thread and reports the result by handler message.
 * Status 1 posts the list to resultHandler. Status 0, an error reply or no network posts an
 * errorMsg bundle to errorHandler. Any other status posts nothing.
 */
class DoProblemRecordLoadThread extends Thread {

    final QuestionDoProblemRecordActivity activity;
    private Context context;

    public DoProblemRecordLoadThread(QuestionDoProblemRecordActivity activity,
                                     Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        if (AppUtils.isNetworkAvailable(context)) {
            // Despite its name, the returned string is treated as the reply text: it is checked
            // for an error and then parsed.
            String result = activity.buildRecordUrl();
            if (AppUtils.isNotErrorMessage(result)) {
                activity.parseClassList(result);

                // For example, status 1 posts the list and status 0 posts the message. A status of
                // 2 posts nothing, so neither handler runs.
                if (activity.status == 1) {
                    Message message = new Message();
                    // The activity's own list object is passed, so the handler receives the same
                    // instance the parse filled.
                    message.obj = activity.classList;
                    activity.resultHandler.sendMessage(message);
                } else if (activity.status == 0) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("errorMsg", activity.message);
                    message.setData(bundle);
                    activity.errorHandler.sendMessage(message);
                }
            } else {
                // The text is stored on the activity as well as in the bundle, so the shared
                // message field holds the last failure.
                activity.message = "网络异常!";
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("errorMsg", activity.message);
                message.setData(bundle);
                activity.errorHandler.sendMessage(message);
            }

        } else {
            // No request or parse happens on this branch, so status and classList keep their
            // earlier values.
            activity.message = "网络未连接!";
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("errorMsg", activity.message);
            message.setData(bundle);
            activity.errorHandler.sendMessage(message);

        }
    }

}
