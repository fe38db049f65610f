/*
 * Maps the tapped position to a child class name and, through classNameToId, to its id. It then
 * opens BJClassActivity with them under "childclassId" and "childclassname", along with the
 * credentials. Positions must match classNames, and duplicate names share one id.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class Class2ItemClickListener implements AdapterView.OnItemClickListener 
{
	final Class2Activity activity;

	Class2ItemClickListener(Class2Activity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		Intent intent=new Intent(activity,BJClassActivity.class);
		String ClassName=activity.classNames.get(position);
		String ChildClassId=activity.classNameToId.get(ClassName);
		intent.putExtra("childclassId", ChildClassId);
		intent.putExtra("childclassname", ClassName);
		intent.putExtra("Username", activity.username);
		intent.putExtra("Logintype", activity.loginType);
		intent.putExtra("Userpwd", activity.userPwd);
		activity.startActivity(intent);
	}
}
