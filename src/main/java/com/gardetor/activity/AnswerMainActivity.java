/*
 * Shows a pulled-to-refresh list of questions and paginates it by question id. onCreate starts an
 * AnswerMainLoadThread for pageNumber, and parseQuestionPage appends that page to questions while
 * recording pageCount, totalCount and firstAskId. Pulling the header asks for questions below the
 * last id shown, using "minaskID", and appends them. Pulling the footer asks for questions above
 * firstAskId, using "maxaskID", and inserts them at the front. The refresh button clears the list
 * and loads again. A not-logged-in reply triggers AppUtils.retryAfterLogin with a lambda that
 * repeats the same fetch and parse.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetor.adapter.QuestionListAdapter;
import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;
import com.gardetor.model.LessonInfo;
import com.gardetor.view.OnFooterRefreshListener;
import com.gardetor.view.OnHeaderRefreshListener;
import com.gardetor.view.PullToRefreshView;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnswerMainActivity extends Activity implements View.OnClickListener,
OnHeaderRefreshListener, OnFooterRefreshListener  {

	private ImageButton returnBtn, refreshBtn;
	private Button answerBtn;
	LinearLayout contentLayout, progressLayout;
	TextView answerInfosText;
	ListView answerList;
	
	/**
	 * LessonInfo items in display order; parse methods append or insert here, and refresh clears
	 * it.
	 */
	List questions = new ArrayList();
	String userName, userPwd, nickname, errorMessage;
	/**
	 * firstAskId is the id at the top of the list and is used as the bound when asking for newer
	 * questions.
	 */
	int totalCount, pageNumber = 1, firstAskId;
	private int pageCount;
	
    Handler listHandler = new AnswerMainFinishHandler(this);
	Handler loginHandler = new AnswerMainErrorHandler(this);
	Handler moreHandler = new AnswerMainDataHandler(this);

	QuestionListAdapter adapter;
	private String status;
	
	//下拉刷新控件
	PullToRefreshView refreshView;

	/**
	 * Builds a new formatter on every call, giving text such as year/month/day followed by a
	 * 24-hour time with seconds.
	 */
	final String currentTime() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return sdf.format(d);
	}

	String fetchPage(int pn) {
		return HttpHelper.get("http://qa.exam-portal.example/search/shoujiapp/" + "myaq.asp?act=wtlb&pn=" + pn);
	}

	//生成筛选后问答列表的Url
	final String fetchFiltered(int askId, String filter) {
		// The filter is used as the query parameter name. For example, filter "minaskID" with
		// askId 100 ends the query in &minaskID=100.
		return HttpHelper.get("http://qa.exam-portal.example/search/shoujiapp/" + "myaq.asp?act=wtlb&" + filter + "="
				+ askId);
	}

	void parseQuestionPage(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			status = json.optString("S");
			if (status.equals("0")) {
				if (json.optString("msg").equals("未登录")) {
					//解析状态为0，表示返回错误，需要重新登陆
					AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
						parseQuestionPage(fetchPage(1));
					});
				} else {
					// Marks a state-0 error that needs no new login.
					errorMessage = "none";
				}
			} else if (status.equals("2")) {
				//解析状态为2，表示未登录，需要重新登陆
				AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
					parseQuestionPage(fetchPage(1));
				});
			} else if (status.equals("1")) {
				//解析状态为1，成功获取数据

				pageCount = json.optInt("pgcount");
				totalCount = json.optInt("AllRecord");
				JSONArray array = json.optJSONArray("WentiList");
				int length = array.length();

				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					LessonInfo lesson = new LessonInfo();
					int askID = jsonObject.optInt("askID");
					String title = URLDecoder.decode(jsonObject
							.optString("Title"));
					int answerNum = jsonObject.optInt("AnswerNum");
					// Records the top id only from the first item of page 1, so later pages leave
					// it unchanged.
					if (i == 0 && pageNumber == 1) {
						firstAskId = askID;
					}
					lesson.setId(askID);
					lesson.setTitle(title);
					lesson.setOrder(answerNum);
					questions.add(lesson);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	//解析按askID筛选的问题列表
	final void parseMoreQuestions(String jsonStr, int askId, String filter) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			status = json.optString("S");
			if (status.equals("0")) {
				//返回错误，需要重新登陆
				if (json.optString("msg").equals("未登录")) {
					AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
						parseMoreQuestions(fetchFiltered(askId, filter),
								askId, filter);
					});
				} else {
					errorMessage = "none";
				}
			} else if (status.equals("2")) {
				//状态为未登录，需要重新登陆
				AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
					parseMoreQuestions(fetchFiltered(askId, filter), askId,
							filter);
				});
			} else if (status.equals("1")) {
				pageCount = json.optInt("pgcount");
				totalCount = json.optInt("AllRecord");
				JSONArray array = json.optJSONArray("WentiList");
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					LessonInfo lesson = new LessonInfo();
					int askID = jsonObject.optInt("askID");
					String title = URLDecoder.decode(jsonObject
							.optString("Title"));
					int answerNum = jsonObject.optInt("AnswerNum");
					// For "maxaskID" the first new item becomes the top, so its id replaces
					// firstAskId.
					if (i == 0 && filter.equals("maxaskID")) {
						firstAskId = askID;
					}
					lesson.setId(askID);
					lesson.setTitle(title);
					lesson.setOrder(answerNum);
					if (filter.equals("maxaskID")) {
						// Inserting at index i keeps the server order at the top: A goes in at 0
						// and B at 1, giving A, B, then the older items. A filter other than the
						// two names adds nothing.
						questions.add(i, lesson);
					} else if (filter.equals("minaskID")) {
						questions.add(lesson);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	//head刷新，载入更多问题
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Fetches more only while fewer than totalCount items are held. It reads the last item, so
		// an empty list with a positive totalCount would throw.
		if (questions.size() < totalCount) {
			LessonInfo lastQuestion = (LessonInfo) questions
					.get(questions.size() - 1);
			new AnswerMainSearchThread(this, lastQuestion.getId(),
					"minaskID", this).start();
		} else {
			// With everything loaded, posts AnswerMainStopRunnable to run after 1000 ms and shows
			// a notice.
			refreshView.postDelayed(new AnswerMainStopRunnable(this),
					1000);

			Toast.makeText(AnswerMainActivity.this, "已加载完全部数据",
					Toast.LENGTH_SHORT).show();
		}
	}

	//foot刷新，检查新问题
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for questions newer than the top id that was recorded.
		new AnswerMainSearchThread(this, firstAskId, "maxaskID",
				this).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnbtn:
			this.finish();
			break;
		case R.id.refreshbtn:
			progressLayout.setVisibility(android.view.View.VISIBLE);
			contentLayout.setVisibility(android.view.View.GONE);
			// Clearing before the reload keeps pageNumber's items from appearing twice.
			questions.clear();
			new AnswerMainLoadThread(this, pageNumber, this).start();
			break;
		case R.id.answer_btn:
			Intent intent = new Intent(AnswerMainActivity.this,
					AnswerAskActivity.class);
			intent.putExtra("userName", userName);
			intent.putExtra("userPwd", userPwd);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_answer_main);
		
		//初始化控件
		returnBtn = (ImageButton) findViewById(R.id.returnbtn);
		answerBtn = (Button) findViewById(R.id.answer_btn);
		refreshBtn = (ImageButton) findViewById(R.id.refreshbtn);
		answerInfosText = (TextView) findViewById(R.id.answerInfos_text);
		answerList = (ListView) findViewById(R.id.answerList);
		contentLayout = (LinearLayout) findViewById(R.id.contextLayout);
		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
		//下拉刷新
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		
		//初始化监听器
		returnBtn.setOnClickListener(this);
		answerBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        
		//取得传递过来的用户名、密码、昵称
        Intent intent = getIntent();
		// The credentials passed in are reused for every login retry and passed on to
		// AnswerAskActivity.
		userName = intent.getStringExtra("userName");
		userPwd = intent.getStringExtra("userPwd");
		nickname = intent.getStringExtra("nickname");

		//设置列表的点击监听器
        answerList.setOnItemClickListener(new AnswerMainItemClickListener(this));
		
		//加载数据
		progressLayout.setVisibility(android.view.View.VISIBLE);
		contentLayout.setVisibility(android.view.View.GONE);
		new AnswerMainLoadThread(this, pageNumber, this).start();
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
