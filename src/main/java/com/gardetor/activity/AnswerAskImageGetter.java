/*
 * Supplies the pictures for Html text on the ask and answer screen. A picture already saved under
 * a fixed local folder is loaded from there and scaled to fit within 150 pixels. Otherwise a
 * PicDownloadThread is started for the source and an 80x80 placeholder is returned. The local
 * lookup uses only the file name after the last slash, so two sources ending in the same name
 * share one saved file.
 */
package com.gardetor.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.File;

class AnswerAskImageGetter implements Html.ImageGetter 
{
	final AnswerAskActivity activity;
	
	AnswerAskImageGetter(AnswerAskActivity activity)
	{
		this.activity=activity;
	}
	
	public Drawable getDrawable(String source) {
		// When the source has no slash, lastIndexOf gives -1 and the whole source becomes the file
		// name.
		String PicName=source.substring(source.lastIndexOf("/")+1,source.length());
		String Path="/mnt/sdcard/233/savepic/";
		String picUrl=Path+PicName;
		
		File file=new File(picUrl);

		Drawable drawable=null;
		if(file.exists())
		{
			drawable=Drawable.createFromPath(picUrl);
			if(drawable==null)
			{
				// 文件损坏，无法解码：删掉（下次显示时重新下载），先显示占位图
				file.delete();
				drawable=activity.getResources().getDrawable(R.drawable.loadimg);
			}
			
			// The longer side becomes 150 and the other keeps the ratio through integer division.
			// For example, 300x200 gives 150x100 (200*150/300), and 100x400 gives 37x150.
			if(drawable.getIntrinsicWidth()>150||drawable.getIntrinsicHeight()>150)
			{
				int nWidth=150;
				int nHeight=150;
				
				if(drawable.getIntrinsicWidth()>drawable.getIntrinsicHeight())
				{
					nWidth=150;
					nHeight=drawable.getIntrinsicHeight()*150/drawable.getIntrinsicWidth();
				}
				else
				{
					nHeight=150;
					nWidth=drawable.getIntrinsicWidth()*150/drawable.getIntrinsicHeight();
				}
				drawable.setBounds(0, 0, nWidth, nHeight);
			}
			else
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			
			System.out.println("local pic");
		}
		else
		{
			PicDownloadThread picDownloadThread=new PicDownloadThread(activity,source);
			
			picDownloadThread.start();
			
			drawable=activity.getResources().getDrawable(R.drawable.loadimg);
			
			// The placeholder gets a fixed 80x80 size whatever its own dimensions are.
			drawable.setBounds(0, 0, 80, 80);
		}
	
		return drawable;
	}
}
