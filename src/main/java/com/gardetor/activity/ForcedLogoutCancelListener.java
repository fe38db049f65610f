/*
 * Dialog button that cancels the forced-logout dialog and then finishes MyCourseZhuheActivity.
 */
package com.gardetor.activity;

import android.content.DialogInterface;

class ForcedLogoutCancelListener implements DialogInterface.OnClickListener {
	
	final ForcedLogoutHandler outer;
	
	ForcedLogoutCancelListener(ForcedLogoutHandler outer) {
		this.outer = outer;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		outer.outer.finish();
	}
	
}
