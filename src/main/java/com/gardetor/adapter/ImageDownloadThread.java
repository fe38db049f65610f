/*
 * Downloads one image for AnswerAdapter on a worker thread. The file goes to the same savepic path
 * AnswerImageGetter checks, named by the URL's last path segment, and the URL is passed through
 * HttpHelper.route before connecting. After the finished file is renamed into place, the thread
 * sends an empty message to the adapter's handler; the refresh that follows lets the getter find
 * the cached file.
 */
package com.gardetor.adapter;

import com.gardetor.app.HttpHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *问答回复图片下载线程
 *
 */
class ImageDownloadThread extends Thread {
	private String url;
	final AnswerAdapter owner;

	public ImageDownloadThread(AnswerAdapter answerAdapter,String url){
		owner = answerAdapter;
		this.url = url;
	}
	@Override
	public void run() {
		HttpURLConnection httpURLConnection = null;
		InputStream inputStream = null;
		OutputStream output = null;
		//截取imgUrl的后缀
		String imageName = url.substring(url.lastIndexOf("/") + 1, url.length());
		String savePath = "/mnt/sdcard/233/" + "savepic/" + imageName;
		try {
			URL page = new URL(HttpHelper.route(url));
			httpURLConnection = (HttpURLConnection)page.openConnection();
			httpURLConnection.setDoInput(true);
			httpURLConnection.connect();
			inputStream = httpURLConnection.getInputStream();
			// The folder is created only after the connection succeeds, and the mkdirs result is
			// not checked; a failure surfaces when the output stream is opened.
			if (!new File("/mnt/sdcard/233/" + "savepic/").exists()){
				new File("/mnt/sdcard/233/" + "savepic/").mkdirs();	//创建文件所有存放目录
			}
			// The bytes go to a .tmp file that is renamed when complete, so a partial file is never
			// taken for a cached image.
			output = new FileOutputStream(savePath + ".tmp");
				byte data[] = new byte[1024];
				int count = 0;
				// Copies in 1 KB chunks until read returns -1 at end of stream.
				while ((count = inputStream.read(data)) != -1){
						output.write(data,0,count);
				}
				// renameTo reports failure by returning false, not by throwing, and the refresh
				// message is sent either way.
				new File(savePath + ".tmp").renameTo(new File(savePath));
				owner.handler.sendEmptyMessage(0);
				System.out.println("filepath>" + savePath);
				inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if (inputStream != null){
					inputStream.close();
					output.close();
				}
				if (httpURLConnection != null){
					httpURLConnection.disconnect();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}


		super.run();
	}

}
