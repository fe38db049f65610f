/*
 * Follows an update download for the start screen. After registerAction registers it for an
 * action, each broadcast's totalSize and downloadCount are turned into a percentage on the
 * activity's progress dialog. At 100 it dismisses the dialog, opens ApkStorage.apkFile with the
 * package installer, stops UpdateService and finishes the activity.
 */
package com.gardetor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.gardetor.app.ApkStorage;
import com.gardetor.service.UpdateService;

class DownloadProgressReceiver extends BroadcastReceiver {
	final StartAcitivity activity;

	private Context context = null;

	public DownloadProgressReceiver(StartAcitivity activity, Context context) {
		this.activity=activity;
		this.context = context;
	}

	public void registerAction(String action) {
		IntentFilter filter = new IntentFilter(action);
		context.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		// 获取apk包的总大小
		int totalSize = intent.getIntExtra("totalSize", 0);
		// 获取当前下载量
		int downloadCount = intent.getIntExtra("downloadCount", 0);
		// 计算下载进度百分比
		int progress = (int) ((double) downloadCount / (double) totalSize * 100);
		// 设置进度条当前的刻度
		activity.progressDialog.setProgress(progress);
		// 如果当前进度等于总进度
		if (progress == 100) {
			activity.progressDialog.dismiss();
			Uri uri = Uri.fromFile(ApkStorage.apkFile);
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
			activity.startActivity(installIntent);
			activity.stopService(new Intent(activity,UpdateService.class));
			activity.finish();
		}

	}

}
