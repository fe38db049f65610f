/*
 * Fetches and parses papers for the categoryId fixed at construction. It calls buildPaperUrl and
 * then parsePaperList, and reports through the activity's handlers. There is no setter for the
 * category, and a Thread can be started only once, so each category load needs a new thread.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

/**
 * Loads the paper list for one category off the main thread. The activity itself serves as the
 * Context. Status 1 posts paperList to resultHandler. Status 0, an error reply or no network posts
 * an errorMsg bundle to errorHandler. Any other status sends nothing.
 */
class DoProblemRecordTier2LoadThread extends Thread {

    final QuestionDoProblemRecordTier2Activity activity;
    private int categoryId;

    public DoProblemRecordTier2LoadThread(QuestionDoProblemRecordTier2Activity activity,
                                          int categoryId) {
        super();
        this.activity = activity;
        this.categoryId = categoryId;
    }

    @Override
    public void run() {
        super.run();
        if (AppUtils.isNetworkAvailable(activity)) {
            String result = activity.buildPaperUrl(categoryId);
            if (AppUtils.isNotErrorMessage(result)) {
                // This gets the same categoryId. The branch below reads status, message and
                // paperList after it returns.
                activity.parsePaperList(categoryId, result);

                // For example, status 1 sends paperList as msg.obj, which
                // DoProblemRecordTier2DataHandler casts back to an ArrayList. Status 2 would send
                // nothing at all.
                if (activity.status == 1) {
                    Message message = new Message();
                    message.obj = activity.paperList;
                    activity.resultHandler.sendMessage(message);
                } else if (activity.status == 0) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("errorMsg", activity.message);
                    message.setData(bundle);
                    activity.errorHandler.sendMessage(message);
                }
            } else {
                // The activity's message field is overwritten before bundling, so it still holds
                // this text after the thread ends.
                activity.message = "网络异常!";
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("errorMsg", activity.message);
                message.setData(bundle);
                activity.errorHandler.sendMessage(message);
            }

        } else {
            // This branch makes no request, so paperList and status keep the values from any
            // earlier load.
            activity.message = "网络未连接!";
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("errorMsg", activity.message);
            message.setData(bundle);
            activity.errorHandler.sendMessage(message);

        }
    }

}
