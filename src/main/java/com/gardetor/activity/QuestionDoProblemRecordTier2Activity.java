/*
 * Lists the papers done within one class, identified by the classId and className extras. onCreate
 * shows the loading state and starts DoProblemRecordTier2LoadThread with this activity and
 * classId. The refresh text resets the same state and starts another such thread. buildPaperUrl
 * forms the donepaper request and returns HttpHelper.get's result. parsePaperList parses that
 * result into PaperInfo objects appended to paperList, or records status and message. A
 * missing-login response hands AppUtils.retryAfterLogin a callback that repeats the request for
 * the same classId.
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

import com.gardetor.model.PaperInfo;
import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;

public class QuestionDoProblemRecordTier2Activity extends Activity implements
		View.OnClickListener
{
	private ImageButton backButton;
	private TextView titleText;
	private TextView refreshText;

	LinearLayout loadingLayout, contentLayout, noDataLayout;

	ListView recordListView;

	List paperList = new ArrayList();

	String userName, userPwd, nickName;
	private int classId;
	private String className;

	int status;
	String message;
	Handler loginHandler = new DoProblemRecordTier2Handler(this);
	Handler errorHandler = new DoProblemRecordTier2ErrorHandler(this);
	Handler resultHandler = new DoProblemRecordTier2DataHandler(this);

	final String buildPaperUrl(int classId)
	{
		String baseUrl = "http://wx.examsite.example/search/shoujiapp/";

		// For classId 57 the path is exam.asp?act=donepaper&classid=57; classId is 0 when the
		// extra was absent.
		String paperStr = "exam.asp?act=donepaper&classid=" + classId;

		return HttpHelper.get(baseUrl + paperStr);
	}

	final void parsePaperList(int classId, String jsonStr)
	{
		String responseStr = "";

		try
		{
			JSONObject jsobj = new JSONObject(jsonStr);
			JSONObject mJsonObject;
			// 请求状态：1 表示成功，2 表示需要重新登录，0 表示失败（msg 为原因）。
			status = jsobj.optInt("S");
			responseStr = jsobj.optString("msg");
			responseStr = URLDecoder.decode(responseStr);
			if (status == 0)
			{
				if (responseStr.equals("未登录"))
				{
					AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
						// The callback uses the classId parameter rather than the field, so the
						// retry targets the class of the failed request.
						parsePaperList(classId, buildPaperUrl(classId));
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
					parsePaperList(classId, buildPaperUrl(classId));
				});
			}
			else if (status == 1)
			{
				// A missing PaperList gives null here, and the length call throws into the catch,
				// leaving paperList unchanged.
				JSONArray jsonArray = jsobj.optJSONArray("PaperList");

				int size = jsonArray.length();

				for (int i = 0; i < size; i++)
				{
					PaperInfo paperInfo = new PaperInfo();

					mJsonObject = jsonArray.getJSONObject(i);

					// The ID, time and score fields are kept as strings through optString, which
					// returns a default for a missing key; Price, CourseTF and CompletedTF use
					// optInt and default to 0.
					paperInfo.paperId = mJsonObject.optString("PaperID");
					paperInfo.classId = mJsonObject.optString("ClassID");
					paperInfo.paperName = URLDecoder.decode(mJsonObject
							.optString("PaperName"));
					paperInfo.examTime = mJsonObject.optString("ExamTime");
					paperInfo.score = mJsonObject.optString("Score");
					paperInfo.price = mJsonObject.optInt("Price");
					paperInfo.courseTf = mJsonObject.optInt("CourseTF");
					paperInfo.completedTf = mJsonObject.optInt("CompletedTF");

					// Entries are only appended; nothing in this method clears paperList, so each
					// successful parse adds to what is already there.
					paperList.add(paperInfo);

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
		
		switch (v.getId())
		{
		case R.id.returnbtn:
			this.finish();
			break;
		case R.id.refreshQuick_TextView:
			// Refresh mirrors the start of onCreate: the loading view is shown and the content and
			// no-data views are hidden, then a new thread starts for the same classId.
			loadingLayout.setVisibility(LinearLayout.VISIBLE);
			contentLayout.setVisibility(LinearLayout.GONE);
			noDataLayout.setVisibility(LinearLayout.GONE);

			new DoProblemRecordTier2LoadThread(this, classId).start();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_doproblemrecord_tier2);

		Intent intent = this.getIntent();
		userName = intent.getStringExtra("userName");
		userPwd = intent.getStringExtra("userPwd");
		nickName = intent.getStringExtra("nickName");

		className = intent.getStringExtra("className");
		classId = intent.getIntExtra("classId", 0);

		className = intent.getStringExtra("className");

		backButton = (ImageButton) findViewById(R.id.returnbtn);
		titleText = (TextView) findViewById(R.id.TopTitle1);
		refreshText = (TextView) findViewById(R.id.refreshQuick_TextView);

		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		contentLayout = (LinearLayout) findViewById(R.id.questionContentLayout);
		noDataLayout = (LinearLayout) findViewById(R.id.nodataLayout);
		recordListView = (ListView) findViewById(R.id.question_record_ListView);

		backButton.setOnClickListener(this);
		refreshText.setOnClickListener(this);

		recordListView
				.setOnItemClickListener(new DoProblemRecordTier2ItemClickListener(
						this));

		// The title shows the class name passed in, not a fixed resource string.
		titleText.setText(className);

		loadingLayout.setVisibility(LinearLayout.VISIBLE);
		contentLayout.setVisibility(LinearLayout.GONE);
		noDataLayout.setVisibility(LinearLayout.GONE);

		new DoProblemRecordTier2LoadThread(this, classId).start();
	}

}
