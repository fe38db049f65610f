/*
 * Finishes Class1Activity when the view is clicked.
 */
package com.gardetor.activity;

import android.view.View;

class Class1CloseListener implements View.OnClickListener 
{
	final Class1Activity activity;

	Class1CloseListener(Class1Activity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.finish();
	}
}
