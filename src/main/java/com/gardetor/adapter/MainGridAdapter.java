/*
 * Backs the six-cell main menu grid: each position maps to one icon, one label string and one
 * activity class, taken from three parallel arrays in the same order. The constructor reads the
 * screen height once. getView builds each cell and sizes it from that height. It then gives the
 * cell a MenuClickListener holding this adapter and the position, so the login details kept in the
 * fields travel with the adapter into the click handling.
 */
package com.gardetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetor.activity.AnswerMainActivity;
import com.gardetor.activity.Class1Activity;
import com.gardetor.activity.MyCourseActivity;
import com.gardetor.activity.PlayrecordActivity;
import com.gardetor.activity.QuestionMainActivity;
import com.gardetor.activity.R;
import com.gardetor.activity.SuggestionActivity;

/**
 * 主菜单功能网格适配器，点击由MenuClickListener处理
 */
public class MainGridAdapter extends BaseAdapter {

	/**
	 * These fields are package-private and are only stored here. MenuClickListener sits in the
	 * same package and receives this adapter, so it can read them directly.
	 */
	Context context;
	String loginType;		// 登录类型 "0"在线 "1"离线
	int userType;			// 组别(groupID)
	String userName;
	String userPwd;
	String nickname;
	/** 各格对应的界面，顺序与网格一致 */
	Class[] activities = { MyCourseActivity.class, Class1Activity.class, QuestionMainActivity.class,
			AnswerMainActivity.class, PlayrecordActivity.class, SuggestionActivity.class };

	/**
	 * Built once from the activity and reused for every cell.
	 */
	private LayoutInflater inflater;
	/**屏幕高度*/
	private int screenHeight;

	/**资源Id*/
	private int[] iconIds = { R.drawable.main_mycourse_img, R.drawable.main_class_img, R.drawable.main_question_img,
			R.drawable.main_answer_img, R.drawable.main_playrecord_img, R.drawable.main_suggestion_img };
	/**资源Id*/
	private int[] labelIds = { R.string.mycourse, R.string.main_classStr, R.string.question_bankStr,
			R.string.main_answerStr, R.string.main_playrecordStr, R.string.main_suggestionStr };

	public MainGridAdapter(Activity activity, String loginType, String username, String userpwd,
			int groupID, String nickName) {
		this.context = activity;
		this.loginType = loginType;
		this.userName = username;
		this.userPwd = userpwd;
		this.userType = groupID;
		this.nickname = nickName;
		inflater = LayoutInflater.from(activity);
		WindowManager wm = activity.getWindowManager();
		Display dis = wm.getDefaultDisplay();
		// Captured once at construction, so a later change of display size does not change the row
		// height computed in getView.
		screenHeight = dis.getHeight();
	}

	@Override
	public int getCount() {
		// The count follows labelIds, so activities and iconIds must have at least as many
		// entries; all three hold six now.
		return labelIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the activity class for the cell, not a view or a label.
		return activities[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is never reused, so each cell
		// gets its own layout params and its own click listener.
		View view = inflater.inflate(R.layout.grid_main, null);
		// 两列三行，共占屏幕高度的80%
		LinearLayout linear = (LinearLayout) view.findViewById(R.id.question_mianMinlayout);
		ViewGroup.LayoutParams params = linear.getLayoutParams();
		// For a 1920 px tall screen this gives 0.8 * 1920 / 3 = 512 px per cell.
		params.height = (int) (0.8 * screenHeight / 3);
		linear.setLayoutParams(params);
		ImageView imageView = (ImageView) view.findViewById(R.id.question_grid_img);
		TextView textView = (TextView) view.findViewById(R.id.question_grid_text);
		imageView.setImageResource(iconIds[position]);
		textView.setText(labelIds[position]);
		// Each new view gets a listener bound to its own position, since views are never recycled
		// between positions.
		view.setOnClickListener(new MenuClickListener(this, position));
		return view;
	}
}
