/*
 * Handler bound to QuestionBlankExamTier2Activity that adds no message handling of its own.
 */
package com.gardetor.activity;

import android.os.Handler;

class BlankExamHandler extends Handler {
	
	final QuestionBlankExamTier2Activity outer;
	
	BlankExamHandler(QuestionBlankExamTier2Activity outer) {
		super();
		this.outer = outer;
	}
	
}
