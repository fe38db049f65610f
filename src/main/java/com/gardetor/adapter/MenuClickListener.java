/*
 * Opens the activity for a tapped main-menu cell, passing the owner's userName, loginType, userPwd
 * and nickname as extras. Login type "1" is checked first, so for it the blocked cells never go
 * further. Cell 3 goes to AnswerTMainActivity for user types 3 and 11; every other case uses
 * owner.activities[position].
 */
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

	public void onClick(View view)
	{
		// Login type "1" blocks positions 1, 2, 3 and 5 with a toast, and loginType must not be
		// null.
		if ((owner.loginType.equals("1")) && ((position == 1) || (position == 3) || (position == 2) || (position == 5)))
		{
			Toast.makeText(owner.context, "请在线登录！", Toast.LENGTH_SHORT).show();
			return;
		}
		// At position 3, other user types fall through to activities[3].
		if ((position == 3) && ((owner.userType == 3) || (owner.userType == 11)))
		{
			Intent intent = new Intent(owner.context, AnswerTMainActivity.class);
			intent.putExtra("userName", owner.userName);
			intent.putExtra("Logintype", owner.loginType);
			intent.putExtra("userPwd", owner.userPwd);
			intent.putExtra("nickname", owner.nickname);
			owner.context.startActivity(intent);
			return;
		}
		// position must index owner.activities, or ArrayIndexOutOfBoundsException is thrown.
		Intent intent = new Intent(owner.context, owner.activities[position]);
		intent.putExtra("userName", owner.userName);
		intent.putExtra("Logintype", owner.loginType);
		intent.putExtra("userPwd", owner.userPwd);
		intent.putExtra("nickname", owner.nickname);
		owner.context.startActivity(intent);
	}
}
