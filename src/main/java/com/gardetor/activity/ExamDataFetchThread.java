/*
 * Runs the favorite request for one examId: it checks connectivity, fetches through
 * getFavoriteUrl, and lets handleFavoriteResponse parse the reply into the activity's status and
 * errorMsg. It then posts one message chosen by that status. A success goes to favoriteHandler,
 * and a failure goes to errorTypeHandler tagged "dispose". Unlike the save thread, there is no
 * pause before the connectivity check.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

/**
 * Background fetch of the exercise list for one examId; results and errors reach the UI only as
 * messages to the activity's handlers.
 */
class ExamDataFetchThread extends Thread {
    final QuestionDoExamActivity activity;
    private Context context;
    private int examId;

    public ExamDataFetchThread(QuestionDoExamActivity questionDoExamActivity, int examId, Context context) {
        this.activity = questionDoExamActivity;
        this.examId = examId;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        if (AppUtils.isNetworkAvailable(this.context)) {
            // The returned string is what gets tested and parsed as the reply.
            String response = this.activity.getFavoriteUrl(this.examId);
            // A reply flagged as an error skips parsing and ends in the network-error branch
            // below.
            if (AppUtils.isNotErrorMessage(response)) {
                this.activity.handleFavoriteResponse(this.examId, response);
                // status is read after the response is handled: 1 goes to favoriteHandler, 0 to
                // errorTypeHandler as dispose, other values post nothing.
                if (this.activity.status == 1) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    // The success message holds only errorMsg; favoriteHandler receives no
                    // errorType key.
                    bundle.putString("errorMsg", this.activity.errorMsg);
                    message.setData(bundle);
                    this.activity.favoriteHandler.sendMessage(message);
                    return;
                } else if (this.activity.status == 0) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("errorType", "dispose");
                    bundle.putString("errorMsg", this.activity.errorMsg);
                    message.setData(bundle);
                    this.activity.errorTypeHandler.sendMessage(message);
                    return;
                } else {
                    return;
                }
            }
            // Reached when the reply fails the error test. errorMsg is set on the activity first,
            // so the bundle and the field match.
            this.activity.errorMsg = "网络异常!";
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("errorType", "dispose");
            bundle.putString("errorMsg", this.activity.errorMsg);
            message.setData(bundle);
            this.activity.errorTypeHandler.sendMessage(message);
            return;
        }
        // No network connection ends in a dispose message to errorTypeHandler.
        this.activity.errorMsg = "网络未连接!";
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("errorType", "dispose");
        bundle.putString("errorMsg", this.activity.errorMsg);
        message.setData(bundle);
        this.activity.errorTypeHandler.sendMessage(message);
    }
}
