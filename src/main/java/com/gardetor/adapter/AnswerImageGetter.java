/*
 * Supplies drawables for the img tags in answer HTML. If a cached copy exists under the savepic
 * folder, named by the URL's last path segment, it is returned, scaled to fit within 150 pixels.
 * Otherwise the getter starts ImageDownloadThread and returns an 80×80 placeholder; the refresh
 * that follows the download calls this method again.
 */
package com.gardetor.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.gardetor.activity.R;

import java.io.File;

class AnswerImageGetter implements Html.ImageGetter{
	final AnswerAdapter owner;

	AnswerImageGetter(AnswerAdapter answerAdapter){
		owner = answerAdapter;
	}
	@Override
	public Drawable getDrawable(String source) {
		int width = 150;
		Drawable drawable = null;
		//截取imgUrl的后缀
		String imageName = source.substring(source.lastIndexOf("/") + 1, source.length());
		String filePath = "/mnt/sdcard/233/" + "savepic/"  + imageName;
		File myImageFile = new File(filePath);
		if (myImageFile.exists()){
			drawable = Drawable.createFromPath(filePath);
			if (drawable == null) {
				// 文件损坏，无法解码：删掉（下次显示时重新下载），先显示占位图
				myImageFile.delete();
				drawable = owner.context.getResources().getDrawable(R.drawable.loadimg);
			}
			// The longer side is set to 150 and the other is scaled with integer division, e.g.
			// 300×200 becomes 150×100 and 120×400 becomes 45×150.
			if(drawable.getIntrinsicWidth() > width || drawable.getIntrinsicHeight() > width){
				int height = 0;
				if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()){
					width = 150;
					height = drawable.getIntrinsicHeight() * 150 / drawable.getIntrinsicWidth();
				}else{
					height = 150;
					width = drawable.getIntrinsicWidth() * 150 / drawable.getIntrinsicHeight();
				}
				drawable.setBounds(0, 0, width, height);
			}else {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			}
			System.out.println("local pic");
		}else{
			// A new thread is started on every call that finds no file, including repeated renders
			// of the same URL.
			Thread thread = new ImageDownloadThread(owner, source);
			thread.start();
			drawable = owner.context.getResources().getDrawable(R.drawable.loadimg);	//设置未下载完时显示的图片
			drawable.setBounds(0, 0, 80, 80);
			
		}
		return drawable;
	}

}
