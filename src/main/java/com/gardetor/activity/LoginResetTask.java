/*
 * Timer task that resets LoginActivity's static back-press flags, setting backPressed to false and
 * exitTipShown to true; it runs on the Timer's thread.
 */
package com.gardetor.activity;

import java.util.TimerTask;

class LoginResetTask extends TimerTask {
	
	final LoginActivity activity;
	
	LoginResetTask(LoginActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		LoginActivity.backPressed = false;
		LoginActivity.exitTipShown = true;
	}

}
