/*
 * Closes HelpActivity when the attached view is clicked.
 */
package com.gardetor.activity;

import android.view.View;

class HelpCloseListener implements View.OnClickListener {
	
	final HelpActivity activity;

	HelpCloseListener(HelpActivity activity){
		this.activity = activity;
	}
    @Override
    public void onClick(View v) {
            activity.finish();
    }

}
