/*
 * Shows one answer, parsed from a JSON string passed in the launching Intent, together with its
 * existing comments, and lets the user post a new comment on it. onCreate reads the extras,
 * initViews finds the views, and bindAnswer fills the header, builds the comment list and stores
 * answerId for later posts. A click on the comment button starts a background thread, appends the
 * typed text as a local entry at once, and switches to the loading layout. submitReview and
 * handleSubmitResult post the comment and read the server's S code into the status and errorMsg
 * fields, logging in again and resubmitting when the session is gone.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.gardetor.R;
import com.gardetor.adapter.ReviewAdapter;
import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;
import com.gardetor.model.ChapterInfo;
import com.gardetor.model.SubjectInfo;

/**
 * 回复评论界面
 * 可查询回复评论，发表新评论
 */
public class AnswerReviewActivity extends Activity  implements
View.OnClickListener
{
    private TextView titleText;      
    private ImageView answererImage;	//回复人头像
    private TextView answererNameText;   //回复人姓名
    private TextView answerText;   //评论内容
    private TextView favourNumText;   //有意义数量
    private TextView opposeNumText;   //无意义数量
    private TextView commentNumText;   //评论数量
    private TextView answerTimeText;   //回复时间
    private ImageButton returnButton;  //返回按钮
    private String reviewStr;  //回复评论内容
    private ListView reviewList;   //回复评论列表
    /**
     * Holds ChapterInfo entries whose Url carries the time, Title the comment text and Detail a
     * SubjectInfo with the commenter's id, nickname and avatar URL.
     */
    private List reviews;   //评论列表数据
    private EditText reviewEditText;  //评论编辑框
    private Button   reviewButton;    //评论按钮
    private String   userName;        //用户名
    private String  userPwd;          //密码
    private String    nickname;               //用户昵称
    /**
     * Read from answerID in bindAnswer, so it stays 0 if that key is absent; it is sent as plid
     * with each new comment.
     */
    private int answerId;         //回复评论ID
    RelativeLayout contentLayout;
    RelativeLayout loadLayout;    
    private ReviewAdapter adapter;
    /**
     * Status code S from the last submit response, or null when that response could not be parsed;
     * errorMsg carries the text to show.
     */
    String status;
    String errorMsg;
    Handler submitHandler = new AnswerReviewCommentHandler(this);
    Handler loadHandler = new AnswerReviewErrorHandler(this);
    
    //提交评论内容，并返回服务器响应数据
    String submitReview(int answerId,String content)
    {
    	// Posts plid and plcontent as a form to the save-comment action and returns the raw
    	// response body.
    	String targetUrl = "http://wx.exampleserver.example/search/shoujiapp/" +
                "myaq.asp?act=savapl";
        Map params = new HashMap();
        params.put("plid", String.valueOf(answerId));
        // The content is URL-encoded with the platform default charset, then passed through
        // AppUtils.encodeSpaces before it goes into the form.
        content = AppUtils.encodeSpaces(URLEncoder.encode(content));
        params.put("plcontent", content);        
        return HttpHelper.postForm(targetUrl, params);
    }
    
    //根据服务器响应结果进行处理
    final void handleSubmitResult(String result,int answerId,String content){
        // This text remains the message when the response cannot be parsed or when a re-login is
        // started.
        errorMsg = "网络异常!";  //未得到可用的响应时的错误信息
        try
        {
        	  JSONObject json = new JSONObject(result);
              status = json.optString("S");
              // S of 0 is a failure explained by the decoded msg; only the not-logged-in text
              // triggers a retry, and any other text becomes errorMsg.
              if (status.equals("0"))
              {
              	  String errMsg =URLDecoder.decode(json.optString("msg"));
              	  if (errMsg.equals("未登录")){  //获取用户信息失败，需要重新登录
              		  // The callback resubmits the same content and feeds the new response back
              		  // through this method, so a second not-logged-in reply starts another login.
              		  AppUtils.retryAfterLogin(userName, userPwd, loadHandler, () -> {  //从新登录
              			  handleSubmitResult(submitReview(answerId,content),answerId,content);
              		  });
              	  }else{
              		  errorMsg = errMsg;
              	  }
              }
              else if (status.equals("2")) //需要从新登录
              {
              	  AppUtils.retryAfterLogin(userName, userPwd, loadHandler, () -> {  //从新登录
              		  handleSubmitResult(submitReview(answerId,content),answerId,content);
              	  });
              }
              else if (status.equals("1"))
              {
              	  
              }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            status = null;  //不可解析的响应不是上次的结果
        }
        
    }
    
    //将用户输入评论内容添加到评论列表中显示
    private void appendReview(List list,String reviewContent){
    	// Builds the display entry for the user's own comment before the server confirms it: both
    	// ids are 0, the avatar is a fixed image, and the time is now.
    	ChapterInfo appViewInfo = new ChapterInfo();
		SubjectInfo subjectInfo = new SubjectInfo();
        subjectInfo.setId(0);    		                       		
        subjectInfo.setName(nickname);   
        subjectInfo.setCode("http://wximg.exampleserver.example/headpic/war.gif");
        appViewInfo.setId(0);        	                   
        // hh is the 12-hour clock, so a post at 15:00 shows 03 and carries no AM/PM marker.
        appViewInfo.setUrl(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date()));
        appViewInfo.setTitle(reviewContent);
        appViewInfo.setDetail(subjectInfo);
        list.add(appViewInfo);
    }
    
    //初始化界面
    private void initViews()
    {
    	titleText = (TextView)findViewById(R.id.TopTitle1);       	
    	answererNameText = (TextView)findViewById(R.id.answererStr);
    	answerText = (TextView)findViewById(R.id.answerStr);
    	favourNumText = (TextView)findViewById(R.id.favourNumText);
    	opposeNumText = (TextView)findViewById(R.id.opposeNumText);
    	commentNumText = (TextView)findViewById(R.id.pinglunNumText);
    	answerTimeText = (TextView)findViewById(R.id.answerTimeText);;
    	returnButton  = (ImageButton)findViewById(R.id.returnbtn);
    	answererImage = (ImageView)findViewById(R.id.answererImg);
    	reviewList = (ListView)findViewById(R.id.reviewList);
    	reviewEditText = (EditText)findViewById(R.id.reviewTextView);
    	reviewButton = (Button)findViewById(R.id.reviewBtn);
    	contentLayout = (RelativeLayout)findViewById(R.id.contentLayout);
    	loadLayout = (RelativeLayout)findViewById(R.id.loadLayout);
    	//set click listeners
    	reviewButton.setOnClickListener(this);
    	returnButton.setOnClickListener(this);
    	// The screen starts with the content shown and the loading layout hidden; onClick swaps
    	// the two.
    	contentLayout.setVisibility(View.VISIBLE);
    	loadLayout.setVisibility(View.GONE);
    }
    
    //为界面元素绑定数据
    private void bindAnswer(){
    	// The list is created before parsing, so onClick can test its size even when the JSON
    	// fails to parse.
    	reviews = new ArrayList();
    	try{
	    	JSONObject jsonObject = new JSONObject(reviewStr);
	    	answerId = jsonObject.optInt("answerID");
	    	// Keeps the first 11 characters of addtime. A shorter value throws, and the catch
	    	// below then skips the rest of the binding, leaving the header empty.
	    	String addTime = jsonObject.optString("addtime").substring(0,11);
	    	String content =URLDecoder.decode(jsonObject.optString("content"));
	    	
	    	int digg = jsonObject.optInt("Digg");
	    	int argueAgainst = jsonObject.optInt("argueagainst");
	    	
	    	JSONObject userInfo = jsonObject.optJSONObject("UserInfo");
	    	// UserInfo must be present: a missing object throws here and is caught like any other
	    	// parse failure.
	    	String nickName = URLDecoder.decode(userInfo.optString("nickname"));
	    	String headpic = userInfo.optString("headpic");
	    	
	    	//评论信息列表
	    	int RevieTF = jsonObject.optInt("RevieTF");
	    	String ReviewStr = null;
	    	// Comments are parsed only when RevieTF is 1; otherwise the count shown is 0 and no
	    	// adapter is set.
	    	if(RevieTF == 1){
	    		ReviewStr = jsonObject.optString("ReviewList");
	    	}
	    	
	    	int reviewNum = 0;
	    	if(ReviewStr !=null){
	    		//解析评论信息列表
	    		JSONArray jsonArray = new JSONArray(ReviewStr);
                // The comment count shown is the number of parsed entries, not a total sent by the
                // server.
                reviewNum = jsonArray.length();
		        for (int i = 0; i < reviewNum; i++)
		        {	        	
		        	ChapterInfo appViewInfo = new ChapterInfo();
		            JSONObject itemObject = jsonArray.getJSONObject(i);
		            int plID = itemObject.optInt("plID");
		            String reviewAddTime = itemObject.optString("AddTime");
		        	String reviewContent = URLDecoder.decode(itemObject.optString("Content"));
		          	
		        	// Uses the same field mapping as appendReview, so server entries and local
		        	// entries render alike.
		        	JSONObject reviewUserInfo = itemObject.optJSONObject("UserInfo");
		        	SubjectInfo subjectInfo = new SubjectInfo();
		        	int userID = reviewUserInfo.optInt("UserID");
		        	String reviewNickname =URLDecoder.decode(reviewUserInfo.optString("nickname"));
		        	String reviewHeadPic =  reviewUserInfo.optString("headpic");
		        	subjectInfo.setId(userID);    		                       		
		        	subjectInfo.setName(reviewNickname);   
		        	subjectInfo.setCode(reviewHeadPic);
		        	appViewInfo.setId(plID);        	                   
		        	appViewInfo.setUrl(reviewAddTime);
		        	appViewInfo.setTitle(reviewContent);
		        	appViewInfo.setDetail(subjectInfo);
		        	reviews.add(appViewInfo);        	  	        	
		        }	    		
	    		//评论列表adapter
	    		adapter = new ReviewAdapter(reviews,this);    		
	    		reviewList.setAdapter(adapter);    		
	    	}     	
	    	//绑定标题等信息
            titleText.setText("回答评论");
        	answererNameText.setText(nickName);
        	// The decoded content is rendered as HTML, so any tags in it format the text.
        	answerText.setText(Html.fromHtml(content));
        	favourNumText.setText(String.valueOf(digg));
        	opposeNumText.setText(String.valueOf(argueAgainst));
        	commentNumText.setText(String.valueOf(reviewNum));
        	answerTimeText.setText(addTime);   
            //下载头像
        	AppUtils.loadImage(headpic, answererImage);
    	}catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.returnbtn: //返回按钮
			this.finish();
			break;
		case R.id.reviewBtn: //评论按钮
			// The thread and the local entry below both read the edit box before it is cleared at
			// the end of this case, so they get the same text.
			new AnswerReviewLoadThread(AnswerReviewActivity.this,answerId,reviewEditText.getText().toString(),AnswerReviewActivity.this).start();
			// An empty list means no adapter may exist yet, because bindAnswer creates one only
			// when comments were returned; a new list and adapter are installed in that case.
			if(reviews.size()==0){
				reviews = new ArrayList();
				appendReview(reviews,reviewEditText.getText().toString());
				adapter = new ReviewAdapter(reviews,AnswerReviewActivity.this);    		
				reviewList.setAdapter(adapter);  
			}else{
				// Otherwise the existing adapter is given the grown list and redrawn.
				appendReview(reviews,reviewEditText.getText().toString());
				adapter.setReviews(reviews);
				adapter.notifyDataSetChanged();
			}
			// The content stays hidden behind the loading layout while the submit thread runs.
			contentLayout.setVisibility(View.GONE);
		    loadLayout.setVisibility(View.VISIBLE);
			reviewEditText.setText("");
			break;		
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answerreview);
		Intent intent = getIntent();
        //获取传递过来的数据
        reviewStr  = intent.getStringExtra("ReviewStr");
        userName   = intent.getStringExtra("userName");
        userPwd    = intent.getStringExtra("userPwd");
        nickname   = intent.getStringExtra("nickname");
        initViews();        
        bindAnswer();
	}

}
