/*
 * Dialog click listener that shows a progress dialog on DelfileActivity and starts
 * DelfileDeleteThread to do the deletion.
 */
package com.gardetor.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class DelfileConfirmListener implements android.content.DialogInterface.OnClickListener {
	final DelfileActivity activity;

	DelfileConfirmListener(DelfileActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is stored on the activity before the thread starts, so that
		// DelfileRefreshHandler can dismiss it when the thread reports back.
		activity.progressDialog = ProgressDialog.show(activity, null,
				"\u6B63\u5728\u5220\u9664\u6587\u4EF6\u3002\u3002\u3002");
		(new DelfileDeleteThread(activity)).start();
	}
}
