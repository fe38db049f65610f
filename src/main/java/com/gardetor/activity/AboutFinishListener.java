/*
 * Click listener that closes the about screen by finishing the activity it was built with.
 */
package com.gardetor.activity;

import android.view.View;
import android.view.View.OnClickListener;

class AboutFinishListener implements OnClickListener{
	final AboutActivity activity;
	
	AboutFinishListener(AboutActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();  //关闭当前程序页面
	}

	
}
