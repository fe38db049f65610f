/*
 * Loads the chapter list of one class and shows it in a list. onCreate reads the account details
 * and a class ID from the Intent, shows the loading layout and starts an ExerciseTierLoadThread
 * with that ID. parseChapterList reads the first class in the reply, taking its ID, name and
 * teacher, and turns its chapters into Option entries in chapterList. When the reply reports a
 * missing or displaced login, it calls AppUtils.retryAfterLogin to log in again and repeat the
 * request.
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
import com.gardetor.model.Option;

public class QuestionBlankExerciseTierActivity extends Activity implements
		View.OnClickListener {
	// 头部UI组件
	private ImageButton returnButton;
	LinearLayout loadingLayout, contentLayout, noDataLayout;// 正在加载UI/主UI/无数据UI
	TextView titleText;// 标题文本
	ListView chapterListView;// 做题记录列表
	// 账号相关信息
	String userName;// 用户名
	String userPwd;// 密码
	// 接收数据
	String className;// 班级名字
	/**
	 * Starts as the MyClassID extra and is replaced by the ID from the server after a successful
	 * parse.
	 */
	private String myClassId;// 班级ID
	private String teacher;// 老师名字
	// 处理服务器数据相关属性
	String errorMessage;// 服务器返回错误信息
	int resultCode;// 服务器返回结果代码
	/**
	 * Holds Option entries. Parsing only appends, and loading happens only in onCreate.
	 */
	List chapterList = new ArrayList();// 存放做题记录
	// 异步更新UI界面线程
	Handler loginRetryHandler = new ExerciseTierHandler(this);// 异地登录
	Handler errorHandler = new ExerciseTierErrorHandler(this);// 异常处理
	Handler loadHandler = new ExerciseTierListHandler(this);// 正常显示


	/**
	 * 请求班级章节列表数据
	 * 
	 * @param classId
	 *            班级ID
	 * @return 服务器返回的章节列表数据
	 */
	final String buildChapterUrl(String classId) {
		// For class ID "7" the query is khxt.asp?act=classlist&myclassID=7. The method returns
		// HttpHelper.get's result for that address.
		StringBuilder url = new StringBuilder();
		url.append("khxt.asp?act=classlist");
		url.append("&myclassID=").append(classId);
		return HttpHelper.get("http://wx.quizsite.example/search/shoujiapp/" + url.toString());
	}

	/**
	 * 解析服务器返回的做题记录数据
	 * 
	 * @param classId
	 *            班级ID
	 * @param backStr
	 *            返回数据字符串
	 */
	final void parseChapterList(String classId, String backStr) {
		try {
			// 解析最外层数据
			JSONObject JSONdata = new JSONObject(backStr);

			// 解析错误信息
			String message = URLDecoder.decode(JSONdata.optString("msg"));
			// 解析状态代码
			resultCode = JSONdata.optInt("S");
			if (resultCode == 0) {
				if (message.equals("未登录")) {// 未登录，隐式登录
					AppUtils.retryAfterLogin(userName, userPwd, loginRetryHandler, () -> {
						parseChapterList(classId, buildChapterUrl(classId));
					});
				} else {
					errorMessage = message;
				}
			} else if (resultCode == 2) {// 异地登录，隐式登录
				AppUtils.retryAfterLogin(userName, userPwd, loginRetryHandler, () -> {
					parseChapterList(classId, buildChapterUrl(classId));
				});
			} else if (resultCode == 1) {// 操作成功
				// 得到班级数据列表数据
				JSONArray JSONClassList = JSONdata.optJSONArray("ClassList");
				// 得到第一个班级数据
				JSONObject JSONClass = JSONClassList.getJSONObject(0);
				// 解析班级ID和名字，老师名字
				myClassId = JSONClass.optString("MyClassID");
				className = URLDecoder.decode(JSONClass.optString("className"));
				teacher = URLDecoder.decode(JSONClass.optString("teacher"));
				// 得到班级做过记录列表
				JSONArray JSONChapterList = JSONClass
						.optJSONArray("ChapterList");
				int chapterListSize = JSONChapterList.length();
				// 解析做过记录列表
				for (int i = 0; i < chapterListSize; i++) {
					Option option = new Option();
					JSONObject JSONChapter = JSONChapterList.getJSONObject(i);
					option.lectureId = JSONChapter.optInt("LectureID");
					option.lectureName = URLDecoder.decode(JSONChapter
							.optString("LectureName"));
					option.chapterId = JSONChapter.optInt("ChapterID");
					// Each Option gets the lecture ID, decoded lecture name and chapter ID, with 0
					// or an empty string for missing keys.
					chapterList.add(option);
				}
			}
		} catch (Exception e) {
			// A failure is only printed; chapters added before it stay in chapterList.
			e.printStackTrace();
		}
	}

	// UI监听事件
	@Override
	public void onClick(View view) {
		// The layout has no refresh link wired here, so the return button is the only view this
		// listener handles.
		switch (view.getId()) {
		case R.id.returnbtn:
			// 返回
			finish();

			break;

		default:
			break;
		}
	}

	// 初始化界面并装载数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_doproblem_record);

		// 获得传递数据
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		userPwd = intent.getStringExtra("userPwd");
		myClassId = intent.getStringExtra("MyClassID");
		// 获得控件
		contentLayout = (LinearLayout) findViewById(R.id.questionContentLayout);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		noDataLayout = (LinearLayout) findViewById(R.id.nodataLayout);
		returnButton = (ImageButton) findViewById(R.id.returnbtn);
		titleText = (TextView) findViewById(R.id.TopTitle1);

		// 绑定事件
		returnButton.setOnClickListener(this);
		chapterListView = (ListView) findViewById(R.id.question_record_ListView);
		// Taps on chapters go to ExerciseTierItemClickListener, which is built with a reference to
		// this activity.
		chapterListView
				.setOnItemClickListener(new ExerciseTierItemClickListener(this));

		// 启动装载数据线程，并显示正在加载框
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		// The activity is passed twice, once as the first argument and again as the last.
		new ExerciseTierLoadThread(this, myClassId,this).start();

	}

}
