/*
 * Supplies drawables for <img> tags when Html.fromHtml renders answer and question text. It uses a
 * local copy, named after the last path segment of the source, when one exists. Otherwise it
 * starts a download thread and returns a fixed-size placeholder at once, so rendering never waits
 * on the network.
 */
package com.gardetor.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.File;

class AnswerImageGetter implements Html.ImageGetter {

	final AnswerTInfosActivity activity;

	AnswerImageGetter(AnswerTInfosActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		// 判断图片是否存在(本地)
		int maxWidthHeight = 150;
		String fileName = source.substring(source.lastIndexOf("/") + 1,
				source.length());
		String filePath = "/mnt/sdcard/233/savepic/" + fileName;
		// 本地存在的话，加载本地的图片
		if (new File(filePath).exists()) {
			Drawable d = Drawable.createFromPath(filePath);
			if (d == null) {
				// 文件损坏，无法解码：删掉（下次显示时重新下载），先显示占位图
				new File(filePath).delete();
				d = activity.getResources().getDrawable(R.drawable.loadimg);
			}
			// 对图片大小进行调整
			if (d.getIntrinsicWidth() > maxWidthHeight
					|| d.getIntrinsicHeight() > maxWidthHeight) {
				int w, h;
				// The longer side is clamped to 150 and the other side is scaled with integer
				// math, e.g. 300x200 gives 150x100 and 120x400 gives 45x150.
				if (d.getIntrinsicWidth() > d.getIntrinsicHeight()) {
					w = maxWidthHeight;
					h = w * d.getIntrinsicHeight() / d.getIntrinsicWidth();
				} else {
					h = maxWidthHeight;
					w = h * d.getIntrinsicWidth() / d.getIntrinsicHeight();
				}
				d.setBounds(0, 0, w, h);
			} else {
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			}
			System.out.println("local pic");
			return d;
		}
		// 本地不存在的话，加载网络图片
		else {
			ImageDownloadThread imageDownloadThread = new ImageDownloadThread(
					activity, source);
			imageDownloadThread.start();
			Drawable d = activity.getResources().getDrawable(R.drawable.loadimg);
			// The placeholder is bounded to 80x80 whatever its own size.
			d.setBounds(0, 0, 80, 80);
			return d;
		}
	}

}
