/*
 * Routes taps on the question-bank home list. Position 0 opens the exam category screen and
 * position 1 opens MyCourseActivity; both carry the user name, password and nickname.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

//ListView点击事件
class Tier1ItemClickListener implements AdapterView.OnItemClickListener {
	final QuestionBlankTier1Activity activity;

	Tier1ItemClickListener(QuestionBlankTier1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any other position starts nothing.
		if (position == 0) {
			// 跳转到试卷分类
			Intent intent = new Intent(activity,
					QuestionBlankExamTierActivity.class);
			intent.putExtra("userName", activity.userName);
			intent.putExtra("userPwd", activity.userPwd);
			intent.putExtra("nickName", activity.nickName);

			activity.startActivity(intent);

		} else if (position == 1) {
			// 跳转到我的课程
			Intent intent = new Intent(activity, MyCourseActivity.class);
			intent.putExtra("userName", activity.userName);
			intent.putExtra("userPwd", activity.userPwd);
			intent.putExtra("nickname", activity.nickName);
			// On this path entranceType and Logintype are sent as fixed strings.
			intent.putExtra("entranceType", "question");// 入口类型
			intent.putExtra("Logintype", "0");// 登录类型
			activity.startActivity(intent);

		}

	}

}
