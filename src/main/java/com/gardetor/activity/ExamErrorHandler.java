/*
 * Main-thread handler for a failed exam step. It clears both digit picks, records the error text,
 * keeps the current answer in one mode, and shows the error as a toast.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gardetor.model.ExamItem;

class ExamErrorHandler extends Handler {
    final QuestionDoExamActivity activity;

    ExamErrorHandler(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Setting both digits to -1 makes the number submit listeners send an empty answer until
        // both digits are picked again.
        this.activity.decadeIndex = -1;
        this.activity.unitIndex = -1;
        this.activity.errorMsg = message.getData().getString("errorMsg");
        // Only when redoing wrong answers in exam mode is the current answer kept, keyed by the
        // exam id as a string.
        if (this.activity.examType.equals("doErrorExam") && this.activity.doMode.equals("doExam")) {
            // examList must be loaded and currentIndex valid here, since both the id and the
            // answer are read from the current item.
            this.activity.savedAnswers.put(String.valueOf(((ExamItem) this.activity.examList.get(this.activity.currentIndex)).examId), ((ExamItem) this.activity.examList.get(this.activity.currentIndex)).userAnswer);
        }
        Toast.makeText(this.activity, this.activity.errorMsg, 100).show();
        if (this.activity.examType.equals("doExam")) {
            return;
        }
        this.activity.examType.equals("doExercise");
    }
}
