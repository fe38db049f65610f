/*
 * Shows the child classes under the ClassId passed in the intent, reusing the category screen's
 * layout with the parent's name as the title. onCreate shows a cancelable progress dialog and
 * starts Class2LoadRunnable on a new thread. parseChildClassList fills classNames and the
 * name-to-ClassID map, and sets listState. Re-login handling matches the category screen, with the
 * retry lambda reusing the stored classId.
 */
package com.gardetor.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Class2Activity extends ListActivity{
	
	private TextView topTitle;
	ListView classListView;
	String username, userPwd, loginType;
	String classId;
	String listState;
	RelativeLayout noneDataLayout;
	
	ArrayList<String> classNames = new ArrayList<String>();
	/**
	 * Keyed by name, so repeated names keep only the last ClassID, while classNames lists each of
	 * them.
	 */
	Map<String, String> classNameToId = new HashMap<String, String>();
	
	EditText searchKey;
	private ImageButton searchBtn;
	private ImageButton returnBtn;
	private LinearLayout myCourseLayout;
	private LinearLayout learningRecordLayout;
	ProgressDialog loadingDialog;
	 
	Handler dataHandler =  new Class2DataHandler(this);
	Handler reloginHandler = new Class2ErrorHandler(this);

	 /* 请求并读取子班级列表数据
	  */
	  final String requestChildClassList(String classId) {
		// The parent id is appended unencoded; for example, classId 12 gives
		// act=childclass&pid=12. The request goes through HttpHelper.postPlain rather than get,
		// with the query still carried in the URL.
		String query = "kclist.asp?act=childclass&pid=" + classId;
		//拼接URL地址
		return HttpHelper.postPlain("http://wx.exam-portal.example/search/shoujiapp/" + query);
	}


		  /*解析子班级列表JSON数据
		  */
	final void parseChildClassList(String response) {
		try {
			 JSONObject json = new JSONObject(response);
			 String status = json.optString("S");
			//判断返回状态
			if (status.equals("0")) {
				String msg = json.optString("msg");
				//若未登陆返回未登录判定条件成立，则请求登录函数，并再次调用该函数
				if (msg.equals("未登录")) {
					if (!AppUtils.retryAfterLogin(this.username, this.userPwd, this.reloginHandler, () -> {
						parseChildClassList(requestChildClassList(this.classId));
					})) {
						this.listState = "none";
					}
				//否则设置listState为none，表示无数据
				} else {
					this.listState = "none";
				}
				//若返回值为2，则先尝试登录，再重新加载数据
			} else if (status.equals("2")) {

				if (!AppUtils.retryAfterLogin(this.username, this.userPwd,this.reloginHandler, () -> {
					parseChildClassList(requestChildClassList(this.classId));
				})) {
					this.listState = "none";
				}
			//获取数据
			} else if (status.equals("1")) {

				JSONArray classArray = json.getJSONArray("ClassList");
				int i = classArray.length();
				// The list is marked "data" even when ClassList is empty.
				this.listState = "data";
				for (int j = 0; j < i; j++) {
					JSONObject classJson = classArray.getJSONObject(j);
					// Entries are added without clearing the collections first, so a retried parse
					// appends the names again.
					classNameToId.put(classJson.optString("ClassName"),
							classJson.optString("ClassID"));
					classNames.add(classJson.optString("ClassName"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ==================
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares activity_class1 with the category screen; the TopTitle1 view in that layout shows
		// this parent's name.
		setContentView(R.layout.activity_class1);
		
		topTitle = (TextView)findViewById(R.id.TopTitle1);
		searchKey = (EditText) findViewById(R.id.serchkey);
		searchBtn = (ImageButton) findViewById(R.id.searchImgBtn);
		noneDataLayout = (RelativeLayout) findViewById(R.id.noneDataLayout);
		returnBtn = (ImageButton) findViewById(R.id.returnbtn); 	
		myCourseLayout = (LinearLayout) findViewById(R.id.MyCourse_layout_btn);
		learningRecordLayout = (LinearLayout) findViewById(R.id.LearningRecord_layout_btn);
		classListView = getListView();
		
		Intent intent = getIntent();
		String className = intent.getStringExtra("ClassName");
		this.classId = intent.getStringExtra("ClassId");				
		// These extras use "Username" and "Userpwd", unlike the "userName" and "userPwd" keys the
		// category screen reads.
		this.username = intent.getStringExtra("Username");
		this.loginType = intent.getStringExtra("Logintype");
		this.userPwd = intent.getStringExtra("Userpwd");
		
		// The name is set both as the window title and in the layout's header text.
		setTitle(className);
		topTitle.setText(className);
		
		this.searchKey.setHint("课程名");		
		loadingDialog = ProgressDialog.show(this, null, "数据加载中......", true,true);
		
		new Thread(new Class2LoadRunnable(this)).start();

		// 标题栏button和layout设定
		// 返回
		returnBtn.setOnClickListener(new Class2CloseListener(this));
		// 进我的课程
		myCourseLayout.setOnClickListener(new Class2MyCourseListener(this));
		// 进学习记录
		learningRecordLayout.setOnClickListener(new Class2LearnListener(this));

		this.searchBtn.setOnClickListener(new Class2SearchListener(this));
		this.classListView.setOnItemClickListener(new Class2ItemClickListener(this));
	}
}
