/*
 * Sends the user's feedback to the server. The submit button toggles the soft keyboard if the
 * input method is active and URL-encodes the text. It then shows a toast for empty input or
 * otherwise starts a SendSuggestionThread. postSuggestion posts a form map to the feedback action,
 * and handleResponse reads status and message from the JSON reply. On a missing login,
 * handleResponse gives AppUtils.retryAfterLogin a callback that posts the same map and handles the
 * new reply.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

import com.gardetor.app.HttpHelper;
import com.gardetor.app.AppUtils;

public class SuggestionActivity extends Activity implements View.OnClickListener {

	private String userName;				// 用户名
	private String userPwd;					// 密码
	private String nickname;				// 用户昵称
	private ImageButton returnButton;
	private TextView nickNameView;
	EditText suggestionEdit;
	private Button submitButton;
	int status;
	String message;
	Handler loginHandler = new SuggestionHandler(this);
	Handler suggestHandler = new SuggestionErrorHandler(this);
	Handler submitHandler = new SuggestionClearHandler(this);
	
	/** 向服务器发送意见 */
	final String postSuggestion(Map queryMap) {
		String postUrl = "http://api.examsite.example/search/shoujiapp/";
		String actionName = "exam.asp?act=yijian";
		postUrl += actionName;
		return HttpHelper.postForm(postUrl, queryMap);
	}
	
	/** 继续处理返回结果 */
	final void handleResponse(String responseText, Map queryMap) {
		try {
			JSONObject jsonObject = new JSONObject(responseText);
			// msg is decoded before the status check, so the not-logged-in comparison runs on the
			// decoded text.
			String msg = URLDecoder.decode(jsonObject.optString("msg"));
			status = jsonObject.optInt("S");
			if (status == 0) {
				if (msg.equals("未登录")) {
					// Here the return value matters: when retryAfterLogin returns false the
					// message is kept, unlike the status 2 branch, which ignores it.
					if (!AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
						String responseText2 = postSuggestion(queryMap);
						handleResponse(responseText2, queryMap);
					})) {
						message = msg;
					}
				} else {
					message = msg;
				}
			} else if (status == 2) {
				AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
					String responseText2 = postSuggestion(queryMap);
					handleResponse(responseText2, queryMap);
				});
			} else if (status == 1) {
				// Success also stores the server's message.
				message = msg;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 对应界面的点击操作
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnbtn:		// 返回按钮
			finish();
			break;
		case R.id.submitSugBtn:		// 确定按钮（提交意见）
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard's visibility; isActive only checks that the input
			// method is in use.
			if (imm.isActive()) {
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			
			// Encoding happens before the emptiness check; an empty string stays empty, but spaces
			// encode to "+", so blank input made of spaces passes.
			String feedback = URLEncoder.encode(suggestionEdit.getText().toString());
			if (feedback.length() == 0) {
				Toast.makeText(this, "请输入内容！", Toast.LENGTH_SHORT).show();
			} else {
				SendSuggestionThread thread = new SendSuggestionThread(this, feedback, this);
				thread.start();
			}
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		
		// 从先前页面中获取参数
		Intent intent = this.getIntent();
		userName = intent.getStringExtra("userName");
		userPwd = intent.getStringExtra("userPwd");
		nickname = intent.getStringExtra("nickname");
		
		// 初始化界面组件
		returnButton = (ImageButton)findViewById(R.id.returnbtn);
		nickNameView = (TextView)findViewById(R.id.nickNameText);
		suggestionEdit = (EditText)findViewById(R.id.suggestionText);
		submitButton = (Button)findViewById(R.id.submitSugBtn);
		
		// 绑定事件监听对象
		returnButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		// 设置昵称
		if (nickname != null && nickname.length() > 0) {
			nickNameView.setText(nickname);
		} else {
			nickNameView.setText(userName);
		}
		
	}

}
