/*
 * Runs one login attempt and reports each failure to the login screen's handler as a "ValideStr"
 * message. Inputs are URL-encoded, validated and sent through requestLogin, and a null reply
 * counts as a network error. On success it saves or clears the stored credentials according to the
 * remember checkbox, saves a per-user download path, and opens MainActivity with login type "0".
 */
package com.gardetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class LoginRunnable implements Runnable{
	final LoginActivity activity;

	LoginRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	public void run() {
		String username = null;
		String pwd = null;
		String account=activity.usernameText.getText().toString();
		try {
			// The encoded name is used only for validation and the request; the raw account text
			// is used for preference keys, the download path and the Username extra.
			username = URLEncoder.encode(account,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}//URL编码用户名
		pwd=activity.pwdText.getText().toString();
		String password=URLEncoder.encode(pwd);//URL编码密码
			
		
		if (activity.validateInput(username, password)) {
			String resultStr = activity.requestLogin(username, password);
			
			//返回的结果为空表示网络出错
			if(resultStr == null){
				Message msg=new Message();
				Bundle data=new Bundle();
				data.putString("ValideStr", "网络连接出错！");
				msg.setData(data);
				activity.loginHandler.sendMessage(msg);
			}
			else
			{
				//登录成功时
				if(activity.handleLoginResponse(resultStr)){
					//Base64编码密码，用于记住密码
					String encodedPwd = Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT);
					// When ticked, passwordPrefs gets one entry per account, keyed by the raw
					// account, with the Base64 password as the value. accountPrefs is cleared and
					// then refilled under "a" and "b" with the doubly encoded name and password.
					// When unticked, only accountPrefs is cleared.
					if(activity.rememberCheck.isChecked()) {//如果记住密码复选框被勾选，存储用户名和编码后的密码，用户名作为键
						activity.passwordPrefs.edit().putString(account, encodedPwd).commit();
						//两次Base64编码
						String account_username = Base64.encodeToString(account.getBytes(), Base64.DEFAULT);
						String account_username_encoded = Base64.encodeToString(account_username.getBytes(), Base64.DEFAULT);
						String account_pwd_encoded = Base64.encodeToString(encodedPwd.getBytes(), Base64.DEFAULT);
						activity.accountPrefs.edit().clear().commit();
						activity.accountPrefs.edit().putString("a", account_username_encoded).commit();
						activity.accountPrefs.edit().putString("b", account_pwd_encoded).commit();
					}else{
						activity.accountPrefs.edit().clear().commit();
					}

					//保存下载路径
					activity.settingPrefs
							.edit()
							.putString(
									"setDownfilepath",
									new StringBuilder(activity
											.getString(R.string.Downfilepath))
											.append(account).append("/")
											.toString()).commit();
					activity.loginType = "0";

					Intent intent = new Intent(activity,
							MainActivity.class);
					intent.putExtra("Logintype", activity.loginType);
					intent.putExtra("Username", account);
					// Userpwd receives the URL-encoded password, not the raw text.
					intent.putExtra("Userpwd", password);
					intent.putExtra("groupID", activity.groupId);
					intent.putExtra("nickname", activity.nickname);

					activity.startActivity(intent);
					activity.loginDialog.dismiss();
				}
				//登录失败时
				else{
			        //登录失败,显示错误信息
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("ValideStr", activity.errorText);
					msg.setData(data);
					activity.loginHandler.sendMessage(msg);
				}
			}
		}
		else//输入验证失败
		{
			Message msg = new Message();
	        Bundle data = new Bundle();
	        data.putString("ValideStr", activity.errorText);//验证不通过的错误信息
	        msg.setData(data);
	        
	        //发送消息，到消息队列中
	        activity.loginHandler.sendMessage(msg);
	        
		}

	}
}
