/*
 * Keeps the login form's password field in step with the user-name field. Each edit clears the
 * password and rebuilds the name dropdown from the keys of passwordPrefs. It then refills the
 * password stored under the typed name.
 */
package com.gardetor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.widget.ArrayAdapter;

class AccountTextWatcher implements TextWatcher {

	final LoginActivity activity;

	AccountTextWatcher(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 获取该用户名下的密码
		String encPwd = activity.passwordPrefs.getString(
				activity.usernameText.getText().toString(), "");
		// The stored value is Base64 text. With no entry, the "" default decodes to an empty
		// password, so the field stays blank and focus does not move.
		String decodePwd = new String(
				Base64.decode(encPwd, Base64.DEFAULT));
		activity.pwdText.setText(decodePwd);
		if (activity.pwdText.getText().length() > 0) {
			activity.pwdText.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		activity.pwdText.setText("");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Every key in passwordPrefs is offered as a suggested user name, and the list is rebuilt
		// on each change.
		String[] allUserName = new String[activity.passwordPrefs.getAll()
				.size()];
		allUserName = activity.passwordPrefs.getAll().keySet()
				.toArray(new String[0]);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				activity,
				android.R.layout.simple_dropdown_item_1line,
				allUserName);
		activity.usernameText.setAdapter(adapter);
	}

};
