/*
 * Handler that keeps a QuestionDoProblemRecordActivity reference and handles messages only as the
 * base Handler does.
 */
package com.gardetor.activity;

import android.os.Handler;

class ProblemRecordHandler extends Handler{
	ProblemRecordHandler(QuestionDoProblemRecordActivity problemrecordactivity){
		this.activity = problemrecordactivity;
	}
	final QuestionDoProblemRecordActivity activity;
}
