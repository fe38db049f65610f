package com.gardetor.activity;

import com.gardetor.app.HttpHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DoExamImageDownloadThread extends Thread {
	private String url;
	private boolean retried; // a retry does not retry again

	final QuestionDoExamActivity activity;

	public DoExamImageDownloadThread(QuestionDoExamActivity questionDoExamActivity,
			String url) {
		activity = questionDoExamActivity;
		this.url = url;
	}

	@Override
	public void run() {
		HttpURLConnection uc = null;
		InputStream inps = null;
		OutputStream outs = null;
		// Takes the text after the last "/" as the file name, so ".../img/a.png" saves as "a.png";
		// a url with no "/" is used whole, since lastIndexOf gives -1.
		String fileName = this.url.substring(this.url.lastIndexOf("/") + 1,
				this.url.length());
		String savePath = "/mnt/sdcard/233/savepic/";
		savePath += fileName;
		try {
			URL urls = new URL(HttpHelper.route(url));
			uc = (HttpURLConnection) urls.openConnection();
			uc.setDoInput(true);
			uc.connect();
			inps = uc.getInputStream();
			if (!new File("/mnt/sdcard/233/savepic/").exists()) {
				new File("/mnt/sdcard/233/savepic/").mkdirs();
			}
			// Opened in append mode, so bytes are added after anything already in a file of the
			// same name.
			outs = new FileOutputStream(savePath, true);
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = inps.read(buf)) != -1) {
				outs.write(buf, 0, len);
			}
			// Sent only after the whole stream has been copied to the file.
			activity.viewHandler.sendEmptyMessage(0);
			inps.close();
		} catch (Exception e) {
			e.printStackTrace();
			// drop the partial file and retry the download once
			new File(savePath).delete();
			retryOnce();
		} finally {
			try {
				if (inps != null) {
					inps.close();
					if (outs != null) {
						outs.close();
					}
				}
				if (uc != null) {
					uc.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
				new File(savePath).delete();
				// A failure while closing takes the same path: delete the file and start a new
				// thread for the url, once.
				retryOnce();
			}
		}
		super.run();
	}

	/** Starts the download of the url again, unless this thread is itself that retry. */
	private void retryOnce() {
		if (!retried) {
			DoExamImageDownloadThread retry = new DoExamImageDownloadThread(activity, url);
			retry.retried = true;
			retry.start();
		}
	}
}
