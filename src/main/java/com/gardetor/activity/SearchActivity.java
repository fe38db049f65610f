package com.gardetor.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.gardetor.adapter.StringListAdapter;
import com.gardetor.app.HttpHelper;

public class SearchActivity extends ListActivity {

	private TextView titleView;					// 标题
	private RelativeLayout noDataLayout;		// 无数据提示布局
	
	private ImageButton returnButton;			// 返回按钮
	StringListAdapter adapter ;					// 列表的数据源适配器

	private String userName;					// 用户名
	private String userPwd;						// 登录密码
	private String loginType;					// 登录方式
	/**
	 * classNames keeps server order so list positions index it; classIds is keyed by name, so two
	 * classes sharing a name keep only the later id, and both rows open that class.
	 */
	ArrayList classNames = new ArrayList();
	Map classIds = new HashMap();

	
	Handler searchHandler = new SearchResultHandler(this);		// 用来监听搜索结果

	
	// 发送搜索请求，返回服务器的响应
	final String requestSearch(String keyWord) {
		try {
			// If encoding throws, the keyword is sent as given.
			keyWord = URLEncoder.encode(keyWord, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "http://api.examsite.example/search/shoujiapp/";
		String address = "kclist.asp?act=somyclass&wd="+ keyWord;
		url += address;
		return HttpHelper.get(url);
	}
	
	// 解析查询结果
	final void parseClassList(String responseText) {
		try {
			JSONObject jsonObject = new JSONObject(responseText);
			// S is compared as a string, and "0" leads to showing the no-data layout;
			// runOnUiThread is used because the caller may be off the UI thread.
			if (jsonObject.optString("S").equals("0")) {
				runOnUiThread(() -> noDataLayout.setVisibility(1));
				
			} else {
				// getJSONArray throws when ClassList is missing, which the catch swallows; entries
				// added before a failing element stay in both collections.
				JSONArray jsonArray = jsonObject.getJSONArray("ClassList");
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					String classId = obj.optString("ClassID");
					String className = obj.optString("ClassName");
					classNames.add(className);
					classIds.put(className, classId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		titleView = (TextView)findViewById(R.id.TopTitle5);
		noDataLayout = (RelativeLayout)findViewById(R.id.noneDataLayout);
		returnButton = (ImageButton)findViewById(R.id.returnbtn);
		returnButton.setOnClickListener(new SearchCloseClickListener(this));

		Intent intent = this.getIntent();
		String key = intent.getStringExtra("KeyWord");
		userName = intent.getStringExtra("userName");
		userPwd = intent.getStringExtra("userPwd");
		loginType = intent.getStringExtra("Logintype");

		titleView.setText("搜索词:" + key);
		
		SearchLoadThread searchThread = new SearchLoadThread(this, key);
		searchThread.start();	 
	}
	
	// 选择列表行事件
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)     
	{        
		// position indexes classNames in the order parseClassList added the names.
		String className =(String) classNames.get(position);
		String classID=(String)classIds.get(className);

		// The extra keys differ from the ones read in onCreate, e.g. Username here versus userName
		// there.
		Intent intent = new Intent(SearchActivity.this,BJClassActivity.class);
		intent.putExtra("childclassId", classID);
		intent.putExtra("childclassname", className);
		intent.putExtra("Username",userName);
		intent.putExtra("Userpwd",userPwd);
		intent.putExtra("Logintype",loginType);
		startActivity(intent);


	}  
	
	
}
