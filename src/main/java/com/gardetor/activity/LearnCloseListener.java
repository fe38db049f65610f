/*
 * Closes LearnActivity when the attached view is clicked.
 */
package com.gardetor.activity;

import android.view.View;

class LearnCloseListener implements View.OnClickListener {
	
	final LearnActivity activity;

	LearnCloseListener(LearnActivity activity){
		this.activity = activity;
	}
    @Override
    public void onClick(View v) {
    	activity.finish();
    }

}
