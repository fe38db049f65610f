/*
 * Turns the tapped row into a class name by position and the name into an id through
 * classNameToId. It then opens Class2Activity with that id, the name and the user's credentials.
 * Row positions must match classNames, and two classes with the same name resolve to one id.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class Class1ItemClickListener implements AdapterView.OnItemClickListener 
{
	final Class1Activity activity;

	Class1ItemClickListener(Class1Activity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		String className=activity.classNames.get(position);
		String classId=activity.classNameToId.get(className);

		Intent intent=new Intent(activity,Class2Activity.class);
		intent.putExtra("ClassId", classId);
		intent.putExtra("ClassName", className);
		intent.putExtra("Username", activity.userName);
		intent.putExtra("Logintype", activity.loginType);
		intent.putExtra("Userpwd", activity.userPwd);
		activity.startActivity(intent);
	}
}
