/*
 * Holds the notebook activity but overrides no method, so incoming messages are ignored.
 */
package com.gardetor.activity;

import android.os.Handler;

class MyNotebookHandler extends Handler {

    final QuestionMyNotebookActivity activity;

    MyNotebookHandler(QuestionMyNotebookActivity activity) {
        super();
        this.activity = activity;
    }
}
