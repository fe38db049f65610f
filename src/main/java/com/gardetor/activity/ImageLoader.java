/*
 * load is static and is also used by LoadImageTask; run posts to loadHandler after every load, so
 * the handler can be reached while largeBitmap is null.
 */
package com.gardetor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gardetor.app.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 大图加载线程：先找缓存 /mnt/sdcard/233/savepic/<链接最后一段>，没有就下载到那里；
 * 读出的图片放进 largeBitmap，再通知 loadHandler 显示。
 */
class ImageLoader extends Thread {

	final AnswerInfosActivity activity;

	private String url;

	ImageLoader(AnswerInfosActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		activity.largeBitmap = load(url);
		activity.loadHandler.sendEmptyMessage(0);
	}

	//取缓存中的图片，没有就先下载；失败返回null
	static Bitmap load(String url) {
		// The cache name is the text after the last "/", so ".../pics/a.jpg" maps to
		// savepic/a.jpg; two URLs ending in the same name share one file.
		String filePath = "/mnt/sdcard/233/savepic/" + url.substring(url.lastIndexOf("/") + 1);
		if (!new File(filePath).exists()) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(HttpHelper.route(url)).openConnection();
				InputStream in = conn.getInputStream();
				new File("/mnt/sdcard/233/savepic/").mkdirs();
				OutputStream out = new FileOutputStream(filePath);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Removing the partial file makes the next call download again instead of decoding
				// a truncated cache entry.
				new File(filePath).delete();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		// decodeFile returns null for a missing or undecodable file, which gives the null result.
		return BitmapFactory.decodeFile(filePath);
	}
}
