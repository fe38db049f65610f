/*
 * Dialog click listener that takes no action, so nothing is deleted and DelfileActivity's
 * selection stays as it was.
 */
package com.gardetor.activity;

import android.content.DialogInterface;

class DelfileCancelListener implements android.content.DialogInterface.OnClickListener {
	final DelfileActivity activity;

	DelfileCancelListener(DelfileActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
