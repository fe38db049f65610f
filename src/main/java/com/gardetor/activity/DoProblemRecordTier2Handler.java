/*
 * Holds the tier-two record activity but overrides no method, so any message it gets is ignored.
 */
package com.gardetor.activity;

import android.os.Handler;

class DoProblemRecordTier2Handler extends Handler {

    final QuestionDoProblemRecordTier2Activity activity;

    DoProblemRecordTier2Handler(QuestionDoProblemRecordTier2Activity activity) {
        super();
        this.activity = activity;
    }

}
