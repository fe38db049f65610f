/*
 * Lets the user read everyone's notes for one mock exam and add a note of their own. onCreate
 * reads the account details and examId, attaches the listeners and a NoteTextWatcher, and starts a
 * NotebookLoadThread; the refresh link starts another one. Submitting starts a
 * NotebookSearchThread with the URL-encoded text. parseNoteList fills noteList, while
 * parseAddNoteResult only records the server's message. Both parse methods set resultCode and
 * errorMessage, and both call AppUtils.retryAfterLogin to log in again and repeat their own
 * request when the reply reports a missing or displaced login.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;
import com.gardetor.model.ResourceInfo;

/**
 * 模拟考试笔记功能
 * 
 */
public class QuestionDoExamNotebookActivity extends Activity implements
		View.OnClickListener {
	// 控件
	private ImageButton returnButton;// 返回
	/**
	 * The refresh click and onCreate both make loadingLayout visible and hide the other two
	 * layouts.
	 */
	LinearLayout otherContentLayout, loadingLayout, noDataLayout;// 他人笔记主UI/加载UI/是否有数据UI
	private Button submitButton;// 笔记提交按钮
	private TextView refreshTextView;// 刷新按钮
	EditText noteEditText;// 笔记输入框
	TextView noteSizeText;// 笔记文本长度
	ListView otherNotebookListView;// 他人笔记列表
	// 传递数据
	int examId;// 模拟考试ID
	private String userName;// 用户名
	private String userPwd;// 用户密码
	// 处理服务器数据相关属性
	int resultCode;// 服务器返回结果
	String errorMessage;// 服务器返回错误信息
	/**
	 * Replaced by a new list on every successful parse, so reloading never doubles the notes.
	 */
	List noteList = new ArrayList();// 存放笔记数据
	// 异步更新UI界面线程
	// 1.账号异地登录处理
	Handler loginRetryHandler = new NotebookActivityHandler(this);
	// 2.异常处理
	Handler errorHandler = new NotebookErrorHandler(this);
	// 3.添加笔记后，刷新界面
	Handler addNoteHandler = new NotebookToastHandler(this);
	// 4.数据显示
	Handler loadHandler = new NotebookListHandler(this);
	// 方法
	/**
	 * 请求笔记列表
	 * 
	 * @param examId
	 *            模拟考试ID
	 * @return 服务器返回的笔记列表数据
	 */
	String buildNoteListUrl(int examId) {
		// For examId 5 the query is exam.asp?act=showbiji&Examid=5. The method returns
		// HttpHelper.get's result, not the address.
		StringBuilder url = new StringBuilder();
		url.append("exam.asp?");
		url.append("act=showbiji");
		url.append("&Examid=").append(examId);
		return HttpHelper.get("http://wx.quizsite.example/search/shoujiapp/" + url.toString());
	}

	/**
	 * 提交添加笔记请求
	 * 
	 * @param addUrl
	 *            提交参数
	 * @return 服务器返回数据
	 */
	String buildAddNoteUrl(Map addUrl) {
		// No parameters go in the query. The map is sent as form fields through
		// HttpHelper.postForm, and the method returns its result.
		StringBuilder url = new StringBuilder();
		url.append("exam.asp?");
		url.append("act=addbiji");
		return HttpHelper.postForm("http://wx.quizsite.example/search/shoujiapp/" + url.toString(),
				addUrl);
	}

	/**
	 * 解析笔记列表
	 * 
	 * @param examId
	 *            模拟考试ID
	 * @param backStr
	 *            服务器返回数据
	 */
	void parseNoteList(int examId, String backStr) {
		try {
			// 解析最外层数据
			JSONObject JSONdata = new JSONObject(backStr);
			// 提示信息
			String message = URLDecoder.decode(JSONdata.optString("msg"));
			// 解析返回代码
			resultCode = JSONdata.optInt("S");
			if (resultCode == 0) {
				if (message.equals("未登录")) {// 未登录，隐式登录
					AppUtils.retryAfterLogin(userName, userPwd, loginRetryHandler, () -> {
						parseNoteList(examId, buildNoteListUrl(examId));
					});
				} else {
					errorMessage = message;
				}
			} else if (resultCode == 2) {// 异地登录，隐式登录
				AppUtils.retryAfterLogin(userName, userPwd, loginRetryHandler, () -> {
					parseNoteList(examId, buildNoteListUrl(examId));
				});
			} else if (resultCode == 1) {// 获取笔记列表
				// A fresh list here, rather than appending, makes a reload or a retry show each
				// note once.
				noteList = new ArrayList();// 重新加载时不重复追加
				// 得到笔记列表数据
				JSONArray JSONNoteList = JSONdata.optJSONArray("NotesList");
				int lectureListSize = JSONNoteList.length();
				// 解析笔记列表
				for (int i = 0; i < lectureListSize; i++) {
					ResourceInfo note = new ResourceInfo();
					JSONObject JSONNote = JSONNoteList.getJSONObject(i);
					note.noteId = JSONNote.optInt("NoteID");
					note.content = URLDecoder.decode(JSONNote
							.optString("Content"));
					note.addTime = JSONNote.optString("Addtime");
					note.userName = URLDecoder.decode(JSONNote
							.optString("UserName"));
					note.headPic = URLDecoder.decode(JSONNote
							.optString("HeadPic"));
					// Each note gets its ID, its decoded content, user name and picture path, and
					// its add time as text, with 0 or an empty string for missing keys.
					noteList.add(note);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析添加笔记返回值
	 * 
	 * @param note
	 *            提交参数
	 * @param backStr
	 *            解析返回值
	 */
	void parseAddNoteResult(Map note, String backStr) {
		try {
			// 解析最外层数据
			JSONObject JSONdata = new JSONObject(backStr);
			// 解析提示信息
			String message = URLDecoder.decode(JSONdata.optString("msg"));
			// 解析错误代码
			resultCode = JSONdata.optInt("S");
			// The retry callback posts the same note map again and parses the new reply.
			if (resultCode == 0) {
				if (message.equals("未登录")) {// 未登录，隐式登录
					AppUtils.retryAfterLogin(userName, userPwd, loginRetryHandler, () -> {
						parseAddNoteResult(note, buildAddNoteUrl(note));
					});
				} else {
					errorMessage = message;
				}
			} else if (resultCode == 2) {// 异地登录，隐式登录
				AppUtils.retryAfterLogin(userName, userPwd, loginRetryHandler, () -> {
					parseAddNoteResult(note, buildAddNoteUrl(note));
				});
			} else if (resultCode == 1) {// 成功提示消息
				// On success the server's message also goes into errorMessage, so that field holds
				// the latest text to show, not only errors.
				errorMessage = message;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.returnbtn:
			// 点击返回
			finish();
			break;
		case R.id.exam_notebook_btn:
			// 点击提交笔记
			if (noteEditText.getText().length() == 0) {
				Toast.makeText(QuestionDoExamNotebookActivity.this,
						"请输入笔记内容！", 100).show();
			} else {
				// The note text is URL-encoded before it reaches the thread, and the activity is
				// passed both as the context and as the last argument.
				NotebookSearchThread t = new NotebookSearchThread(
						QuestionDoExamNotebookActivity.this, examId,
						URLEncoder.encode(noteEditText.getText().toString()),
						this);
				t.start();

			}

			break;
		case R.id.refreshQuick_TextView:
			// 点击刷新
			NotebookLoadThread t = new NotebookLoadThread(this, examId, this);
			t.start();
			loadingLayout.setVisibility(View.VISIBLE);
			otherContentLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/*
	 * 界面初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_doexam_notebook);
		// 获得上一界面传递的数据
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		userPwd = intent.getStringExtra("userPwd");
		// 笔记对应的模拟考试ID
		examId = intent.getIntExtra("examId", 0);
		// 获得各控件对象
		otherContentLayout = (LinearLayout) findViewById(R.id.OtherContentLayout);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		noDataLayout = (LinearLayout) findViewById(R.id.nodataLayout);
		returnButton = (ImageButton) findViewById(R.id.returnbtn);
		noteEditText = (EditText) findViewById(R.id.editNoteEditText);
		noteSizeText = (TextView) findViewById(R.id.notebook_editSizeText);
		refreshTextView = (TextView) findViewById(R.id.refreshQuick_TextView);
		submitButton = (Button) findViewById(R.id.exam_notebook_btn);
		otherNotebookListView = (ListView) findViewById(R.id.otherNotebook_ListView);
		// 绑定事件
		returnButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		refreshTextView.setOnClickListener(this);
		// Text changes go to NoteTextWatcher, which is built with a reference to this activity.
		noteEditText.addTextChangedListener(new NoteTextWatcher(this));

		// 初始化笔记列表
		NotebookLoadThread t = new NotebookLoadThread(this, examId, this);
		t.start();
		// 更新UI显示
		loadingLayout.setVisibility(View.VISIBLE);
		otherContentLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
	}
}
