/*
 * List screen that shows the child classes of one class. onCreate reads the class id, name and
 * credentials from the intent, shows a progress dialog and starts a ClassListLoader thread.
 * fetchClassInfo and parseClassList fill classNames and classIdsByName and set resultStatus.
 * Errors, data and progress reach the screen through the three handlers. Tapping a row opens the
 * course screen for that class with the same credentials and login type.
 */
package com.gardetor.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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

public class ZuheClassActivity extends ListActivity {

	String classId;
	String username;
	String password;
	String loginType;
	/**
	 * Row labels in display order; onListItemClick reads it by position.
	 */
	ArrayList classNames = new ArrayList();
	/**
	 * Maps each name to its id, so a repeated name keeps only the id stored last.
	 */
	private Map classIdsByName = new HashMap();
	/**
	 * Null until parseClassList sets it to data or none.
	 */
	String resultStatus;
	ProgressDialog loadingDialog;
	RelativeLayout loadingLayout;
	Handler errorHandler = new ErrorMessageHandler2(this);
	Handler dataHandler = new ClassListMessageHandler(this);
	Handler resultHandler = new ProgressVisibilityHandler(this);
    private TextView titleText;
    private ImageButton backButton;
    private LinearLayout myCourseButton;
    private LinearLayout learningRecordButton;
	
    /**
     * Builds the request from the class id as a query value and returns the response text from
     * HttpHelper.get.
     */
    final String fetchClassInfo(String classId) {
    	String url = "kclist.asp?act=zuheclass&MyClassID=" + classId;
		String newUrl = "http://wx.exam.example/search/shoujiapp/" + url;
		return HttpHelper.get(newUrl); 
    }
   
    
    /**
     * Status "2", or "0" with the not-logged-in message, logs in again once, then fetches and parses
     * anew; if that retry is still not logged in, resultStatus becomes "none". Status "1" fills the
     * name list and the id map, with "none" for an empty array. Any other status leaves resultStatus
     * unchanged.
     */
    final void parseClassList(String jsonStr) {
    	try {
			JSONObject json = new JSONObject(jsonStr);
			String status = json.optString("S");
			if (status.equals("0")) {
				String msg = json.optString("msg");
				if (msg.equals("未登录")) {
					// The retry lambda fetches and parses again, so a successful login refills the
					// list through a nested call.
					if (!AppUtils.retryAfterLogin(username, password, errorHandler, () -> {
						String dataStr = fetchClassInfo(classId);
						parseClassList(dataStr);
					})) {
						resultStatus = "none";
					}
				} else {
					resultStatus = "none";
				}
				
			} else if (status.equals("2")) {
				if (!AppUtils.retryAfterLogin(username, password, errorHandler, () -> {
					String dataStr = fetchClassInfo(classId);
					parseClassList(dataStr);
				})) {
					resultStatus = "none";
				}
			} else if (status.equals("1")) {
				// getJSONArray throws when ChildMyclass is missing; the catch below prints the
				// error and leaves resultStatus unchanged.
				JSONArray array = json.getJSONArray("ChildMyclass");
				int length = array.length();
				if (length == 0) {
					resultStatus = "none";
				} else if (length > 0){
					resultStatus = "data";
					// Entries are appended without clearing the list or the map first, so a second
					// parse on this instance adds to the earlier rows.
					for (int i = 0; i< length; i++) {
						JSONObject object = array.getJSONObject(i);
						String _id = object.optString("MyClassID");	
						String name = object.optString("MyClassName");					
						classNames.add(name);
						classIdsByName.put(name, _id);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zuhe);
		titleText = (TextView) findViewById(R.id.TopTitle4);
		loadingLayout = (RelativeLayout) findViewById(R.id.noneDataLayout);
	    backButton = (ImageButton) findViewById(R.id.returnbtn);
	    myCourseButton = (LinearLayout) findViewById(R.id.MyCourse_layout_btn);
	    learningRecordButton = (LinearLayout) findViewById(R.id.LearningRecord_layout_btn);
	    Intent intent = getIntent();
	    classId = intent.getStringExtra("MyClassID");
	    String name = intent.getStringExtra("MyClassName");
	    username = intent.getStringExtra("Username");
	    password = intent.getStringExtra("Userpwd");
	    loginType = intent.getStringExtra("Logintype");
	    titleText.setText(name);
	    // The dialog is indeterminate and the user can cancel it.
	    loadingDialog = ProgressDialog.show(this, null,"数据加载中......", true, true);
		// Loading runs off the main thread, after the views above have been looked up.
		new Thread(new ClassListLoader(this)).start();
		
		backButton.setOnClickListener(new CloseClickListener(this));
		myCourseButton.setOnClickListener(new MyCourseClickListener(this));
		learningRecordButton.setOnClickListener(new LearnClickListener(this));
		
	
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The id is found through the row's name rather than by position, so two classes with the
		// same name both open the id stored last.
		String cName = (String)classNames.get(position);
		String cid = (String) classIdsByName.get(cName);
		Intent intent = new Intent(this, CourseActivity.class);
		intent.putExtra("MyClassID", cid);
		intent.putExtra("MyClassName", cName);
		intent.putExtra("Username", username);
		intent.putExtra("Userpwd", password);
		intent.putExtra("Logintype", loginType);
		startActivity(intent);
	}
	
}
