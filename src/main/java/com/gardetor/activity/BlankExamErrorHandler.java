/*
 * Reports a failed exam paper load for QuestionBlankExamTier2Activity: it toasts the error and
 * switches the screen to its no-data layout.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class BlankExamErrorHandler extends Handler {
	
	final QuestionBlankExamTier2Activity outer;
	
	BlankExamErrorHandler(QuestionBlankExamTier2Activity outer) {
		super();
		this.outer = outer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The key here is lower-case "errorMsg", unlike the "ErrorMsg" key the course list
		// handlers read.
		outer.errorMessage = msg.getData().getString("errorMsg");
		Toast.makeText(outer, outer.errorMessage, 100).show();
		
		outer.loadingLayout.setVisibility(View.GONE);
		outer.contentLayout.setVisibility(View.GONE);
		outer.noDataLayout.setVisibility(View.VISIBLE);
	}
	
}
