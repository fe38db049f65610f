/*
 * Shows one question with its best answer, the other answers and a full-screen image viewer.
 * onCreate reads the login and question id from the intent, binds the views, registers a receiver,
 * builds the image popup and starts an AnswerLoadThread with askId. parseAnswerInfo turns the
 * server JSON into question, bestAnswer and answerList, and parseAnswerDetail turns one answer
 * into shared fields and appends its reviews to reviewList. The popup moves through imageUrls by
 * imageIndex, and each previous or next step starts an ImageLoader for the new URL. readScreenSize
 * must run before setupPopup, because the popup is sized from the screen.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;
import com.gardetor.app.ViewState;
import com.gardetor.app.ZoomPanListener;
import com.gardetor.model.ChapterInfo;
import com.gardetor.model.LessonInfo;
import com.gardetor.model.SubjectInfo;
import com.gardetor.view.ImageZoomView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerInfosActivity extends Activity implements View.OnClickListener {
	//主要布局
	LinearLayout loadLayout, anserinfoLayout, theBestLayout, noBestLayout,
			otherAnswerLayout, bestAnswerLayout, answerListLayout;
	/**
	 * Clicking this row opens AnswerReviewActivity with the raw bestAnswer JSON string.
	 */
	private LinearLayout bestLayout;
	//主要控件
	ImageView answererImg;
	private ImageView contentImg;
	TextView contentTextLab, answererNameText, contentText, askTimeText,
			bestReplyTimeText,bestPinglunNumText, pinglunNumText, questionListLabel, answerText,
			bestContentText, bestFavourNumText, bestOpposeNumText;
	private TextView contentImgNumText;
	/**
	 * Holds the parsed question. Besides title and id it stores the add time in description, the
	 * decoded content in url and the answer count in order.
	 */
	LessonInfo question;
	private ImageButton returnBtn, updateImgBtn;
	/**
	 * The answerer of the answer parsed last, overwritten by each parseAnswerDetail call.
	 */
	SubjectInfo userInfo;
	ListView answerListView;

	//大图弹出式窗口
	private View popupView;
	private PopupWindow popupWindow;
	private ImageButton previousImgBtn, nextImgBtn, returnBtn2;
	private ZoomControls zoomControls;
	ImageZoomView largeImageView;
	TextView imgNumText;

	ZoomPanListener imageState;
	ViewState zoomObservable;
	Bitmap largeBitmap;

	int diggCount, reviewCount, argueAgainstCount;
	private int askId, answerId;
	/**
	 * These fields are overwritten by each parseAnswerDetail call, so they describe only the
	 * answer parsed last.
	 */
	String content, addTime, userName, userPwd, nickname, message, bestAnswer;
	private String state;

	//屏幕大小
	private int screenHeight, screenWidth;

	//请求处理相关
	private AnswerInfosReceiver updateReceiver;
	private final String updateAction = "updateaction";

	/**
	 * Holds each answer as a raw JSON string for parseAnswerDetail. It becomes null when the
	 * response has no answer list.
	 */
	ArrayList answerList = new ArrayList();
	List reviewList = new ArrayList();
	List imageUrls = new ArrayList(); //文本中的图片
	/**
	 * The 0-based position in imageUrls that the popup shows, kept within 0..size-1 by the
	 * previous and next buttons.
	 */
	int imageIndex = 0;

	Handler loadHandler = new ZoomImageHandler(this);
	Handler answerHandler = new ErrorToastHandler2(this);
	Handler questionHandler = new AnswerInfosQuestionHandler(this);
	Handler imageHandler = new HtmlTextHandler(this);
	
	//图片异步加载，并缓存，TextView加载并显示
	Html.ImageGetter imageGetter = new CachedImageGetter(this);

	//根据问题id构造请求URL
	String fetchQuestionInfo(int id) {
		// Returns whatever HttpHelper.get yields for the question query, which parseAnswerInfo
		// reads as JSON. For id 42 the query ends in askid=42.
		return HttpHelper.get("http://qa.exam-portal.example/search/shoujiapp/" + "myaq.asp?act=wtny&askid="
				+ id);
	}

	private void setupPopup() {
		//初始化大图浏览框
		popupView = LayoutInflater.from(this).inflate(
				R.layout.largeimg_pop, null);
		// The popup is created at the size read by readScreenSize, so it stays zero-sized if this
		// runs first.
		popupWindow = new PopupWindow(popupView, screenWidth, screenHeight);
		previousImgBtn = (ImageButton) popupView
				.findViewById(R.id.previousImgBtn);
		nextImgBtn = (ImageButton) popupView.findViewById(R.id.nextImgBtn);
		largeImageView = (ImageZoomView) popupView
				.findViewById(R.id.largeImageView);
		zoomControls = (ZoomControls) popupView.findViewById(R.id.ImageZoomControls);
		returnBtn2 = (ImageButton) popupView.findViewById(R.id.returnbtn2);
		imgNumText = (TextView) popupView.findViewById(R.id.imgNumText);
		// Shows a 1-based counter against the list size at this moment, e.g. index 0 of 3 URLs
		// shows 1/3.
		imgNumText.setText((imageIndex + 1) + "/" + imageUrls.size());
		returnBtn2.setOnClickListener(this);
		previousImgBtn.setOnClickListener(this);
		nextImgBtn.setOnClickListener(this);
		zoomControls.setOnZoomInClickListener(new AnswerInfosZoomInListener(this));
		zoomControls.setOnZoomOutClickListener(new AnswerInfosZoomOutListener(this));
	}

	/**
	 * Measures the whole list once per item and adds that height each time, so the result is size
	 * times one measurement. For example, size 3 with a 120 px measurement sets a minimum height
	 * of 3*120+50 = 410.
	 */
	final void setListHeight(ListView listView, int size, LinearLayout layout) {
		int listHeight = 0;
		for (int i = 0; i < size; i++) {
			listView.measure(0, 0);
			listHeight += listView.getMeasuredHeight();
		}
		layout.setMinimumHeight(listHeight + 50);
	}

	//解析答案信息
	void parseAnswerInfo(String jsonStr) {
		// This default stays in place unless a state-0 response carries its own message.
		message = "网络异常!"; //未得到可用的响应时的错误信息
		try {
			JSONObject json = new JSONObject(jsonStr);
			state = json.optString("S");
			if (state.equals("0")) {
				String errorMsg = json.optString("msg");
				// The not-logged-in reply under state 0 and state 2 both hand a lambda to
				// retryAfterLogin that fetches and parses this question again, re-entering this
				// method.
				if (errorMsg.equals("未登录")) {
					//状态0，表示非正常情况，应重新登陆
					AppUtils.retryAfterLogin(userName, userPwd, imageHandler, () -> {
						parseAnswerInfo(fetchQuestionInfo(askId));
					});
				} else {
					message = errorMsg;
				}
			} else if (state.equals("2")) {
				//状态2表示未登入，应重新登陆
				AppUtils.retryAfterLogin(userName, userPwd, imageHandler, () -> {
					parseAnswerInfo(fetchQuestionInfo(askId));
				});
			} else if (state.equals("1")) {
				//状态1表示请求成功
				/*问题信息*/
				String problemStr = json.optString("Problem");
				JSONObject problem = new JSONObject(problemStr);
				// Keeps the first 11 characters of addtime. A shorter string throws, and the catch
				// below returns, leaving the fields set so far.
				String problemAddTime = problem.optString("addtime")
						.substring(0, 11);
				int questionId = problem.optInt("AskID");
				String title = URLDecoder.decode(problem.optString("Title"));
				String problemContent = URLDecoder.decode(problem
						.optString("content"));
				int answerNum = problem.optInt("AnswerNum");

				question = new LessonInfo();
				question.setId(questionId);
				question.setDescription(problemAddTime);
				question.setTitle(title);
				question.setUrl(problemContent);
				question.setOrder(answerNum);

				/*最佳答案*/
				int bestAnsTF = json.optInt("bestAnsTF");
				// Any bestAnsTF other than 0 or 1 leaves bestAnswer as it was.
				if (bestAnsTF == 1) {
					bestAnswer = json.optString("FirstAnswer");
				} else if (bestAnsTF == 0) {
					bestAnswer = "";
				}

				/*全部答案*/
				int AnsListTF = json.optInt("AnsListTF");
				if (AnsListTF == 1) {
					JSONArray answerListTmp = json.optJSONArray("AnswerList");
					int length = answerListTmp.length();
					for (int i = 0; i < length; i++) {
						String answerTmp = answerListTmp.getString(i);
						// Appends without clearing, so a second parse of the same question adds
						// the answers again.
						answerList.add(answerTmp);
					}
				} else {
					answerList = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	private void readScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
	}

	//解析各个单独答案
	final void parseAnswerDetail(String jsonStr) {
		try {
			JSONObject answerJson = new JSONObject(jsonStr);
			answerId = answerJson.optInt("answerID");
			content = URLDecoder.decode(answerJson.optString("content"));
			addTime = answerJson.optString("addtime").substring(0, 11);
			argueAgainstCount = answerJson.optInt("argueagainst");
			diggCount = answerJson.optInt("Digg");

			//答案解析出该答案的回答者
			String userInfoStr = answerJson.optString("UserInfo");
			JSONObject userInfoJson = new JSONObject(userInfoStr);
			userInfo = new SubjectInfo();
			int userId = userInfoJson.optInt("UserID");
			String userInfoNickname = URLDecoder.decode(userInfoJson
					.optString("nickname"));
			String userInfoHeadUrl = userInfoJson.optString("headpic");
			userInfo.setId(userId);
			userInfo.setName(userInfoNickname);
			userInfo.setCode(userInfoHeadUrl);

			int RevieTF = answerJson.optInt("RevieTF");
			if (RevieTF == 1) {
				JSONArray reviewListTmp = answerJson.optJSONArray("ReviewList");
				// The review count comes from the array length, not from a server field, and stays
				// as it was when RevieTF is not 1.
				reviewCount = reviewListTmp.length();
				int length = reviewListTmp.length();
				for (int i = 0; i < length; i++) {
					ChapterInfo review = new ChapterInfo();
					JSONObject reviewInfoJson = reviewListTmp.getJSONObject(i);
					int plID = reviewInfoJson.getInt("plID");
					String reviewTime = reviewInfoJson.optString("AddTime")
							.substring(0, 11);
					String reviewStr = URLDecoder.decode(reviewInfoJson
							.getString("Content"));
					JSONObject reviewUserInfoJson = reviewInfoJson
							.optJSONObject("UserInfo");
					// This local shadows the userInfo field, so the field keeps the answerer while
					// each review carries its own reviewer.
					SubjectInfo userInfo = new SubjectInfo();
					userId = reviewUserInfoJson.optInt("UserID");
					userInfoNickname = URLDecoder.decode(reviewUserInfoJson
							.optString("nickname"));
					userInfoHeadUrl = reviewUserInfoJson.optString("headpic");
					userInfo.setId(userId);
					userInfo.setName(userInfoNickname);
					userInfo.setCode(userInfoHeadUrl);
					review.setId(plID);
					// ChapterInfo's url holds the trimmed review time and its title holds the
					// decoded review text.
					review.setUrl(reviewTime);
					review.setTitle(reviewStr);
					review.setDetail(userInfo);
					reviewList.add(review);
				}//end for
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
	}

	final List extractUrls(String input) {
		List result = new ArrayList();
		Pattern pattern = Pattern
				.compile("(http://|https://){1}[\\w\\.\\-/:]+");
		Matcher matcher = pattern.matcher(input);
		StringBuffer buf = new StringBuffer();
		while (matcher.find()) {
			// 获取匹配到的具体字符
			result.add(matcher.group());
			buf.append(matcher.group());
			buf.append("\r\n");
		}
		return result;
	}

	/**
	 * Centres the view at offset 0.5,0.5 with scale 1. It notifies observers once, after all three
	 * setters, so they see the reset as a single change.
	 */
	final void resetImageZoom() {
		zoomObservable.setOffsetX(0.5f);
		zoomObservable.setOffsetY(0.5f);
		zoomObservable.setScale(1.0f);
		zoomObservable.notifyObservers();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnbtn:
			this.finish();
			break;
		case R.id.updateImgBtn:
			Intent intent = new Intent(AnswerInfosActivity.this,
					ShowTextDialogActivity.class);
			intent.putExtra("userName", userName);
			intent.putExtra("userPwd", userPwd);
			intent.putExtra("askid", askId);
			intent.putExtra("classid", 0);
			intent.putExtra("title", question.getTitle());
			intent.putExtra("content", question.getUrl());
			startActivity(intent);
			break;
		case R.id.contentText:
			// Shows the popup centred and forces it to full-screen size, which also undoes the 0x0
			// resize done by returnbtn2. It needs a non-empty imageUrls, because get(imageIndex)
			// throws on an empty list.
			popupWindow.showAtLocation(
					getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			popupWindow.update(0, 0, screenWidth, screenHeight);
			new ImageLoader(this, (String) imageUrls.get(imageIndex)).start();
			break;
		case R.id.bestLayout:
			Intent reviewIntent = new Intent(AnswerInfosActivity.this, AnswerReviewActivity.class);
			reviewIntent.putExtra("ReviewStr", bestAnswer);
			reviewIntent.putExtra("userName", userName);
			reviewIntent.putExtra("userPwd", userPwd);
			reviewIntent.putExtra("nickname", nickname);
			startActivity(reviewIntent);
			break;
		case R.id.returnbtn2:
			// Hides the popup by shrinking it to zero size rather than dismissing it. The real
			// dismiss happens in onDestroy.
			popupWindow.update(0, 0, 0, 0);
			break;
		case R.id.previousImgBtn:
			// Moves back only while the index is above 0, so the index never goes below the first
			// image.
			if (imageIndex > 0) {
				imageIndex--;
				new ImageLoader(this, (String) imageUrls.get(imageIndex))
						.start();
			} else {
				Toast.makeText(AnswerInfosActivity.this, "这是第一张!",
						10).show();
			}
			break;
		case R.id.nextImgBtn:
			// Moves forward only while a later URL exists, so the index stays at most size-1.
			if (imageIndex < imageUrls.size() - 1) {
				imageIndex++;
				new ImageLoader(this, (String) imageUrls.get(imageIndex))
						.start();
			} else {
				Toast.makeText(AnswerInfosActivity.this, "这是最后一张!",
						10).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answerinfos);

		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		userPwd = intent.getStringExtra("userPwd");
		nickname = intent.getStringExtra("nickname");
		// Defaults to 0 when the caller passes no questionId, and that id is then requested.
		askId = intent.getIntExtra("questionId", 0);

		loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
		anserinfoLayout = (LinearLayout) findViewById(R.id.anserinfoLayout);
		theBestLayout = (LinearLayout) findViewById(R.id.theBestLayout);
		noBestLayout = (LinearLayout) findViewById(R.id.noBestLayout);
		bestLayout = (LinearLayout) findViewById(R.id.bestLayout);
		otherAnswerLayout = (LinearLayout) findViewById(R.id.otherAnswerLayout);
		bestAnswerLayout = (LinearLayout) findViewById(R.id.bestAnswerLayout);

		updateImgBtn = (ImageButton) findViewById(R.id.updateImgBtn);
		returnBtn = (ImageButton) findViewById(R.id.returnbtn);
		answerListLayout = (LinearLayout) findViewById(R.id.answerListLayout);
		answererImg = (ImageView) findViewById(R.id.answererImg);
		contentImg = (ImageView) findViewById(R.id.ContentImg);
		contentImgNumText = (TextView) findViewById(R.id.ContentImgNumText);
		contentTextLab = (TextView) findViewById(R.id.contenttextlab);
		bestFavourNumText = (TextView) findViewById(R.id.bestfavourNumText);
		bestOpposeNumText = (TextView) findViewById(R.id.bestopposeNumText);
		bestPinglunNumText = (TextView) findViewById(R.id.bestpinglunNumText);
		contentText = (TextView) findViewById(R.id.contentText);
		answererNameText = (TextView) findViewById(R.id.answererNameText);
		bestContentText = (TextView) findViewById(R.id.bestcontentText);
		askTimeText = (TextView) findViewById(R.id.askTimeText);
		bestReplyTimeText = (TextView) findViewById(R.id.bestReplyTimeText);
		pinglunNumText = (TextView) findViewById(R.id.pinglunNumStr);
		questionListLabel = (TextView) findViewById(R.id.QuestionListLabTextView);
		answerText = (TextView) findViewById(R.id.answerText);
		answerListView = (ListView) findViewById(R.id.answerList);

		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		updateReceiver = new AnswerInfosReceiver(this, this);
		updateReceiver.registerAction(updateAction);

		returnBtn.setOnClickListener(this);
		updateImgBtn.setOnClickListener(this);
		bestLayout.setOnClickListener(this);
		contentImg.setOnClickListener(this);
		contentText.setOnClickListener(this);

		//获取屏幕大小
		readScreenSize();
		setupPopup();

		//开始加载数据
		loadLayout.setVisibility(View.VISIBLE);
		anserinfoLayout.setVisibility(View.GONE);
		new AnswerLoadThread(this, askId, this).start();
		answerListView.setOnItemClickListener(new ReviewItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
		// Dismisses the popup that returnbtn2 only shrank, so it does not outlive the activity's
		// window.
		popupWindow.dismiss();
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
