/*
 * Supplies drawables for img tags during Html.fromHtml, using the local picture cache first. If
 * the file named by the last segment of the source exists, it is decoded and scaled to fit
 * 150x150. If it is missing, a download thread is started and an 80x80 placeholder is returned.
 */
package com.gardetor.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.gardetor.R;

import java.io.File;

//改写ImageGetter,使其能解析HTML标签内的本地图片img
class CachedImageGetter implements Html.ImageGetter {
	
	final AnswerInfosActivity activity;
	
	CachedImageGetter(AnswerInfosActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public Drawable getDrawable(String source) {
		
		Drawable cachedImage = null;
		
		String realImgPath = source.substring(source.lastIndexOf("/") + 1,
				source.length());
		
		File imgFile = new File("/mnt/sdcard/233/savepic/" + realImgPath);
		
		if (imgFile.exists()) {

			cachedImage = Drawable.createFromPath("/mnt/sdcard/233/savepic/" + realImgPath);

			if (cachedImage == null) {
				// 文件损坏，无法解码：删掉（下次显示时重新下载），先显示占位图
				imgFile.delete();
				cachedImage = activity.getResources().getDrawable(R.drawable.loadimg);
			}

			int width = 150;
			
			int height = 150;
			
			// An image that fits within 150x150 keeps its own size.
			if (cachedImage.getIntrinsicWidth() <= width
					&& cachedImage.getIntrinsicHeight() <= height) {

				cachedImage.setBounds(0, 0, cachedImage.getIntrinsicWidth(),
						cachedImage.getIntrinsicHeight());

			} else {
				
				// The longer side becomes 150 and the other side keeps the ratio in integer math.
				// For 300x200 the height is 150*200/300 = 100, so the bounds are 150x100.
				if (cachedImage.getIntrinsicWidth() > cachedImage.getIntrinsicHeight()) {
					
					height = width * cachedImage.getIntrinsicHeight() / cachedImage.getIntrinsicWidth();
					
				} else {
					
					width = height * cachedImage.getIntrinsicWidth() / cachedImage.getIntrinsicHeight();
				
				}
				
				cachedImage.setBounds(0, 0, width, height);

			}

			// A placeholder that replaced a corrupt file also passes through this sizing, like a
			// decoded file.
			System.out.println("local pic");

			
		} else {
			
			// Not cached yet: start a download and show an 80x80 placeholder until imageHandler
			// is signalled.
			AnswerInfosImageDownloadThread downloads = new AnswerInfosImageDownloadThread(activity, source);
			
			downloads.start();

			// Every call for an uncached source starts a new download thread, so rendering the
			// same HTML twice before the file arrives starts two downloads.
			cachedImage = activity.getResources().getDrawable(R.drawable.loadimg);
			
			cachedImage.setBounds(0, 0, 80, 80);

		}

		return cachedImage;
	}
}
