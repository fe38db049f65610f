/*
 * Performs the network check, buildErrorUrl, parseClassList and a branch on status, in that order,
 * on a worker thread. classList is handed over by reference in msg.obj, so the data handler
 * receives the same list object the activity holds. Failure text travels as a bundle copy of
 * activity.message.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

/**
 * Loads the error-question class list off the main thread. Status 1 posts classList to
 * resultHandler. Status 0, an error reply or no network posts errorMsg to errorHandler. Other
 * status values send nothing.
 */
class QuestionErrorsLoadThread extends Thread {

    final QuestionErrorsActivity activity;
    private Context context;

    public QuestionErrorsLoadThread(QuestionErrorsActivity activity,
                                    Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        if (AppUtils.isNetworkAvailable(context)) {
            // The returned string is treated as the reply body and is checked for an error before
            // parsing.
            String result = activity.buildErrorUrl();
            if (AppUtils.isNotErrorMessage(result)) {
                activity.parseClassList(result);

                // For example, status 1 posts classList to resultHandler and status 0 posts
                // message to errorHandler. Status 2 posts nothing.
                if (activity.status == 1) {
                    Message message = new Message();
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
                // This overwrites activity.message, so the shared field also holds this network
                // error.
                activity.message = "网络异常!";
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("errorMsg", activity.message);
                message.setData(bundle);
                activity.errorHandler.sendMessage(message);
            }

        } else {
            // No request is made on this branch, so classList and status keep their earlier
            // values.
            activity.message = "网络未连接!";
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("errorMsg", activity.message);
            message.setData(bundle);
            activity.errorHandler.sendMessage(message);

        }
    }

}
