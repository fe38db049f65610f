/*
 * Runs after DelfileDeleteThread finishes. It toasts any error text, reloads the files for the
 * user from dbHelper and rebinds a fresh DeleteFileAdapter. It then resets the delete button and
 * dismisses the progress dialog that DelfileConfirmListener opened.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gardetor.adapter.DeleteFileAdapter;

class DelfileRefreshHandler extends Handler {
	final DelfileActivity activity;

	DelfileRefreshHandler(DelfileActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.getData().getString("ErrorMsg") != null)
			Toast.makeText(activity,
					message.getData().getString("ErrorMsg"), Toast.LENGTH_SHORT).show();
		// The list is reloaded from the database, not taken from message.obj, so it shows the rows
		// as they are after the deletion.
		activity.files = activity.dbHelper.getUnfinishedCourses(activity.userName);
		activity.fileAdapter = new DeleteFileAdapter(activity.files, activity, false,
				activity.deleteHandler);
		activity.fileList.setAdapter(activity.fileAdapter);
		activity.delButton.setText("\u5220\u9664");
		activity.delButton.setBackgroundResource(R.drawable.deled1);
		// progressDialog must have been set by DelfileConfirmListener before this handler runs.
		activity.progressDialog.dismiss();
	}
}
