/*
 * Holds the directory activity but overrides no method, so messages sent to it are ignored.
 */
package com.gardetor.activity;

import android.os.Handler;

class ExamDirectoryHandler extends Handler {

    final QuestionExamDirectoryActivity activity;

    ExamDirectoryHandler(QuestionExamDirectoryActivity activity) {
        super();
        this.activity = activity;
    }
}
