/*
 * Finishes Class2Activity when the view is clicked.
 */
package com.gardetor.activity;

import android.view.View;

class Class2CloseListener implements View.OnClickListener 
{
	final Class2Activity activity;

	Class2CloseListener(Class2Activity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.finish();
	}
}
