/*
 * Shows the question directory or the report card of one paper, or the question list of a class,
 * with buttons to review or redo the paper. onCreate reads the Intent extras, wires views and
 * listeners, shows the loading state and starts a load thread chosen by doExamType. The two URL
 * builders pick a request from doExamType or directoryType and return HttpHelper.get's result.
 * parseExamList and parseRulesList turn that JSON into Response groups of ExamItem objects
 * appended to rulesList, and also set status, message, examTime and statistics. Missing-login
 * responses are retried through AppUtils.retryAfterLogin with callbacks that rebuild the same
 * request.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.gardetor.model.ExamInfo;
import com.gardetor.model.ExamItem;
import com.gardetor.model.Response;
import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;

public class QuestionExamDirectoryActivity extends Activity implements
		View.OnClickListener
{
	private ImageButton backButton, scoreFlexButton;

	ListView directoryListView;

	LinearLayout loadingLayout, examDirectoryLayout, noDataLayout;

	private LinearLayout scoreLayout, lookLayout, repeatLayout;

	GridView scoreGridView;

	List rulesList = new ArrayList();

	String userName, userPwd;

	String paperId, paperName, doExamType, doModeType, directoryType;

	/**
	 * examTime stays 0 until a successful parseRulesList sets it. classId is set in onCreate only
	 * for the doRecordExam and doErrorExam types.
	 */
	int classId, examTime = 0, status, startSeconds;

	String message;

	ExamInfo examInfo = new ExamInfo();

	String statistics;

	/**
	 * All four handlers are built with this activity at construction; loginHandler is the one both
	 * parse methods hand to AppUtils.retryAfterLogin.
	 */
	Handler loginHandler = new ExamDirectoryHandler(this);
	Handler errorHandler = new ExamDirectoryErrorHandler(this);
	Handler resultHandler = new ExamDirectoryReportHandler(this);

	Handler fetchHandler = new ExamDirectoryDataHandler(this);

	String buildExamUrl(int classId)
	{
		String baseUrl = "http://wx.examsite.example/search/shoujiapp/";

		String paperStr = "";

		// doRecordExam selects favexamdir with ClassID, and doErrorExam selects cuotilist with
		// classid; e.g. classId 12 under doErrorExam gives exam.asp?act=cuotilist&classid=12. Any
		// other type leaves the path empty, so only the base URL is requested.
		if (doExamType.equals("doRecordExam"))
		{
			paperStr = "exam.asp?act=favexamdir&ClassID=" + classId;
		}
		else if (doExamType.equals("doErrorExam"))
		{
			paperStr = "exam.asp?act=cuotilist&classid=" + classId;
		}

		return HttpHelper.get(baseUrl + paperStr);
	}

	String buildDirectoryUrl(String paperId)
	{
		String baseUrl = "http://wx.examsite.example/search/shoujiapp/";

		String paperStr = "";

		// The directory type picks examDirectory and the report card type picks chengji, both
		// keyed by paperid; directoryType must be non-null or equals throws.
		if (directoryType.equals("directoryType"))
		{
			paperStr = "exam.asp?act=examDirectory&paperid=" + paperId;
		}
		else if (directoryType.equals("reportCardType"))
		{
			paperStr = "exam.asp?act=chengji&paperid=" + paperId;
		}

		return HttpHelper.get(baseUrl + paperStr);
	}

	void parseExamList(int classId, String jsonStr)
	{
		String responseStr = "";

		try
		{
			JSONObject jsobj = new JSONObject(jsonStr);
			JSONArray jsonArray;
			JSONObject mJsonObject;

			responseStr = jsobj.optString("msg");
			responseStr = URLDecoder.decode(responseStr);
			status = jsobj.optInt("S");
			if (status == 0)
			{
				if (responseStr.equals("未登录"))
				{
					AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
						parseExamList(classId, buildExamUrl(classId));
					});
				}
				else
				{
					message = responseStr;
				}
			}
			else if (status == 2)
			{
				AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
					parseExamList(classId, buildExamUrl(classId));
				});
			}
			else if (status == 1)
			{
				// All exams of the class go into one Response, so a successful call adds exactly
				// one group to rulesList. getInt throws on a missing ExamID or orderID, and the
				// group is then dropped because it is added only after the loop.
				jsonArray = jsobj.optJSONArray("ExamList");

				Response rules = new Response();

				List items = new ArrayList();

				for (int i = 0; i < jsonArray.length(); i++)
				{
					ExamItem examItem = new ExamItem();

					mJsonObject = jsonArray.getJSONObject(i);

					examItem.examId = mJsonObject.getInt("ExamID");
					examItem.orderId = mJsonObject.getInt("orderID");

					items.add(examItem);
				}

				rules.items = items;

				rulesList.add(rules);

			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The retry callback rebuilds the URL from the same paperId and the directoryType current at
	 * the time of the retry.
	 */
	void parseRulesList(String paperId, String jsonStr)
	{
		String responseStr = "";

		try
		{
			JSONObject jsobj = new JSONObject(jsonStr);
			JSONObject mJsonObject;
			// 请求状态：1 表示成功，2 表示需要重新登录，0 表示失败（msg 为原因）。
			responseStr = jsobj.optString("msg");
			responseStr = URLDecoder.decode(responseStr);
			status = jsobj.optInt("S");
			if (status == 0)
			{
				if (responseStr.equals("未登录"))
				{
					AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
						parseRulesList(paperId, buildDirectoryUrl(paperId));
					});
				}
				else
				{
					message = responseStr;
				}
			}
			else if (status == 2)
			{
				AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
					parseRulesList(paperId, buildDirectoryUrl(paperId));
				});
			}
			else if (status == 1)
			{
				// examTime is read for both directory types, but statistics comes from tongji only
				// for the report card; otherwise statistics keeps its previous value.
				examTime = jsobj.optInt("examTime");

				if (directoryType.equals("reportCardType"))
				{
					statistics = jsobj.optString("tongji");
				}

				JSONArray jsonArray = jsobj.optJSONArray("RulesList");

				int size = jsonArray.length();

				for (int i = 0; i < size; i++)
				{
					mJsonObject = jsonArray.getJSONObject(i);

					// Each rule entry becomes one Response: RulesID goes to code, decoded Title to
					// message, RID to total, and its ExamList to items.
					Response rules = new Response();

					List items = new ArrayList();

					rules.code = mJsonObject.optInt("RulesID");
					rules.message = URLDecoder.decode(mJsonObject
							.optString("Title"));
					rules.total = mJsonObject.optInt("RID");

					JSONArray examListJsonArray = mJsonObject
							.optJSONArray("ExamList");

					int examListJsonArraySize = examListJsonArray.length();

					for (int index = 0; index < examListJsonArraySize; index++)
					{
						// mJsonObject is reused for the inner elements, so any rule field read
						// after this loop would come from the last exam entry instead of the rule
						// entry.
						mJsonObject = examListJsonArray.getJSONObject(index);

						ExamItem examItem = new ExamItem();

						// getInt and getString throw on a missing key, which abandons the current
						// rule and all later ones; groups already added to rulesList are kept.
						// Rightorwrong is read only for the report card.
						examItem.examId = mJsonObject.getInt("ExamID");
						examItem.orderId = mJsonObject.getInt("OrderID");
						examItem.answer = mJsonObject.getString("Answer");
						examItem.userAnswer = mJsonObject.getString("UserAnswer");
						examItem.linkExamId = mJsonObject.getInt("LinkExamID");
						if (directoryType.equals("reportCardType"))
						{
							examItem.rightOrWrong = mJsonObject.getString("Rightorwrong");
						}

						items.add(examItem);
					}

					rules.items = items;

					rulesList.add(rules);
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		
		Intent intent;

		switch (v.getId())
		{
		case R.id.returnbtn:
			this.finish();
			break;
		case R.id.scoreFlexImg:

			// The score grid toggles only in the report card type. The icon follows the state:
			// unfold when the grid is hidden, shrink when it is shown.
			if (directoryType.equals("reportCardType"))
			{
				if (scoreGridView.getVisibility() == View.VISIBLE)
				{
					scoreGridView.setVisibility(View.GONE);
					scoreFlexButton.setImageResource(R.drawable.unfold);

				}
				else if (scoreGridView.getVisibility() == View.GONE)
				{
					scoreGridView.setVisibility(View.VISIBLE);
					scoreFlexButton.setImageResource(R.drawable.shrink);
				}
			}
			break;
		case R.id.question_directory_lookBtn_Layout:
			intent = new Intent(this, QuestionDoExamActivity.class);
			intent.putExtra("userName", userName);
			intent.putExtra("userPwd", userPwd);

			intent.putExtra("paperId", paperId);
			intent.putExtra("paperName", paperName);

			// Review opens the same paper in lookExam mode with completedTF -1 and keeps this
			// screen on the back stack.
			intent.putExtra("doModeType", "lookExam");
			intent.putExtra("doExamType", "doExam");
			intent.putExtra("completedTF", -1);

			startActivity(intent);
			break;
		case R.id.quesiton_directory_repeatBtn_layout:
			intent = new Intent(this, QuestionDoExamActivity.class);
			intent.putExtra("userName", userName);
			intent.putExtra("userPwd", userPwd);

			intent.putExtra("paperId", paperId);
			intent.putExtra("paperName", paperName);

			intent.putExtra("doModeType", "doExam");
			intent.putExtra("doExamType", "doExam");
			// Redo opens doExam mode with completedTF 1 and finishes this activity, so going back
			// from the exam does not return to this directory.
			intent.putExtra("completedTF", 1);

			startActivity(intent);

			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_exam_directory);

		Intent intent = this.getIntent();
		userName = intent.getStringExtra("userName");
		userPwd = intent.getStringExtra("userPwd");
		paperId = intent.getStringExtra("paperId");
		paperName = intent.getStringExtra("paperName");
		doExamType = intent.getStringExtra("doExamType");
		doModeType = intent.getStringExtra("doModeType");
		directoryType = intent.getStringExtra("directoryType");

		startSeconds = intent.getIntExtra("startSeconds", 0);

		// doExamType must be present, because equals on a null value throws a NullPointerException
		// before any view is set up.
		if (doExamType.equals("doRecordExam")
				|| doExamType.equals("doErrorExam"))
		{
			classId = intent.getIntExtra("classId", 0);
		}

		backButton = (ImageButton) findViewById(R.id.returnbtn);
		scoreFlexButton = (ImageButton) findViewById(R.id.scoreFlexImg);

		directoryListView = (ListView) findViewById(R.id.question_directoryListView);
		scoreGridView = (GridView) findViewById(R.id.scoreGridView);

		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		examDirectoryLayout = (LinearLayout) findViewById(R.id.examDirectoryLayout);
		noDataLayout = (LinearLayout) findViewById(R.id.nodataLayout);

		scoreLayout = (LinearLayout) findViewById(R.id.exam_scoreLayout);
		lookLayout = (LinearLayout) findViewById(R.id.question_directory_lookBtn_Layout);
		repeatLayout = (LinearLayout) findViewById(R.id.quesiton_directory_repeatBtn_layout);

		backButton.setOnClickListener(this);
		scoreFlexButton.setOnClickListener(this);

		repeatLayout.setOnClickListener(this);
		lookLayout.setOnClickListener(this);

		loadingLayout.setVisibility(View.VISIBLE);
		examDirectoryLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);

		// The score section is hidden for the plain directory and left in place for the report
		// card.
		if (directoryType.equals("directoryType"))
		{
			scoreLayout.setVisibility(View.GONE);
		}

		if (doExamType.equals("doExercise"))
		{

		}
		else if (doExamType.equals("doExam"))
		{
			// doExam loads by paperId through the report thread; doRecordExam and doErrorExam both
			// load by classId through ExamDirectoryLoadThread.
			new ExamDirectoryReportLoadThread(this, paperId, this).start();
		}
		else if (doExamType.equals("doRecordExam"))
		{
			new ExamDirectoryLoadThread(this, classId, this).start();
		}
		else if (doExamType.equals("doErrorExam"))
		{
			new ExamDirectoryLoadThread(this, classId, this).start();
		}
	}

}
