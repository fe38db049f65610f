/*
 * Downloads one remote image on a background thread and stores it in the local picture cache
 * directory that CachedImageGetter reads. The file name is the text after the last slash of the
 * URL, and the bytes go to a ".tmp" file that is renamed only after the copy loop ends. On success
 * the activity's imageHandler gets an empty message so the HTML can be parsed again. Any failure
 * is only printed, so no message is sent and the placeholder stays.
 */
package com.gardetor.activity;

import com.gardetor.app.HttpHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//下载图片的线程
class AnswerInfosImageDownloadThread extends Thread {
	
	final AnswerInfosActivity activity;
	
	private String url;

	public AnswerInfosImageDownloadThread(AnswerInfosActivity activity, String url) {
		super();
		
		this.activity = activity;
		
		this.url = url;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		OutputStream fout = null;
		try {
			// For a URL ending in "a/b.jpg" this gives "b.jpg". Two URLs with the same last
			// segment share one cache file.
			String realImgPath = url.substring(url.lastIndexOf("/") + 1, url.length());
			String filePath = "/mnt/sdcard/233/savepic/" + realImgPath;

			// The URL is passed through HttpHelper.route before connecting, while the cache name
			// comes from the unrouted URL, the same string CachedImageGetter receives.
			conn = (HttpURLConnection) new URL(HttpHelper.route(url)).openConnection();
			conn.setDoInput(true);
			conn.connect();

			inputStream = conn.getInputStream();

			// The directory is created only after the connection has opened, so a failed request
			// leaves the file system untouched.
			if ((new File("/mnt/sdcard/233/savepic/")).exists() == false) {

				(new File("/mnt/sdcard/233/savepic/")).mkdirs();

			}

			fout = new FileOutputStream(filePath + ".tmp");
			int num;
			byte[] b = new byte[1024];
			while ((num = inputStream.read(b)) != -1) {
				fout.write(b, 0, num);
			}
			// Readers look up the final name only, so they never see the file under that name
			// while the copy loop is still writing it.
			new File(filePath + ".tmp").renameTo(new File(filePath));

			activity.imageHandler.sendEmptyMessage(0);
			
			System.out.println("filepath>" + filePath);

			inputStream.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
					if (fout != null)
						fout.close();
				}
				if (conn != null)
					conn.disconnect();
			} catch (Exception ei) {
				ei.printStackTrace();
			}
		}
		super.run();
	}
}
