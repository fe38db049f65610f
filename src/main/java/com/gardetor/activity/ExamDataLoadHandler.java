/*
 * Main-thread handler that installs a loaded exam page and its metadata on the activity, picks
 * which question to show, then redraws and reveals the content.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class ExamDataLoadHandler extends Handler {
    final QuestionDoExamActivity activity;

    ExamDataLoadHandler(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        this.activity.examList = (ArrayList) message.obj;
        int loadType = message.getData().getInt("loadtype");
        // selectOnly is a one-shot flag: when set, currentIndex is left alone and the flag is
        // cleared. Otherwise loadtype 0 starts at the first question and 1 at the last (a 10-item
        // list gives index 9). Any other loadtype keeps the old index.
        if (this.activity.selectOnly) {
            this.activity.selectOnly = false;
        } else if (!this.activity.selectOnly) {
            if (loadType == 0) {
                this.activity.currentIndex = 0;
            } else if (loadType == 1) {
                this.activity.currentIndex = this.activity.examList.size() - 1;
            }
        }
        // Ints missing from the bundle read as 0, and a missing examTypeStr reads as null.
        this.activity.currentRulesId = message.getData().getInt("RulesId");
        this.activity.nextRulesId = message.getData().getInt("nextRulesId");
        this.activity.examCount = message.getData().getInt("examNum");
        this.activity.paperTitle = message.getData().getString("examTypeStr");
        // refreshView runs only after the list, index, and metadata are all set, so it draws a
        // consistent page.
        this.activity.refreshView();
        this.activity.loadingLayout.setVisibility(View.GONE);
        this.activity.examContentLayout.setVisibility(View.VISIBLE);
        this.activity.noDataLayout.setVisibility(View.GONE);
    }
}
