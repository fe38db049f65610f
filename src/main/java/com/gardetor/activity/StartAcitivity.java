/*
 * Runs the startup screen. onCreate opens the settingfile and guidefile preferences and registers
 * a DownloadProgressReceiver for the down_apk_action broadcast. It reports a use count through
 * UseFlagTask only while guidefile lacks the isUse key, then starts a StartupThread.
 * Package-visible helpers read the version code, mark the first run done, write default settings,
 * and start UpdateService with packUrl behind a progress dialog that cannot be cancelled.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.gardetor.service.UpdateService;

public class StartAcitivity extends Activity {
	private DownloadProgressReceiver downloadReceiver;
	SharedPreferences settingPrefs, guidePrefs;
	String newVersion;
	String updateInfo;
	ProgressDialog progressDialog;
    String packUrl;

    /** 获取当前版本的版本号 */
	final int getVersionCode() {
		// This starting value is returned unchanged when the package lookup throws.
		int versionCode = 10000;
		try {
			PackageManager packageManager = this.getApplicationContext().getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	final void markNotFirst(SharedPreferences prefs) {
		// commit writes synchronously and returns after the write.
		prefs.edit().putInt("isfirst", 0).commit();
	}

	/** 弹出版本更新下载对话框 */
	final void showUpdateDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("软件更新");
		progressDialog.setMessage("最新版本：" + newVersion);
		progressDialog.setIcon(R.drawable.ic_launcher);
		progressDialog.setProgress(10);
		progressDialog.setMax(100);
		// The download service starts before the dialog appears and receives packUrl, so packUrl
		// must be set before this is called.
		Intent intent = new Intent(this, UpdateService.class);
        intent.putExtra("app_name", this.getResources().getString(R.string.app_name));
        intent.putExtra("packUrl", packUrl);
        startService(intent); 
        progressDialog.setButton("取消", new StartDialogClickListener(this));
		progressDialog.setIndeterminate(false);
		// Not cancelable, so back cannot dismiss it; only the Cancel button's listener handles
		// closing.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	/*第一次启动时设置初始值*/
	final void initDefaults(SharedPreferences prefs){
		SharedPreferences.Editor editor = prefs.edit();
		// This writes "Isfirst" as a string, while markNotFirst writes "isfirst" as an int; keys
		// are case-sensitive, so these are separate entries.
		editor.putString("Isfirst", "No");
		editor.putBoolean("setDownIsUse3G", true);
		// Path defaults come from string resources; SettingActivity shows empty paths when these
		// keys are absent.
		editor.putString("setDownfilepath", getString(R.string.Downfilepath));
		editor.putBoolean("setDownfiletype", true);
		editor.putBoolean("setPlayIsUse3G", true);
		editor.putBoolean("setPlayfiletype", true);
		editor.putString("setLeadfilepath", getString(R.string.Leadfilepath));
		editor.putBoolean("setLeadIsCoverfile", false);
		editor.commit();
	}
	
	/*禁止退出启动界面*/
	@Override
	public void onBackPressed() {
	    return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		
		//设置界面初始值
		settingPrefs = getSharedPreferences("settingfile", Context.MODE_PRIVATE);
		guidePrefs = getSharedPreferences("guidefile", Context.MODE_PRIVATE);
		//注册广播事件，监听下载安装包
		downloadReceiver = new DownloadProgressReceiver(this,this);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		downloadReceiver.registerAction("down_apk_action");
		
		//发送程序启动使用次数
		UseFlagTask useFlagTask = new UseFlagTask(this);
		if (!guidePrefs.contains("isUse")){
			useFlagTask.execute("checkup.asp?act=upnum&apptype=1");
		}
		
		StartupThread thread = new StartupThread(this);
		thread.start();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadReceiver);
	}
	


}
