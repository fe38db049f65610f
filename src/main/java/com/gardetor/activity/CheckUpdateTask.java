/*
 * Checks for an app update for the start screen. The query passed to execute is appended to a
 * fixed base URL and fetched in the background, and the reply is judged on the UI thread. The
 * network-error text, an S value other than 1, or any exception sends the user to the login screen
 * and finishes the activity. When S is 1, the version, package URL and content are stored on the
 * activity, and a non-cancelable dialog is shown whose buttons go to UpdateConfirmListener and
 * UpdateCancelListener.
 */
package com.gardetor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLDecoder;

import org.json.JSONObject;

import com.gardetor.app.HttpHelper;

/*******
 * 检查更新
 */	
class CheckUpdateTask extends AsyncTask{
		final StartAcitivity activity;
		
		CheckUpdateTask(StartAcitivity activity) {
			this.activity=activity;
		}

		@Override
		protected String doInBackground(Object... params) {
			String url="http://api.exam.example/search/shoujiapp/"+params[0];
			return HttpHelper.get(url);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try {
				// The match must be exact, full-width exclamation mark included; any other reply
				// is parsed as JSON.
				if (((String) result).equals("网络异常！")) {
					Toast toast=Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT);
					toast.show();
					Intent intent=new Intent(activity,LoginActivity.class);
					activity.startActivity(intent);
					activity.finish();
				} else {
					JSONObject json = new JSONObject((String) result);
                     if(json.optInt("S")==1){
						activity.newVersion = json.optString("version");
						// The url and Content fields are decoded with URLDecoder before they are
						// stored and displayed.
						activity.packUrl = URLDecoder.decode(json.optString("url"));
						activity.updateInfo =URLDecoder.decode(json.optString("Content"));
						AlertDialog updateAlertDialog=new AlertDialog.Builder(activity)
						.setTitle("更新检测")
						.setMessage("检测到最新版本：" + activity.newVersion
								+ "\n更新内容：\n"+ activity.updateInfo)
						.setPositiveButton("更新",new UpdateConfirmListener(CheckUpdateTask.this))
						.setNegativeButton("取消",new UpdateCancelListener(CheckUpdateTask.this))
						.setCancelable(false).create();
						updateAlertDialog.show();
					}else{
						Intent intent=new Intent(activity,LoginActivity.class);
						activity.startActivity(intent);
						activity.finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.startActivity(new Intent(activity,LoginActivity.class));
				activity.finish();
			}
		}

}
