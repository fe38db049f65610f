/*
 * Finishes BJClassActivity when the view is clicked.
 */
package com.gardetor.activity;

import android.view.View;

class BJClassCloseListener implements View.OnClickListener 
{
	final BJClassActivity activity;

	BJClassCloseListener(BJClassActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.finish();
	}
}
