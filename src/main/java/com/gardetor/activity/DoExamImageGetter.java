/*
 * Supplies drawables for img tags in HTML shown on the exam screen, caching pictures on external
 * storage under their file names. A cached file that decodes is sized and returned at once. A
 * missing or undecodable file starts a DoExamImageDownloadThread, and a loading placeholder is
 * returned in its place.
 */
package com.gardetor.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.File;

class DoExamImageGetter implements Html.ImageGetter {
	final QuestionDoExamActivity activity;

	DoExamImageGetter(QuestionDoExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		// 得到Drawable
		Drawable drawable = null;

		String imgUrl;
		String imgName;
		String imgPath;

		// Absolute URLs pass through unchanged; relative /files/ and /imgcache/ paths are
		// rewritten onto fixed hosts.
		if (source.startsWith("http")) {
			// 直接赋值

			imgUrl = source;
		} else {
			imgUrl = source
					.replaceAll("/files/", "http://ks.examsite.example/files/").replaceAll("/imgcache/",
							"http://wximg.examsite.example/");
		}

		System.out.println("imgUrl>" + imgUrl);

		// 得到图片名
		imgName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1,
				imgUrl.length());
		// 本地缓存路径
		imgPath = "/mnt/sdcard/233/savepic/" + imgName;

		// The cache key is only the text after the last slash, so two URLs ending in the same name
		// share one file.
		if (new File(imgPath).exists()) {// 已经下载过了
			drawable = Drawable.createFromPath(imgPath);

			if (drawable == null) {// 有可能文件损坏
				// 删除图片重新下载
				new File(imgPath).delete();

				// 开启下载线程
				DoExamImageDownloadThread downloadThread = new DoExamImageDownloadThread(activity,
						imgUrl);
				downloadThread.start();

				drawable = activity.getResources().getDrawable(
						R.drawable.loadimg);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());

			} else {// 没有损坏
				System.out.println(drawable);
				if (drawable.getIntrinsicWidth() <= 100
						&& drawable.getIntrinsicHeight() <= 100) {// 如果宽高都不超过100
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
				} else {// 拉伸
					// An image over 100 px in either side is scaled to screen width minus 30,
					// keeping its ratio; with screenWidth 480, a 300x200 image becomes
					// 450x(200*450/300)=450x300.
					drawable.setBounds(
							0,
							0,
							activity.screenWidth - 30,
							drawable.getIntrinsicHeight()
									* (activity.screenWidth - 30)
									/ drawable.getIntrinsicWidth());

				}

			}

		} else {// 开启下载线程
			DoExamImageDownloadThread downloadThread = new DoExamImageDownloadThread(activity,
					imgUrl);
			downloadThread.start();

			drawable = activity.getResources().getDrawable(
					R.drawable.loadimg);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());

		}

		return drawable;
	}
}
