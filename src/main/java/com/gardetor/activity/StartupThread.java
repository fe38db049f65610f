/*
 * Runs the start sequence on a background thread. It seeds defaults when settingPrefs lacks
 * Isfirst, calls markNotFirst when guidePrefs has Isfirst, and waits two seconds. It then opens
 * GuideActivity if guidePrefs' isfirst int is 0, or otherwise starts CheckUpdateTask with the
 * version code.
 */
package com.gardetor.activity;

import android.content.Intent;

class StartupThread extends Thread {
	final StartAcitivity activity;
	
	StartupThread(StartAcitivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {
		try {
			if(!activity.settingPrefs.contains("Isfirst")){
			activity.initDefaults(activity.settingPrefs);
			}
			if(!activity.guidePrefs.contains("Isfirst")){
			 }else{
			  activity.markNotFirst(activity.guidePrefs);
			 }
		Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// A missing isfirst reads as 0, so an empty guidePrefs leads to the guide. An interrupted
		// sleep still reaches this branch.
		if(activity.guidePrefs.getInt("isfirst", 0) == 0){
			Intent intent = new Intent(activity,GuideActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}else{
		   //check for updates
		new CheckUpdateTask(activity).execute("checkup.asp?act=check&apptype=1&appcode="+activity.getVersionCode());
	}
}
}
