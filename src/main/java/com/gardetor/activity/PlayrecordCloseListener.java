/*
 * Click listener that finishes PlayrecordActivity.
 */
package com.gardetor.activity;

import android.view.View;

class PlayrecordCloseListener implements View.OnClickListener {
	
	final PlayrecordActivity outer;
	
	PlayrecordCloseListener(PlayrecordActivity outer) {
		this.outer = outer;
	}
	
	@Override
	public void onClick(View v) {
		outer.finish();
	}
	
}
