/*
 * Downloads an app package on request: onStartCommand reads the app name and package URL, prepares
 * the target file through ApkStorage and starts a new thread running SizeCheckTask with a fresh
 * Message and an ErrorHandler bound to this service. downloadApk streams a URL into a file and
 * broadcasts progress after each chunk it writes.
 */
package com.gardetor.service;

import com.gardetor.app.HttpHelper;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.gardetor.app.ApkStorage;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

	private String appName;
	String packUrl;

	public long downloadApk(String urlString, String filename) throws Exception {

		// The given URL passes through HttpHelper.route before connecting; connect and read
		// timeouts are both 10 seconds.
		URL url = new URL(HttpHelper.route(urlString));

		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		conn.setConnectTimeout(10000);

		conn.setReadTimeout(10000);

		// getContentLength gives -1 when the server sends no length, and that value is broadcast
		// unchanged as totalSize.
		int fileSize = conn.getContentLength();

		// Only a 404 is treated as failure here; any other status goes on to read the body.
		if (conn.getResponseCode() == 404)

			throw new Exception("fail!");

		InputStream is = conn.getInputStream();

		// false overwrites any existing file instead of appending.
		FileOutputStream fos = new FileOutputStream(filename, false);

		byte[] buffer = new byte[1024];

		int len = 0;

		long total = 0;

		while ((len = is.read(buffer)) != -1) {

			fos.write(buffer, 0, len);

			total += len;

			// Intent 发送广播
			Intent intent = new Intent("down_apk_action");
			intent.putExtra("totalSize", fileSize);
			intent.putExtra("downloadCount", (int) total);
			sendBroadcast(intent);
		}

		if (conn != null) {
			conn.disconnect();
		}

		is.close();

		fos.close();

		// 返回下载文件的大小
		return total;

	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;

	}

	public void startUpdateThread() {

		System.out.println("thread is start!!!");

		ErrorHandler errorHandler = new ErrorHandler(this);

		Message downMessage = new Message();

		new Thread(new SizeCheckTask(this, downMessage, errorHandler)).start();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		appName = intent.getStringExtra("app_name");
		packUrl = intent.getStringExtra("packUrl");
		Toast.makeText(getBaseContext(), "开始下载", 10).show();
		System.out.println(appName + "     " + packUrl);

		ApkStorage.prepareApkFile(appName);
		// Each start command prepares the file and launches another thread, so repeated starts run
		// side by side.
		startUpdateThread();

		return START_NOT_STICKY; // 被系统杀死后不以空intent重启
	}

}
