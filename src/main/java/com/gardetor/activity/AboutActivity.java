/*
 * Shows the about screen. onCreate fills the layout, shows the app's version name from the package
 * manager with a "V" prefix, and wires the return button to an AboutFinishListener built with this
 * activity.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 关于窗口
 */
public class AboutActivity extends Activity {
	private ImageButton backButton; 
	private TextView versionText; 
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        //获取控件句柄
        backButton = (ImageButton)this.findViewById(R.id.returnbtn);
        versionText = (TextView)this.findViewById(R.id.versionstext);
        
        //显示版本号
        try { 
			// If the lookup fails, the failure is only logged and the version label keeps its
			// layout text.
			PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo(
					this.getPackageName(), 0); 
			String currentVersion = info.versionName; 
			versionText.setText("版本号："+"V"+currentVersion);
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 	
        
        //添加退出监听器
        AboutFinishListener finishListener = new AboutFinishListener(this);
        backButton.setOnClickListener(finishListener);
    }
}
