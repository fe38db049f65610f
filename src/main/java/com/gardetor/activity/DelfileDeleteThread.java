package com.gardetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.model.FileRecord;
import com.gardetor.service.DownloadService;

import java.io.File;

public class DelfileDeleteThread extends Thread {
	final DelfileActivity activity;

	public DelfileDeleteThread(DelfileActivity delfileactivity) {
		super();
		this.activity = delfileactivity;
	}

	@Override
	public void run() {
		activity.statusText = null;
		for (int j = 0; j < activity.selectedPositions.size(); j++) {
			File file;
			int i = ((Integer) activity.selectedPositions.get(j)).intValue();
			String s = ((FileRecord) activity.fileNames.get(i)).getFileId();
			String s1 = ((FileRecord) activity.fileNames.get(i)).getFileName();
			String s3 = ((FileRecord) activity.fileNames.get(i)).getFilePath();
			String s4 = ((FileRecord) activity.fileNames.get(i)).getFileUrl();
			if (s3 == null) {
				if (((FileRecord) activity.fileNames.get(i)).getDownloadFlag() == 1) {
					if (((FileRecord) activity.fileNames.get(i)).getStatus() == 1) {
						Intent intent1 = new Intent(activity,
								DownloadService.class);
						intent1.putExtra("flag", "setState");
						intent1.putExtra("filename", s1);
						intent1.putExtra("fileurl", s4);
						intent1.putExtra("userName", activity.userName);
						activity.startService(intent1);
					}
					activity.dbHelper.deleteDownloadRecords(((FileRecord) activity.fileNames.get(i)).getFileUrl());
				}
				activity.dbHelper.markCourseDeleted(s);
			} else {
				file = new File(s3);
				try {
					boolean flag = file.isFile();
					boolean flag1 = flag && file.exists();
					if (flag1) {
						boolean flag2 = file.delete();
						if (flag2) {
							if (((FileRecord) activity.fileNames.get(i)).getDownloadFlag() == 1
									&& ((FileRecord) activity.fileNames.get(i))
											.getStatus() == 1) {
								Intent intent = new Intent(activity,
										DownloadService.class);
								intent.putExtra("flag", "setState");
								intent.putExtra("filename", s1);
								intent.putExtra("fileurl", s4);
								intent.putExtra("userName", activity.userName);
								activity.startService(intent);
							}
							activity.dbHelper.deleteDownloadRecords(((FileRecord) activity.fileNames.get(i)).getFileUrl());
							activity.dbHelper.markCourseDeleted(s);
						} else {
							activity.statusText = "\u5220\u9664\u5931\u8D25";
							break;
						}
					} else {
						activity.dbHelper.markCourseDeleted(s);
						activity.dbHelper.deleteDownloadRecords(((FileRecord) activity.fileNames.get(i)).getFileUrl());
					}
				} catch (Exception exception) {
					activity.statusText = "\u53D1\u751F\u5F02\u5E38\uFF0C\u6587\u4EF6\u5220\u9664\u5931\u8D25";
					exception.printStackTrace();
					break;
				}
			}
		}

		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("ErrorMsg", activity.statusText);
		message.setData(bundle);
		message.obj = activity.fileNames;
		activity.updateHandler.sendMessage(message);
	}
}
