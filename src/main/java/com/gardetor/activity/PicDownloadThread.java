/*
 * Downloads one image on its own thread into /mnt/sdcard/233/savepic/, naming the file after the
 * last URL segment. The URL goes through HttpHelper.route, and bytes are copied in 1024-byte
 * chunks to a .tmp file. Only after that file is renamed is message 0 sent to the activity's
 * imageHandler. On an exception the trace is printed and no message is sent.
 */
package com.gardetor.activity;

import com.gardetor.app.HttpHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class PicDownloadThread extends Thread {
	private String url = "";
	final AnswerAskActivity activity;

	public PicDownloadThread(AnswerAskActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		int bufferSize = 1024;
		
		
		// Example: a URL ending in /img/a.jpg saves to /mnt/sdcard/233/savepic/a.jpg.
		String file = "/mnt/sdcard/233/savepic/" + url.substring(url.lastIndexOf("/") + 1, url.length());
		String path = file;
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		OutputStream fos = null;
		try {
			conn = (HttpURLConnection) new URL(HttpHelper.route(url)).openConnection();
			conn.setDoInput(true);
			conn.connect();
			
			inputStream = conn.getInputStream();
			if(!(new File("/mnt/sdcard/233/savepic/").exists()))
				new File("/mnt/sdcard/233/savepic/").mkdirs();
			// Writing under a .tmp name keeps a partly downloaded file from appearing under the
			// final name.
			fos = new FileOutputStream(path + ".tmp");
				
			byte[] buffer = new byte[bufferSize];
			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			new File(path + ".tmp").renameTo(new File(path));
			activity.imageHandler.sendEmptyMessage(0);
			System.out.println("filepath>" + path);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path to close the streams and disconnect; errors while closing are
			// only printed.
			try {
				if (inputStream != null) {
					inputStream.close();
					fos.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		super.run();
	}

}
