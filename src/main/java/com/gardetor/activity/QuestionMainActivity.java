/*
 * Main menu screen: a grid of entries sized to 80 percent of the screen, plus an exit button that
 * closes the activity. onCreate reads the credentials from the Intent, attaches
 * MainItemClickListener and a QuestionMainGridAdapter, and resizes the grid. readScreenSize must
 * run before the layout params are computed, because the grid size comes from its values.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;

import com.gardetor.adapter.QuestionMainGridAdapter;

public class QuestionMainActivity extends Activity implements View.OnClickListener
{

	/**
	 * QuestionDoProblemRecordActivity appears three times; that activity tells its lists apart by
	 * the "classPostion" extra, not by class.
	 */
	@SuppressWarnings("rawtypes")
	Class[] activityClasses = {
			QuestionBlankTier1Activity.class, QuestionErrorsActivity.class,
			QuestionDoProblemRecordActivity.class,
			QuestionDoProblemRecordActivity.class,
			QuestionDoProblemRecordActivity.class };

	private GridView mainGrid;

	private int screenWidth;
	private int screenHeight;

	private ImageButton exitButton;

	String userName, userPwd, nickName;

	/**
	 * 获取当前屏幕的大小
	 */
	private void readScreenSize()
	{
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth(); // 手机屏幕的宽度
		screenHeight = display.getHeight(); // 手机屏幕的高度
	}

	@Override
	public void onClick(View v)
	{
		
		switch (v.getId())
		{
		case R.id.question_exit_imgBtn:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_question_main);

		Intent intent = this.getIntent();
		userName = intent.getStringExtra("userName");
		userPwd = intent.getStringExtra("userPwd");
		nickName = intent.getStringExtra("nickname");

		mainGrid = (GridView) findViewById(R.id.question_main_grid);
		exitButton = (ImageButton) findViewById(R.id.question_exit_imgBtn);

		exitButton.setOnClickListener(this);
		mainGrid.setOnItemClickListener(new MainItemClickListener(this));

		readScreenSize();

		QuestionMainGridAdapter adapter = new QuestionMainGridAdapter(this);
		mainGrid.setAdapter(adapter);
		ViewGroup.LayoutParams params = mainGrid.getLayoutParams();
		// 取80%显示比例
		params.width = (int) (screenWidth * 0.8);
		params.height = (int) (screenHeight * 0.8) + 10;
		mainGrid.setLayoutParams(params);

		super.onCreate(savedInstanceState);
	}

}
