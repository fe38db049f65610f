/*
 * Sends a query to the same base URL as the update check in the background. When the reply is not
 * the network-error text and its JSON S field is 1, it saves isUse as 0 in guidePrefs. Parse
 * errors are printed, and nothing else changes.
 */
package com.gardetor.activity;

import android.os.AsyncTask;

import org.json.JSONObject;

import com.gardetor.app.HttpHelper;

class UseFlagTask extends AsyncTask {
	final StartAcitivity activity;

	UseFlagTask(StartAcitivity activity) {
		this.activity=activity;
	}
	
	@Override
	protected String doInBackground(Object... params) {
		String url="http://api.exam.example/search/shoujiapp/"+params[0];
		return HttpHelper.get(url);
	}

	@Override
	protected void onPostExecute(Object result) {
		try {
			if (!((String) result).equals("网络异常！")){
				JSONObject json=new JSONObject((String) result);
				if(json.optInt("S")==1){
					activity.guidePrefs.edit().putInt("isUse", 0).commit();
				}		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

}
