/*
 * Receives the login result text under "ValideStr" and stores it in errorText. It then dismisses
 * the login dialog if one exists and shows the text as a toast.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class LoginValidateHandler extends Handler {

	final LoginActivity activity;

	LoginValidateHandler(LoginActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		activity.errorText = bundle.getString("ValideStr");
		// loginDialog is null when no login click has created it.
		if (activity.loginDialog != null) {
			activity.loginDialog.dismiss();
		}
		activity.showToast(activity.errorText);
	}

};
