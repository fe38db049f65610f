/*
 * Ends the first-run guide. It stores "isfirst" as 1 in the guide's preferences, opens
 * LoginActivity, and finishes the guide so back does not return to it.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;

class GuideFinishListener implements View.OnClickListener {
	
	final GuideActivity activity;
	
	GuideFinishListener(GuideActivity activity){
		this.activity=activity;
	}
    @Override
    public void onClick(View v) {
    	activity.prefs.edit().putInt("isfirst", 1).commit();   
    	Intent intent = new Intent(activity,
    	LoginActivity.class);   
    	activity.startActivity(intent);  
    	activity.finish();
}
}
