/*
 * Opens SearchActivity with the typed keyword and the user's credentials. It rejects an empty
 * field or the exact text "课程名" with a toast. Input made of spaces passes the check.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class Class2SearchListener implements View.OnClickListener 
{
	final Class2Activity activity;

	Class2SearchListener(Class2Activity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {

		String KeyWord=activity.searchKey.getText().toString();
		if(!KeyWord.equals("")&&!KeyWord.equals("课程名"))
		{
			Intent intent=new Intent(activity,SearchActivity.class);
			intent.putExtra("KeyWord",KeyWord);
			intent.putExtra("userName", activity.username);
			intent.putExtra("userPwd", activity.userPwd);
			intent.putExtra("Logintype", activity.loginType);
			activity.startActivity(intent);
		}
		else
		{
			Toast.makeText(activity, "请输入要查找的课程！", Toast.LENGTH_SHORT).show();
		}
	}
}
