/*
 * Starts a login on click. It shows a cancelable, indeterminate progress dialog stored on
 * LoginActivity and runs LoginRunnable on a new thread; LoginValidateHandler dismisses the dialog
 * later.
 */
package com.gardetor.activity;

import android.app.ProgressDialog;
import android.view.View;

class LoginClickListener implements View.OnClickListener {
	
	final LoginActivity activity;

	LoginClickListener(LoginActivity activity){
		this.activity = activity;
	}
    @Override
    @SuppressWarnings("deprecation")
    public void onClick(View v) {
            activity.loginDialog = ProgressDialog.show(activity, null,
                            "用户登录中，请稍后...", true, true);
            activity.loginDialog.setProgressStyle(android.R.style.Widget_ProgressBar);
            // The login work runs off the UI thread.
            new Thread(new LoginRunnable(activity)).start();

    }

};
