/*
 * Handles an edit result. It copies isOk into the activity's status, and only when that is 1 shows
 * a success toast, broadcasts the edited title and content under updateaction, and closes the
 * activity.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShowTextDialogResultHandler extends Handler {
	final ShowTextDialogActivity activity;

	ShowTextDialogResultHandler(ShowTextDialogActivity activity) {
	this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity. status=msg.getData().getString("isOk");
		if(activity. status.equals("1")){
			Toast toast=Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT);
			toast.show();
			
			//Broadcast the updated title and content after successful modification
			Intent broadIntent=new Intent("updateaction");
			// The text is read from the edit fields when the message is handled, so the broadcast
			// carries what is on screen at that moment.
			broadIntent.putExtra("title", activity.titleEdit.getText().toString());
			broadIntent.putExtra("content", activity.contentEdit.getText().toString());
			activity.sendBroadcast(broadIntent);
			activity.finish();
		}
	}

}
