/*
 * When external storage is mounted, makes sure an examapp folder and an empty file named after the
 * given APK exist there, and leaves both paths in the static dir and apkFile fields; otherwise the
 * fields keep their previous values.
 */
package com.gardetor.app;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 *根据APK文件名在SD卡创建相应的APK文件
 */
public class ApkStorage {
	
	public static File dir = null;
	public static File apkFile = null;

	public static void prepareApkFile(String apkName) {

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {// 如果SD卡存在且装载成功
			dir = new File(Environment.getExternalStorageDirectory() + "/examapp/");
			apkFile = new File(dir + "/" + apkName +".apk");

			if (!dir.exists()) {
				dir.mkdirs(); // 如果文件夹不存在创建文件夹
			}
			if (!apkFile.exists()) {

				try {
					apkFile.createNewFile();
				} catch (IOException e) {

					e.printStackTrace();
				}

			}

		}

	}
}
