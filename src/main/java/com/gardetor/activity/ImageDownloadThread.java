/*
 * Fetches one image into the local save directory that AnswerImageGetter checks, naming the file
 * after the URL's last path segment, e.g. ".../pics/a.png" becomes "a.png". On success it sends an
 * empty message to imageHandler so the activity can react. On failure it only prints the stack
 * trace.
 */
package com.gardetor.activity;

import com.gardetor.app.HttpHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadThread extends Thread {

	final AnswerTInfosActivity activity;

	private String imageUrl;

	public ImageDownloadThread(AnswerTInfosActivity activity, String imageUrl_p) {
		super();
		this.activity = activity;
		this.imageUrl = imageUrl_p;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		// 文件输出流
		FileOutputStream fileOutput = null;
		// 获得输入流
		InputStream inStream = null;
		int byteread = 0;
		String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1,
				imageUrl.length());
		String filePath = "/mnt/sdcard/233/savepic/" + fileName;
		try {
			URL url = new URL(HttpHelper.route(imageUrl));
			// 打开连接
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			// 获得输入流
			inStream = conn.getInputStream();
			// 新建目录和文件
			File savepic = new File("/mnt/sdcard/233/savepic/");
			if (!savepic.exists()) {
				savepic.mkdirs();
			}
			// 打开文件输出流
			fileOutput = new FileOutputStream(filePath + ".tmp");
			byte[] buffer = new byte[1024];
			// 读取输入流的内容
			while ((byteread = inStream.read(buffer)) != -1) {
				fileOutput.write(buffer, 0, byteread);
			}
			new File(filePath + ".tmp").renameTo(new File(filePath));
			activity.imageHandler.sendEmptyMessage(0);
			System.out.println("filepath>" + filePath);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
					if (fileOutput != null) {
						fileOutput.close();
					}
				}
				// 终止链接
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.run();
	}
}
