/*
 * Logs in against the local database: the typed password is Base64-encoded and checked through
 * dbHelper, and on success MainActivity starts with login type "1" and the username.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.util.Base64;
import android.view.View;

class OfflineLoginClickListener implements View.OnClickListener{
	final LoginActivity activity;

	OfflineLoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String username = activity.usernameText.getText().toString();
		String pwd = activity.pwdText.getText().toString();
		// A user unknown locally is told to log in online first; the password is not checked then.
		if (activity.dbHelper.userExists(username)) {
			String encodedPwd = Base64.encodeToString(pwd.getBytes(),
					Base64.DEFAULT);
			if (activity.dbHelper.checkUserLogin(username, encodedPwd)) {
				activity.showToast("登录成功！");
				activity.loginType = "1";
				Intent intent = new Intent(activity,
						MainActivity.class);
				intent.putExtra("Logintype", activity.loginType);
				intent.putExtra("Username", username);
				activity.startActivity(intent);
			} else {
				activity.showToast("密码错误！");
			}
		} else {
			activity.showToast("请先在线登录！");
		}
	}
}
