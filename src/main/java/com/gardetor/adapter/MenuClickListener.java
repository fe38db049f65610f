package com.gardetor.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gardetor.activity.AnswerTMainActivity;

/**
 * 主界面按钮的事件监听类
 *
 */
class MenuClickListener implements View.OnClickListener
{
	private final int position;
	final MainGridAdapter owner;

	MenuClickListener(MainGridAdapter owner, int position)
	{
		this.position = position;
		this.owner = owner;
	}

	public void onClick(View paramView)
	{
		// Login type "1" blocks positions 1, 2, 3 and 5 with a toast, and loginType must not be
		// null. A duration of 0 equals Toast.LENGTH_SHORT.
		if ((owner.loginType.equals("1")) && ((position == 1) || (position == 3) || (position == 2) || (position == 5)))
		{
			Toast.makeText(owner.context, "请在线登录！", 0).show();
			return;
		}
		// For user types 3 and 11, position 3 opens AnswerTMainActivity instead of its entry in
		// activities.
		if ((position == 3) && ((owner.userType == 3) || (owner.userType == 11)))
		{
			Intent localIntent = new Intent(owner.context, AnswerTMainActivity.class);
			localIntent.putExtra("userName", owner.userName);
			localIntent.putExtra("Logintype", owner.loginType);
			localIntent.putExtra("userPwd", owner.userPwd);
			localIntent.putExtra("nickname", owner.nickname);
			owner.context.startActivity(localIntent);
			return;
		}
		// activities needs an entry for every position the grid can report.
		Intent localIntent1 = new Intent(owner.context, owner.activities[position]);
		localIntent1.putExtra("userName", owner.userName);
		localIntent1.putExtra("Logintype", owner.loginType);
		localIntent1.putExtra("userPwd", owner.userPwd);
		localIntent1.putExtra("nickname", owner.nickname);
		owner.context.startActivity(localIntent1);
	}
}
