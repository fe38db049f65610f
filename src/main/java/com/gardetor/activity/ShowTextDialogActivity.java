/*
 * Edits a question's title and optional extra content and submits them. onCreate fills both fields
 * from the Intent, and the submit button starts a ShowTextDialogSubmitThread. postQuestion sends
 * askId, title and content as a form, together with classid, money and enddate values that stay
 * the same on every edit. parseResult reads the JSON reply into status and message. When the
 * server reports a missing login, parseResult gives AppUtils.retryAfterLogin a callback that posts
 * and parses again.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;

public class ShowTextDialogActivity extends Activity implements View.OnClickListener {

	EditText titleEdit;
	EditText contentEdit;
	private Button submitButton;
	private Button addContentButton;
	private Button cancelButton;
	private LinearLayout loadLayout;
	private LinearLayout uiLayout;
	TextView titleLabel;
	private int askId;
	private String title;
	private String content;
	private String userName;
	private String userPwd;
	String status;
	String message;

	final String postQuestion() {
		String url = "http://api.examsite.example/search/shoujiapp/";
		String address = "myaq.asp?act=savawt";
		url += address;
		
		Map queryMap = new HashMap();
		queryMap.put("askid", String.valueOf(askId));
		queryMap.put("classid", "0");
		// Title and content are URL-encoded with the platform default charset before they go into
		// the form.
		queryMap.put("title", URLEncoder.encode(titleEdit.getText().toString()));
		queryMap.put("content", URLEncoder.encode(contentEdit.getText().toString()));
		queryMap.put("money", "");
		queryMap.put("enddate", "");
		return HttpHelper.postForm(url, queryMap);
	}
	
	final void parseResult(String responseText) {
		// Reset on each parse; it keeps this text unless status is 0 with a message other than the
		// not-logged-in one, so the retry, success and non-JSON cases all leave it.
		message = "网络异常!"; // 未得到可用的响应时的错误信息
		try {
			JSONObject jsonObject = new JSONObject(responseText);
			// optString gives an empty string when S is absent, which matches none of the
			// branches.
			status = jsonObject.optString("S");
			if (status.equals("0")) {
				String msg = jsonObject.optString("msg");
				// The not-logged-in message under status 0 gets the same re-login and resubmit as
				// status 2.
				if (msg.equals("未登录")) {
					AppUtils.retryAfterLogin(userName, userPwd, submitHandler, () -> {
						parseResult(postQuestion());
					});
				} else {
					message = msg;
				}
			} else if (status.equals("2")) {
				AppUtils.retryAfterLogin(userName, userPwd, submitHandler, () -> {
					parseResult(postQuestion());
				});
			} else if (status.equals("1")) {
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private final String actionName = "updateaction";
	private List items = new ArrayList();
	private ArrayList buffer = new ArrayList();

	Handler submitHandler = new ShowTextDialogErrorHandler(this);
	Handler updateHandler = new ShowTextDialogResultHandler(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.addcontentBtn:
				// The button's own label holds the toggle state; hiding the content field also
				// clears its text, so cancelled extra content is not submitted.
				if (addContentButton.getText().toString().equals("补充问题")) {
					addContentButton.setText("取消补充");
					contentEdit.setVisibility(View.VISIBLE);
				} else if (addContentButton.getText().toString().equals("取消补充")) {
					addContentButton.setText("补充问题");
					contentEdit.setVisibility(View.GONE);
					contentEdit.setText("");
				}
				break;
				
			case R.id.dialogbtn:
				// Each tap starts its own submit thread.
				ShowTextDialogSubmitThread thread = new ShowTextDialogSubmitThread(this);
				thread.start();
				break;
				
			case R.id.cancelBtn:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showtextdialog);
		
		setTitle("提问修改");
		titleEdit = (EditText)findViewById(R.id.uptitleText);
		contentEdit = (EditText)findViewById(R.id.upcontentText);
		submitButton = (Button)findViewById(R.id.dialogbtn);
		addContentButton = (Button)findViewById(R.id.addcontentBtn);
		cancelButton = (Button)findViewById(R.id.cancelBtn);
		loadLayout = (LinearLayout)findViewById(R.id.loadLayout);
		uiLayout = (LinearLayout)findViewById(R.id.uiLayout);
		titleLabel = (TextView)findViewById(R.id.uptitleStr);
		
		//获取用户相关信息
		Intent intent = this.getIntent();
		userName = intent.getStringExtra("userName");
		userPwd = intent.getStringExtra("userPwd");
		// askId becomes 0 when the Intent has no such extra.
		askId = intent.getIntExtra("askid", 0);
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		
		titleEdit.setText(title);
		// The content field starts hidden when no content was passed (null or empty) and is filled
		// otherwise.
		if (content == null || content.equals("")) {
			contentEdit.setVisibility(View.GONE);
		} else {
			contentEdit.setText(content);
		}
		
		titleLabel.setText(getResources().getString(R.string.questTitleStr) + " (" + 50 + ")字");
		
		submitButton.setOnClickListener(this);
		addContentButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		titleEdit.addTextChangedListener(new TitleTextWatcher(this));
		
		loadLayout.setVisibility(View.GONE);
		uiLayout.setVisibility(View.VISIBLE);
		
	}

}
