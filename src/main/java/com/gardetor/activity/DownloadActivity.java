/*
 * Download manager screen with two pager pages, kept in step with two radio buttons. The launching
 * intent's type sets the start page and how long the screen lives: "local" opens on page 1, and
 * "Ad" finishes the screen whenever it pauses. toString packs the intent data into a string whose
 * form depends on that type.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;

import org.json.JSONObject;

/**下载管理*/
public class DownloadActivity extends android.support.v4.app.FragmentActivity implements
		ViewPager.OnPageChangeListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	private ViewPager pager ;
	private RadioButton downingRadio ;
	private RadioButton finishRadio ;//完成下载按钮
	private ImageButton returnButton; //退出按钮
	private ImageButton delButton;//删除下载文件按钮
	/**
	 * Built at construction time with this activity and the support fragment manager.
	 */
	private android.support.v4.app.FragmentPagerAdapter pagerAdapter = new DownloadPagerAdapter(this, getSupportFragmentManager());
	private String downloadType;
	
	/**登录类型*/
	String loginType;
	String userName;
	private String courseName,courseUrl,courseId;

	@Override
	public void onPageScrollStateChanged(int state) {	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
	
	/**
	 * Moving the pager checks the matching radio: page 0 checks the downing button and page 1 the
	 * finished button.
	 */
	@Override
	public void onPageSelected(int position) {
		if(position==0){
			downingRadio.setChecked(true);
		}else if(position==1){
			finishRadio.setChecked(true);
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking a radio moves the pager: the downing button goes to page 1 and the finished
		// button to page 0.
		switch (buttonView.getId()) {
			case R.id.downingBtn:
				pager.setCurrentItem(1);
				break;
			case R.id.downfinishBtn:
				pager.setCurrentItem(0);
				break;
		}
	}
	
	/**
	 * Only returnButton uses this listener, so any click here closes the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_down);
		pager = (ViewPager) findViewById(R.id.pager);
		downingRadio = (RadioButton)findViewById(R.id.downingBtn);
		finishRadio = (RadioButton)findViewById(R.id.downfinishBtn);
		returnButton = (ImageButton) findViewById(R.id.returnbtn);
		delButton = (ImageButton) findViewById(R.id.delbtn);
		Intent intent = getIntent();
		downloadType = intent.getStringExtra("type");
		loginType = intent.getStringExtra("loginType");
		userName = intent.getStringExtra("userName");
		courseName = intent.getStringExtra("coursename");
		courseUrl = intent.getStringExtra("courseurl");
		courseId = intent.getStringExtra("courseid");
		
		//设置监听
		downingRadio.setOnCheckedChangeListener(this);
		finishRadio.setOnCheckedChangeListener(this);
		returnButton.setOnClickListener(this);
		
		// A loginType of "1" stops taps on both radios; the pager can still move, and
		// onPageSelected still checks them from code.
		if(loginType != null){
			if(loginType.equals("1")){
				
				downingRadio.setClickable(false);
				finishRadio.setClickable(false);
			}
		}
		
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		
		//如果是本地下载类型，直接点完成
		if(downloadType.equals("local")){
			finishRadio.setChecked(true);
			pager.setCurrentItem(1);
		}
		
		delButton.setOnClickListener(new OpenDelfileListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// finish removes an "Ad" download screen once the user leaves it.
		if(downloadType.equals("Ad")){
			finish();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * For "down" this builds a JSON object with quoted values, e.g. user "u", id "7", name "A" and
	 * url "v.mp4" give {"userName":"u","videoid":"7","videoname":"A","videourl":"v.mp4"}; "local"
	 * and "Ad" give just the user name, and any other type gives an empty string.
	 */
	public String toString(){
		String downloadInfo = "";
		if("down".equals(downloadType)){
			downloadInfo = "{\"userName\":"+JSONObject.quote(userName)+",\"videoid\":"+JSONObject.quote(courseId)+",\"videoname\":"+JSONObject.quote(courseName)+",\"videourl\":"+JSONObject.quote(courseUrl)+"}";
		} else if("local".equals(downloadType)||"Ad".equals(downloadType)){
			downloadInfo = userName;
		}
		
		return downloadInfo;
	}
	
}
