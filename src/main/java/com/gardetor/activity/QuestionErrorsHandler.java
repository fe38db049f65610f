/*
 * Holds the error-question activity and overrides no method, so messages sent to it are ignored.
 */
package com.gardetor.activity;

import android.os.Handler;

class QuestionErrorsHandler extends Handler {

    final QuestionErrorsActivity activity;

    QuestionErrorsHandler(QuestionErrorsActivity activity) {
        super();
        this.activity = activity;
    }

}
