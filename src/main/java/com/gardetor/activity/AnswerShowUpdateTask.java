/*
 * Requests an update for the shown answer off the UI thread, then reports the outcome on the UI
 * thread. doRequest leaves its outcome in the activity's status and errorMsg. onPostExecute passes
 * the result to showResult, which on status "1" broadcasts "updateMyAction" with the edited text
 * and closes the screen.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.gardetor.app.AppUtils;

class AnswerShowUpdateTask extends AsyncTask {

	final AnswerShowUpdateActivity activity;

	AnswerShowUpdateTask(AnswerShowUpdateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return doRequest();
	}

	protected String doRequest(String... params) {
		// 确保当前网络可用
		if (AppUtils.isNetworkAvailable(activity)) {
			String response = activity.requestUpdate();
			if (AppUtils.isNotErrorMessage(response)) {
				activity.handleUpdateResponse(response);
			}
			//网络异常
			else {
				activity.errorMsg = "网络异常!";
			}
		} else {
			// 网络未连接，错误信息
			activity.errorMsg = "网络未连接!";
		}
		// 显示结果
		return activity.errorMsg;
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);
	}

	protected void showResult(String result) {
		super.onPostExecute(result);
		if ("1".equals(activity.status)) {
			Intent myBroadcast = new Intent("updateMyAction");
			myBroadcast.putExtra("AnswerContent", activity.answerEditText
					.getText().toString());
			activity.sendBroadcast(myBroadcast);
			activity.finish();
		}
		// errorMsg is toasted on every outcome, including success after finish() has been
		// requested.
		Toast.makeText(activity, activity.errorMsg, Toast.LENGTH_SHORT).show();
	}

}
