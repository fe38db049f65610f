/*
 * Main-thread handler that toasts the message's error text, then shows the favorited image on
 * favoriteBtn and sets favFlag to 1 on the current exam item.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FavoriteErrorHandler extends Handler {
    final QuestionDoExamActivity activity;

    FavoriteErrorHandler(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        this.activity.errorMsg = message.getData().getString("errorMsg");
        Toast.makeText(this.activity, this.activity.errorMsg, 100).show();
        // The icon and the flag change together, so the button and the item's state agree;
        // currentIndex must be valid in examList.
        this.activity.favoriteBtn.setImageResource(R.drawable.exam_favorited_img);
        ((com.gardetor.model.ExamItem) this.activity.examList.get(this.activity.currentIndex)).favFlag = 1;
    }
}
