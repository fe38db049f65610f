/*
 * Background thread that deletes the DelfileActivity entries whose indexes are in
 * selectedPositions and then reports to updateHandler. For each entry it removes the local file if
 * there is one. For records with download flag 1 and status 1 it sends DownloadService a
 * "setState" intent, and it removes the download records by URL and marks the course deleted in
 * dbHelper. A failed delete or a caught exception sets statusText and ends the loop. statusText
 * goes out under "ErrorMsg", with the files list as the message object.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.model.FileRecord;
import com.gardetor.service.DownloadService;

import java.io.File;

public class DelfileDeleteThread extends Thread {
	final DelfileActivity activity;

	public DelfileDeleteThread(DelfileActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// Reset first, so a null message text means no failure was recorded in this run.
		activity.statusText = null;
		for (int j = 0; j < activity.selectedPositions.size(); j++) {
			File file;
			// Each position indexes activity.files, so that list must not change while this loop
			// runs.
			int position = ((Integer) activity.selectedPositions.get(j)).intValue();
			String fileId = ((FileRecord) activity.files.get(position)).getFileId();
			String fileName = ((FileRecord) activity.files.get(position)).getFileName();
			String filePath = ((FileRecord) activity.files.get(position)).getFilePath();
			String fileUrl = ((FileRecord) activity.files.get(position)).getFileUrl();
			// With no local path, only the service and the database records are affected.
			if (filePath == null) {
				if (((FileRecord) activity.files.get(position)).getDownloadFlag() == 1) {
					if (((FileRecord) activity.files.get(position)).getStatus() == 1) {
						Intent intent = new Intent(activity,
								DownloadService.class);
						intent.putExtra("flag", "setState");
						intent.putExtra("filename", fileName);
						intent.putExtra("fileurl", fileUrl);
						intent.putExtra("userName", activity.userName);
						activity.startService(intent);
					}
					activity.dbHelper.deleteDownloadRecords(((FileRecord) activity.files.get(position)).getFileUrl());
				}
				// Runs for every path-less entry, whatever its download flag.
				activity.dbHelper.markCourseDeleted(fileId);
			} else {
				file = new File(filePath);
				try {
					// If the path is not an existing regular file, the records are still removed,
					// the same as after a successful delete.
					if (file.isFile() && file.exists()) {
						if (file.delete()) {
							if (((FileRecord) activity.files.get(position)).getDownloadFlag() == 1
									&& ((FileRecord) activity.files.get(position))
											.getStatus() == 1) {
								Intent intent = new Intent(activity,
										DownloadService.class);
								intent.putExtra("flag", "setState");
								intent.putExtra("filename", fileName);
								intent.putExtra("fileurl", fileUrl);
								intent.putExtra("userName", activity.userName);
								activity.startService(intent);
							}
							activity.dbHelper.deleteDownloadRecords(((FileRecord) activity.files.get(position)).getFileUrl());
							activity.dbHelper.markCourseDeleted(fileId);
						} else {
							// A failed delete stops the loop; earlier entries stay deleted and
							// later selected ones are left untouched.
							activity.statusText = "\u5220\u9664\u5931\u8D25";
							break;
						}
					} else {
						activity.dbHelper.markCourseDeleted(fileId);
						activity.dbHelper.deleteDownloadRecords(((FileRecord) activity.files.get(position)).getFileUrl());
					}
				} catch (Exception exception) {
					activity.statusText = "\u53D1\u751F\u5F02\u5E38\uFF0C\u6587\u4EF6\u5220\u9664\u5931\u8D25";
					exception.printStackTrace();
					break;
				}
			}
		}

		// Also sent after a caught failure, so the list refreshes and the progress dialog can be
		// dismissed.
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("ErrorMsg", activity.statusText);
		message.setData(bundle);
		message.obj = activity.files;
		activity.updateHandler.sendMessage(message);
	}
}
