/*
 * Lists exam categories in groups and opens a follow-up screen for the child category that is
 * tapped. onCreate reads the account details and classPosition from the Intent, sets the title
 * from classPosition, and starts an ExamTierLoadThread; the refresh link starts another one.
 * parseClassList fills two lists that match by index: classNames with group names and classList
 * with one list of ExamTierParams per group. onChildClick looks up the tapped child, chooses the
 * target activity from classPosition, and forwards the account details with that child's ID and
 * name.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.gardetor.adapter.GroupedExpandableAdapter;
import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;

/**
 * 模拟考试
 */
public class QuestionBlankExamTierActivity extends Activity implements
		View.OnClickListener, ExpandableListView.OnChildClickListener {
	// 头部UI组件
	private ImageButton returnButton;
	LinearLayout loadingLayout, contentLayout, noDataLayout;// 正在加载UI/数据显示UI/无数据显示UI
	private TextView titleText;// 主标题
	// 控件对象
	ExpandableListView expandListView;// 分组展示控件
	GroupedExpandableAdapter adapter;// 分组控件数据源适配器
	private TextView refreshTextView;// 无数据时，刷新控件
	// 账号相关信息
	private String userName;// 用户名
	private String userPwd;// 密码
	private String nickName;// 昵称
	// 传递数据
	private int classPosition;// 第一层列表选项位置
	// 集合
	ArrayList classNames = new ArrayList();// 由第一层项目名称组成的集合
	/**
	 * Each entry is an ArrayList of ExamTierParams for the group at the same index in classNames.
	 */
	List classList = new ArrayList();// 存放第二层数据集合
	// 处理服务器数据相关属性
	String errorMessage;// 错误信息数据
	/**
	 * Holds the S code of the last reply: 1 fills the lists, 0 sets errorMessage or retries, and 2
	 * retries.
	 */
	int status;// 服务器状态值

	// 异步更新UI界面线程
	// 1.账号异地登录处理类
	Handler loginRetryHandler = new ExamTierHandler(this);
	// 2.异常处理类
	Handler errorHandler = new ExamTierErrorHandler(this);
	// 3.数据显示类
	Handler loadHandler = new ExamTierListHandler(this);

	/**
	 * 请求分类列表
	 * 
	 * @return 服务器返回的分类列表数据
	 */
	final String buildClassUrl() {
		// The request has no parameters. The method returns whatever HttpHelper.get gives back,
		// not the address.
		String url = "myaq.asp?act=wtclass";
		return HttpHelper.get("http://wx.quizsite.example/search/shoujiapp/" + url);
	}

	/**
	 * 将数据源解析到列表容器中
	 * 
	 * @param response
	 *            服务器返回数据
	 */
	final void parseClassList(String response) {
		try {
			// 解析最外层数据
			JSONObject JSONdata = new JSONObject(response);
			status = JSONdata.optInt("S");
			if (status == 0) {
				// 解析错误信息
				String message = URLDecoder.decode(JSONdata.optString("msg"));
				// Only this exact message leads to a login retry; the callback fetches the
				// category list again and parses it.
				if (message.equals("未登录")) {// 未登录，自动登录一次
					AppUtils.retryAfterLogin(userName, userPwd, loginRetryHandler, () -> {
						parseClassList(buildClassUrl());
					});
				} else {
					errorMessage = message;
				}
			} else if (status == 2) {// 异地登录
				// Code 2 retries without checking msg.
				AppUtils.retryAfterLogin(userName, userPwd, loginRetryHandler, () -> {
					parseClassList(buildClassUrl());
				});
			} else if (status == 1) {
				// 得到分类列表
				JSONArray JSONPaperList = JSONdata.optJSONArray("ClassList");
				int PaperListSize = JSONPaperList.length();

				for (int i = 0; i < PaperListSize; i++) {

					JSONObject JSONPaper = JSONPaperList.getJSONObject(i);
					// Unlike the opt reads, getJSONArray below throws if childClassList is
					// missing, and the catch then ends the whole parse.
					classNames.add(JSONPaper.optString("ClassName"));
					// 得到子分类列表
					JSONArray JSONChildPaperList = JSONPaper
							.getJSONArray("childClassList");
					int PaperChildListSize = JSONChildPaperList.length();
					ArrayList childList = new ArrayList();
					for (int k = 0; k < PaperChildListSize; k++) {
						// Each child entry is a new ExamTierParams built with a reference to this
						// activity, holding the category ID (0 when absent) and its name.
						ExamTierParams params = new ExamTierParams(this);
						JSONObject JSONChildPaper = JSONChildPaperList
								.getJSONObject(k);
						params.classId = JSONChildPaper.optInt("ClassID");
						params.title = JSONChildPaper.optString("ClassName");
						childList.add(params);

					}
					// Adding the child list right after its group name keeps group i of classList
					// in line with classNames.
					classList.add(childList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 分类选择事件实现 (non-Javadoc)
	 * 
	 * @see
	 * android.widget.ExpandableListView.OnChildClickListener#onChildClick(android
	 * .widget.ExpandableListView, android.view.View, int, int, long)
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Group and child positions index straight into classList, so the adapter has to present
		// the groups and children in the order in which they were parsed.
		ExamTierParams params = (ExamTierParams) ((ArrayList) classList
				.get(groupPosition)).get(childPosition);
		int childId = params.classId;// 分类ID
		String childName = params.title;// 分类名称
		// 启动下一级Activity
		Intent nextLevel = new Intent();
		// 跳转功能选择
		switch (classPosition) {
		case 0:// 做模拟考试按钮
			nextLevel.setClass(this, QuestionBlankExamTier2Activity.class);
			break;
		case 1:// 重做已错题目
			nextLevel.setClass(this, QuestionErrorsActivity.class);
			break;
		case 2:// 做过记录
			nextLevel.setClass(this, QuestionDoProblemRecordActivity.class);
			break;
		case 3:// 我的收藏
			nextLevel.setClass(this, QuestionMyFavoriteActivity.class);
			break;
		case 4:// 我的笔记
			nextLevel.setClass(this, QuestionMyNotebookActivity.class);
			break;
		default:
			break;
		}
		// These keys match the ones QuestionBlankExamTier2Activity reads in its onCreate.
		nextLevel.putExtra("userName", userName);
		nextLevel.putExtra("userPwd", userPwd);
		nextLevel.putExtra("nickName", nickName);
		nextLevel.putExtra("childId", childId);
		nextLevel.putExtra("childName", childName);
		startActivity(nextLevel);
		// Returning false reports the click as not consumed.
		return false;
	}

	/* 控件监听事件实现 (non-Javadoc)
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
			ExamTierLoadThread t = new ExamTierLoadThread(this);
			t.start();
			break;
		default:
			break;
		}
	}

	/* 界面初始化 (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionblank_examtier);
		// 获得传递数据
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		userPwd = intent.getStringExtra("userPwd");
		nickName = intent.getStringExtra("nickName");
		// The extra key is read exactly as "classPostion". When it is absent, classPosition is 0,
		// which keeps the layout's own title and opens exam papers.
		classPosition = intent.getIntExtra("classPostion", 0);
		// 获得控件对象
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		contentLayout = (LinearLayout) findViewById(R.id.questionContentLayout);
		noDataLayout = (LinearLayout) findViewById(R.id.nodataLayout);
		returnButton = (ImageButton) findViewById(R.id.returnbtn);
		expandListView = (ExpandableListView) findViewById(R.id.question_exam_expandListView);
		refreshTextView = (TextView) findViewById(R.id.refreshQuick_TextView);
		titleText = (TextView) findViewById(R.id.TopTitle1);
		// Only cases 1 to 4 replace the title; for 0 and any other value the text from the layout
		// stays.
		switch (classPosition) {
		case 1:
			// 查看错题
			titleText.setText(this.getResources().getString(
					R.string.errorQuesitionStr));
			break;
		case 2:
			// 查看做题记录
			titleText.setText(this.getResources().getString(
					R.string.doProblem_recordStr));
			break;
		case 3:
			// 我的收藏
			titleText.setText(this.getResources().getString(
					R.string.my_favoriteStr));

			break;
		case 4:
			// 我的笔记
			titleText.setText(this.getResources().getString(
					R.string.my_notebookStr));
			break;

		default:
			break;
		}

		// 事件绑定
		returnButton.setOnClickListener(this);
		refreshTextView.setOnClickListener(this);
		// 不显示第一项左侧箭头
		expandListView.setGroupIndicator(null);
		// 二级列表点击事件监听
		expandListView.setOnChildClickListener(this);
		// 启动展示线程初始化数据
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		// Categories load only here and on refresh, not on resume, so they are fetched once for
		// each time the screen is created.
		ExamTierLoadThread t = new ExamTierLoadThread(this);
		t.start();


	}
}
