package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;

import com.gardetor.app.AppUtils;

/**
 * Reads the "isOnline" reply. Anything but exactly "True" starts a new login whose result goes to
 * loginHandler.
 */
class PlayrecordOnlineHandler extends Handler {
	
	final PlayrecordActivity outer;
	
	PlayrecordOnlineHandler(PlayrecordActivity outer) {
		super();
		this.outer = outer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		outer.onlineStatus = msg.getData().getString("isOnline");
		if (outer.onlineStatus.equals("True")) {
			
		} else {
			AppUtils.startLogin(outer.userName, outer.userPwd, outer.loginHandler);
		}
	}
	
}
