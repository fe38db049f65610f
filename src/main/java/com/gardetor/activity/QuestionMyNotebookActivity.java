/*
 * Shows the notes a user has saved for one subject. onCreate reads the login details and subject
 * from the launching Intent, shows only the loading layout, and starts a MyNotebookLoadThread with
 * a notes id of -1. requestNotes builds the list query and fetches it through HttpHelper.
 * parseNotes turns the JSON reply into ResourceInfo entries in the shared notes list, and sets
 * status and errorMessage. When the server reports a missing login, parseNotes passes
 * AppUtils.retryAfterLogin a callback that repeats the same request and parse.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;
import com.gardetor.model.ResourceInfo;

public class QuestionMyNotebookActivity extends Activity implements View.OnClickListener {

	private ImageButton backButton;				// 返回按钮
	private TextView titleView;					// 标题
	LinearLayout loadingLayout;					// 加载中提示
	LinearLayout contentLayout;					// 内容
	LinearLayout noDataLayout;					// 无数据提示
	ListView listView;							// 笔记列表
	String userName;							// 用户名
	String userPwd;								// 密码
	String nickName;							// 用户昵称
	int classId;								// 科目ID
	String className;							// 科目名称
	int status;									// 请求返回状态（0：失败， 1：成功， 2：未登录）
	String errorMessage;						// 失败的说明
	/**
	 * Filled by parseNotes with ResourceInfo objects and never cleared in this class, so each
	 * parse appends to what is already there, including a parse run after a re-login.
	 */
	List notes = new ArrayList();
	Handler loginHandler = new MyNotebookHandler(this);
	Handler errorHandler = new MyNotebookErrorHandler(this);
	Handler refreshHandler = new MyNotebookDataHandler(this);
	
	/** 请求笔记列表，返回服务器的响应 */
	final String requestNotes(int classId, int notesId) {
		String url = "http://api.examsite.example/search/shoujiapp/";
		String address = null;
		// A notesId of -1, as onCreate passes, leaves out the NotesID parameter; any other value
		// is appended, e.g. classId 5 and notesId 12 give ...&classID=5&NotesID=12.
		if (notesId == -1) {
			address = "exam.asp?act=bijilist&classID=" + classId;
		} else {
			address = "exam.asp?act=bijilist&classID="
					+ classId + "&NotesID=" + notesId;
		}
		url += address;
		return HttpHelper.get(url);
	}
	
	/** 解析笔记数据 */
	final void parseNotes(int classId, int notesId, String responseText) {
		try {
			JSONObject jsonObject = new JSONObject(responseText);
			// optInt yields 0 when "S" is missing or not a number, so a reply without a usable
			// status lands in the failure branch.
			status = jsonObject.optInt("S");
			// The message arrives URL-encoded and is decoded with the platform default charset;
			// optString gives an empty string when msg is absent.
			String message = URLDecoder.decode(jsonObject.optString("msg"));
			if (status == 0) {
				// Status 0 with the not-logged-in message is handled like status 2: log in again,
				// then request and parse the same classId and notesId.
				if (message.equals("未登录")) {
					AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
						parseNotes(classId, notesId, requestNotes(classId, notesId));
					});
				} else {
					// Any other failure text is kept in errorMessage.
					errorMessage = message;
				}
			} else if (status == 2) {
				AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
					parseNotes(classId, notesId, requestNotes(classId, notesId));
				});
			} else if (status == 1) {
				// optJSONArray returns null when NotesList is absent; the loop then throws, the
				// catch below swallows it, and notes is left unchanged.
				JSONArray jsonArray = jsonObject.optJSONArray("NotesList");
				for (int index = 0; index < jsonArray.length(); index++) {
					JSONObject obj = jsonArray.getJSONObject(index);
					ResourceInfo model = new ResourceInfo();
					model.noteId = obj.optInt("NoteID");
					model.examId = obj.optInt("ExamID");
					// Content is URL-encoded like msg, so it is decoded before storing, while
					// Addtime is kept as the raw string.
					model.content = URLDecoder.decode(obj.optString("Content"));
					model.addTime = obj.optString("Addtime");
					notes.add(model);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.returnbtn:	// 返回按钮
				finish();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_doproblem_record);
		
		Intent intent = this.getIntent();
		userName = intent.getStringExtra("userName");
		userPwd = intent.getStringExtra("userPwd");
		nickName = intent.getStringExtra("nickName");
		// classId becomes 0 when the Intent carries no such extra.
		classId = intent.getIntExtra("classId", 0);
		className = intent.getStringExtra("className");
		
		backButton = (ImageButton)findViewById(R.id.returnbtn);
		titleView = (TextView)findViewById(R.id.TopTitle1);
		loadingLayout = (LinearLayout)findViewById(R.id.loadingLayout);
		contentLayout = (LinearLayout)findViewById(R.id.questionContentLayout);
		noDataLayout = (LinearLayout)findViewById(R.id.nodataLayout);
		listView = (ListView)findViewById(R.id.question_record_ListView);
		
		titleView.setText(className);
		
		backButton.setOnClickListener(this);	// 返回按钮
		listView.setOnItemClickListener(new MyNotebookItemClickListener(this));	// 笔记列表的选择事件
		
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		
		MyNotebookLoadThread thread = new MyNotebookLoadThread(this, classId, -1, this);
		thread.start();
	}
	
}
