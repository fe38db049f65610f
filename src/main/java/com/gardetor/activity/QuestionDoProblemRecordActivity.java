/*
 * Shows one of several record lists for the user, chosen by the "classPostion" extra. onCreate
 * reads the credentials and position from the Intent, sets the title, shows the loading state and
 * starts DoProblemRecordLoadThread with this activity. buildRecordUrl maps the position to a
 * request path and returns HttpHelper.get's result. parseClassList either turns that JSON into
 * Item objects in classList or stores status and message. When the server reports a missing login,
 * parseClassList hands AppUtils.retryAfterLogin a callback that rebuilds and reparses the same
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

import com.gardetor.model.Item;
import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;

public class QuestionDoProblemRecordActivity extends Activity implements
		View.OnClickListener
{
	private ImageButton backButton;
	private TextView titleText;

	LinearLayout loadingLayout, contentLayout, noDataLayout;

	ListView recordListView;

	List classList = new ArrayList();

	String userName, userPwd, nickName;

	int classPosition;

	int status;
	String message;
	Handler loginHandler = new ProblemRecordHandler(this);
	Handler errorHandler = new ProblemRecordErrorHandler(this);
	Handler resultHandler = new ProblemRecordListHandler(this);

	final String buildRecordUrl()
	{
		String baseUrl = "http://wx.examsite.example/search/shoujiapp/";

		String recordStr = "";

		// Position 2 maps to exam.asp?act=recordpaper, 3 to favclass and 4 to bijidir; any other
		// value leaves recordStr empty, so only the base URL is requested.
		if (classPosition == 1)
		{

		}
		else if (classPosition == 2)
		{
			recordStr = "exam.asp?act=recordpaper";
		}
		else if (classPosition == 3)
		{
			recordStr = "exam.asp?act=favclass";
		}
		else if (classPosition == 4)
		{
			recordStr = "exam.asp?act=bijidir";
		}

		return HttpHelper.get(baseUrl + recordStr);
	}

	final void parseClassList(String jsonStr)
	{
		String responseStr = "";

		try
		{
			JSONObject jsobj = new JSONObject(jsonStr);
			JSONObject mJsonObject;
			// 请求状态：1 表示成功，2 表示需要重新登录，0 表示失败（msg 为原因）。
			status = jsobj.optInt("S");
			responseStr = jsobj.optString("msg");
			// Single-argument URLDecoder.decode turns percent escapes and '+' into characters,
			// e.g. "a%20b+c" becomes "a b c", before the comparison with the login message below.
			responseStr = URLDecoder.decode(responseStr);
			if (status == 0)
			{
				if (responseStr.equals("未登录"))
				{
					// The callback repeats the whole fetch and parse, so a successful retry
					// appends to classList through the status 1 branch.
					AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
						parseClassList(buildRecordUrl());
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
					parseClassList(buildRecordUrl());
				});
			}
			else if (status == 1)
			{
				// Each element becomes an Item: ClassID goes to index, decoded ClassCname to label
				// and recordNum to weight, with optInt giving 0 for a missing key. A missing
				// ClassList makes optJSONArray return null, and the length call then throws into
				// the catch.
				JSONArray jsonArray = jsobj.optJSONArray("ClassList");

				for (int i = 0; i < jsonArray.length(); i++)
				{
					mJsonObject = jsonArray.getJSONObject(i);

					Item mItem = new Item();

					mItem.index = mJsonObject.optInt("ClassID");
					mItem.label = URLDecoder.decode(mJsonObject
							.optString("ClassCname"));
					mItem.weight = mJsonObject.optInt("recordNum");

					classList.add(mItem);
				}
			}

		}
		catch (Exception e)
		{
			// Failures are only printed; status and message keep what was set before the failure,
			// and items already added stay in classList.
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
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_doproblem_record);

		Intent intent = this.getIntent();
		userName = intent.getStringExtra("userName");
		userPwd = intent.getStringExtra("userPwd");
		nickName = intent.getStringExtra("nickName");

		// Defaults to 0 when the extra is missing, which sets no title below and an empty path
		// suffix in buildRecordUrl.
		classPosition = intent.getIntExtra("classPostion", 0);

		backButton = (ImageButton) findViewById(R.id.returnbtn);
		titleText = (TextView) findViewById(R.id.TopTitle1);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		contentLayout = (LinearLayout) findViewById(R.id.questionContentLayout);
		noDataLayout = (LinearLayout) findViewById(R.id.nodataLayout);
		recordListView = (ListView) findViewById(R.id.question_record_ListView);

		backButton.setOnClickListener(this);

		recordListView
				.setOnItemClickListener(new DoProblemRecordItemClickListener(
						this));

		switch (classPosition)
		{
		case 1:
			titleText.setText(this.getResources().getString(
					R.string.errorQuesitionStr));
			break;
		case 2:
			titleText.setText(this.getResources().getString(
					R.string.doProblem_recordStr));
			break;
		case 3:
			titleText.setText(this.getResources().getString(
					R.string.my_favoriteStr));
			break;
		case 4:
			titleText.setText(this.getResources().getString(
					R.string.my_notebookStr));
			break;
		default:
			break;
		}

		// The loading state is set first, and the thread is started last so every view and
		// listener exists before it runs.
		loadingLayout.setVisibility(LinearLayout.VISIBLE);
		contentLayout.setVisibility(LinearLayout.GONE);
		noDataLayout.setVisibility(LinearLayout.GONE);

		new DoProblemRecordLoadThread(this, this).start();
	}

}
