/*
 * Shows a fixed menu of two sections, each an icon, a text and a right arrow, built by
 * ImageTextAdapter from resource IDs. onCreate reads the account details from the Intent and
 * attaches the adapter. Taps on the list go to Tier1ItemClickListener, built with a reference to
 * this activity, and the return button closes the screen.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.gardetor.adapter.ImageTextAdapter;

public class QuestionBlankTier1Activity extends Activity implements
		View.OnClickListener {
	// 头部UI组件
	private ImageButton returnButton;
	// 数据源
	private int[] tierTextIds = { R.string.simulated_examsStr,
			R.string.homeworkStr };// 版块文本资源ID组
	private int[] tierIconIds = { R.drawable.exam_img,
			R.drawable.exercise_img };// 版块图标资源ID组
	private int arrowIcon = R.drawable.arrow_right;// 右侧箭头图标资源ID
	// 列表控件
	private ListView tierListView;// 版块列表
	// 账号相关信息
	String userName;// 用户名
	String userPwd;// 密码
	String nickName;// 昵称

	/** 事件监听实现 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.returnbtn:
			// 返回
			finish();

			break;
		default:
			break;
		}

	}

	/** 界面初始化 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_bank_tier);
		// 获得传递数据
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		userPwd = intent.getStringExtra("userPwd");
		nickName = intent.getStringExtra("nickName");
		// 获得页面控件
		returnButton = (ImageButton) findViewById(R.id.returnbtn);
		tierListView = (ListView) findViewById(R.id.question_tier1_listView);
		// 版块显示适配器
		ImageTextAdapter tierAdapter = new ImageTextAdapter(this, tierIconIds,
				tierTextIds, arrowIcon);
		// The same arrowIcon resource is handed to the adapter once for all rows.
		tierListView.setAdapter(tierAdapter);
		// 绑定事件
		returnButton.setOnClickListener(this);
		tierListView
				.setOnItemClickListener(new Tier1ItemClickListener(this));

	}

}
