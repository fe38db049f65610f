/*
 * Dialog click listener that keeps an AnswerAskActivity reference; its onClick takes no action for
 * any button.
 */
package com.gardetor.activity;

import android.content.DialogInterface;

class AnswerAskDialogListener implements DialogInterface.OnClickListener{

	public void onClick(DialogInterface dialog, int which) {
	}

	final AnswerAskActivity activity;
	
	AnswerAskDialogListener(AnswerAskActivity answerAskActivity)
    {
        super();
        activity = answerAskActivity;
    }
}
