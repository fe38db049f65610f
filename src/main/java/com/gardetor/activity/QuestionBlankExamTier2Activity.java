/*
 * Shows the exam papers of one sub-category. onResume and the refresh link show the loading layout
 * and start a Tier2LoadThread. parsePaperList turns the server's JSON reply into PaperInfo entries
 * in paperList. The account details and childId come from the launching Intent in onCreate, and
 * are reused when parsing calls AppUtils.retryAfterLogin to log in again and repeat the request.
 * paperList, resultCode and errorMessage are package-visible state that parsing fills, and each of
 * the three handlers is built with a reference to this activity.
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

import org.json.JSONArray;
import org.json.JSONObject;

import com.gardetor.adapter.ExamPaperAdapter;
import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;
import com.gardetor.model.PaperInfo;

public class QuestionBlankExamTier2Activity extends Activity implements
		View.OnClickListener {
	// 头部UI组件
	private TextView titleText;
	private ImageButton returnButton;
	/**
	 * onResume and the refresh click both make loadingLayout visible and hide the other two
	 * layouts before a load thread starts.
	 */
	LinearLayout loadingLayout, contentLayout, noDataLayout;// 正在加载UI/数据显示UI/无数据显示UI
	private TextView refreshTextView;// 无数据时，刷新控件
	ListView paperListView;// 试卷列表
	ExamPaperAdapter paperAdapter;// 试卷适配器
	/**
	 * Holds PaperInfo objects. parsePaperList only appends to it and onPause empties it, so the
	 * reload in onResume starts from an empty list.
	 */
	ArrayList paperList = new ArrayList();// 试卷数据源
	// 账号相关信息
	String userName;// 用户名
	String userPwd;// 密码
	String nickName;// 昵称
	// 接收数据
	private int childId;// 分类ID
	private String childName;// 分类名称
	// 处理服务器数据相关属性
	String errorMessage;
	/**
	 * Holds the S code of the last parsed reply. 1 fills paperList, 0 sets errorMessage or
	 * retries, and 2 retries. Any other value changes neither paperList nor errorMessage.
	 */
	int resultCode;

	// 异步更新UI界面线程
	// 1.账号异地登录处理类
	Handler loginRetryHandler = new BlankExamHandler(this);
	// 2.异常处理类
	Handler errorHandler = new BlankExamErrorHandler(this);
	// 3.数据显示类
	Handler loadHandler =new BlankExamDataHandler(this);
	/**
	 * 请求试卷列表
	 * 
	 * @param childId
	 *            分类ID
	 * @return 服务器返回的试卷列表数据
	 */
	final String buildPaperUrl(int childId) {
		// For childId 12 the query becomes exam.asp?act=paper&cid=12, appended to the fixed base
		// address. The method returns whatever HttpHelper.get gives back for that address, not the
		// address itself.
		StringBuilder url = new StringBuilder();
		url.append("exam.asp?");
		url.append("act=paper");
		url.append("&cid=").append(childId);
		return HttpHelper.get("http://wx.quizsite.example/search/shoujiapp/" + url.toString());
	}

	/**
	 * 将数据源解析到列表容器中
	 * 
	 * @param childId
	 *            分类ID
	 * @param backStr
	 *            http提交后的返回值
	 */
	final void parsePaperList(int childId, String backStr) {
		try {
			// 解析最外层数据
			JSONObject JSONdata = new JSONObject(backStr);

			resultCode = JSONdata.optInt("S");
			String message = URLDecoder.decode(JSONdata.optString("msg"));
			if (resultCode == 0) {
				// With S equal to 0, only this exact message leads to a login retry, whose
				// callback fetches and parses again; any other text is kept as errorMessage.
				if (message.equals("未登录")) {// 未登录，自动登录一次
					AppUtils.retryAfterLogin(userName, userPwd, loginRetryHandler, () -> {
						parsePaperList(childId, buildPaperUrl(childId));
					});
				} else {
					errorMessage = message;
				}
			} else if (resultCode == 2) {// 异地登录
				// Code 2 retries the same way without looking at msg.
				AppUtils.retryAfterLogin(userName, userPwd, loginRetryHandler, () -> {
					parsePaperList(childId, buildPaperUrl(childId));
				});
			} else if (resultCode == 1) {// 操作成功
				// 得到试卷列表
				JSONArray JSONPaperList = JSONdata.optJSONArray("PaperList");
				// If PaperList is missing, optJSONArray returns null and length() throws; the
				// catch below absorbs it and paperList stays as it was.
				int PaperListSize = JSONPaperList.length();

				for (int i = 0; i < PaperListSize; i++) {
					PaperInfo pInfo = new PaperInfo();
					JSONObject JSONPaper = JSONPaperList.getJSONObject(i);
					pInfo.paperId = JSONPaper.optString("PaperID");
					pInfo.classId = JSONPaper.optString("ClassID");
					pInfo.paperName = URLDecoder.decode(JSONPaper
							.optString("PaperName"));
					pInfo.examTime = JSONPaper.optString("ExamTime");
					pInfo.score = JSONPaper.optString("Score");
					pInfo.price = JSONPaper.optInt("Price");
					pInfo.courseTf = JSONPaper.optInt("CourseTF");
					pInfo.completedTf = JSONPaper.optInt("CompletedTF");
					// Fields are read with opt methods, so a missing key gives an empty string or
					// 0 instead of an exception.
					paperList.add(pInfo);
				}
			}
		} catch (Exception e) {
			// Failures are only printed, and papers added before the failure stay in paperList.
			e.printStackTrace();
		}
	}

	/*
	 * 事件监听 (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.returnbtn:
			// 返回
			finish();

			break;
		case R.id.refreshQuick_TextView:
			// 刷新
			loadingLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			Tier2LoadThread t = new Tier2LoadThread(this, childId);
			t.start();
			break;
		default:
			break;
		}
	}

	/*
	 * 界面初始化 (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionblank_examtier2);
		// 获取上一个Activity传来的数据
		Intent intent = this.getIntent();
		userName = intent.getStringExtra("userName");
		userPwd = intent.getStringExtra("userPwd");
		nickName = intent.getStringExtra("nickName");
		// Without the extra, childId falls back to 0 and that value is sent in the cid parameter.
		childId = intent.getIntExtra("childId", 0);
		childName = intent.getStringExtra("childName");

		// 获取UI控件对象
		returnButton = (ImageButton) findViewById(R.id.returnbtn);
		titleText = (TextView) findViewById(R.id.TopTitle1);
		paperListView = (ListView) findViewById(R.id.contentListView);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		contentLayout = (LinearLayout) findViewById(R.id.questionContentLayout);
		noDataLayout = (LinearLayout) findViewById(R.id.nodataLayout);
		refreshTextView = (TextView) findViewById(R.id.refreshQuick_TextView);
		// 事件设置
		returnButton.setOnClickListener(this);
		refreshTextView.setOnClickListener(this);
		// 用二级标题名称显示标题
		titleText.setText(childName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing here pairs with the reload in onResume, so papers are not listed twice after
		// leaving and returning.
		paperList.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 调用加载数据线程，加载数据
		// 启动展示线程初始化数据
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		// onCreate starts no load, so this call fetches the papers on first display and again
		// every time the screen resumes.
		Tier2LoadThread t = new Tier2LoadThread(this, childId);
		t.start();
	}
}
