/*
 * Moves focus to the password field when the keyboard's send action is pressed in the attached
 * field.
 */
package com.gardetor.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
	
	final LoginActivity activity;

	LoginEditorActionListener(LoginActivity activity){
		this.activity = activity;
	}
	
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEND){
        	activity.pwdText.requestFocus();
        }
        // Returning false lets the default editor action handling also run.
        return false;
    }

};
