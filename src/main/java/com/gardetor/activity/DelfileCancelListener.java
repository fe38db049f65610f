package com.gardetor.activity;

import android.content.DialogInterface;

class DelfileCancelListener implements android.content.DialogInterface.OnClickListener {
	final DelfileActivity activity;

	DelfileCancelListener(DelfileActivity delfileactivity) {
		super();
		this.activity = delfileactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
