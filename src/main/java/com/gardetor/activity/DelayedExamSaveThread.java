/*
 * Worker thread that waits 200 ms, sends the given parameter map through the activity's save
 * request, and turns the outcome into a message for a main-thread handler. The activity parses the
 * reply into its shared status and errorMsg fields. This thread reads those fields right after
 * handleSaveResponse returns to pick between saveHandler and errorTypeHandler. Every failure path
 * sets errorMsg on the activity before bundling it, so the handler and the activity hold the same
 * text.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

import java.util.Map;

class DelayedExamSaveThread extends Thread {
    final QuestionDoExamActivity activity;
    private Context context;
    private Map params;

    public DelayedExamSaveThread(QuestionDoExamActivity questionDoExamActivity, Map map, Context context) {
        this.activity = questionDoExamActivity;
        this.params = map;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        try {
            // An interrupt during the pause is only printed, and the save still goes ahead.
            sleep(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (AppUtils.isNetworkAvailable(this.context)) {
            // The string returned here is the one tested and parsed as the server reply.
            String response = this.activity.buildSaveUrl(this.params);
            // A reply that AppUtils flags as an error skips parsing and falls through to the
            // network-error message below.
            if (AppUtils.isNotErrorMessage(response)) {
                this.activity.handleSaveResponse(this.params, response);
                // status 1 goes to saveHandler without an errorType; 0 goes to errorTypeHandler
                // as dispose; other values send nothing.
                if (this.activity.status == 1) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    // The success message carries errorMsg only, and it goes to saveHandler, not
                    // to the error handler.
                    bundle.putString("errorMsg", this.activity.errorMsg);
                    message.setData(bundle);
                    this.activity.saveHandler.sendMessage(message);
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
            // Reached when the reply fails the error test: errorMsg is replaced before it is
            // copied into the bundle.
            this.activity.errorMsg = "网络异常!";
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("errorType", "dispose");
            bundle.putString("errorMsg", this.activity.errorMsg);
            message.setData(bundle);
            this.activity.errorTypeHandler.sendMessage(message);
            return;
        }
        // No network connection posts a dispose message to errorTypeHandler and nothing is saved.
        this.activity.errorMsg = "网络未连接!";
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("errorType", "dispose");
        bundle.putString("errorMsg", this.activity.errorMsg);
        message.setData(bundle);
        this.activity.errorTypeHandler.sendMessage(message);
    }
}
