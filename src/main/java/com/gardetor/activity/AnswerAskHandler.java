/*
 * Fills the ask screen's subject pickers once background loading finishes. handleMessage takes the
 * TaskInfo list from msg.obj and the names under "classNames", stores both on the activity and
 * binds the names to classSpinner. It then shows or hides childClassSpinner based on the first
 * entry, and finally swaps the loading layout for the main one.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import com.gardetor.model.TaskInfo;

class AnswerAskHandler extends Handler {
	final AnswerAskActivity activity;

	AnswerAskHandler(AnswerAskActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 常规的Handler+Message机制
		activity.classList = (List<TaskInfo>) msg.obj;
		activity.classNames = msg.getData().getStringArrayList("classNames");
		ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(
				activity,
				R.layout.spinner_item,
				activity.classNames);
		activity.classSpinner.setAdapter(classAdapter);
		// 有子科目
		if (activity.classList.size() > 0 && ((TaskInfo) activity.classList.get(0)).getSize() == 1) {
			// Only the first entry is checked: when its getSize() is 1, its getChecksum() value is
			// parsed into ItemHolder rows whose text fills the second spinner. An empty list takes
			// the else branch.
			List<ItemHolder> childClassList = activity.parseChildClasses(((TaskInfo) activity.classList
					.get(0)).getChecksum());
			// 获取子科目信息
			List<String> childClassNames = new ArrayList<String>();
			for (ItemHolder itemHolder : childClassList) {
				childClassNames.add(itemHolder.text);
			}
			activity.childClassSpinner.setVisibility(View.VISIBLE);
			ArrayAdapter<String> childClassAdapter = new ArrayAdapter<String>(
					activity,
					R.layout.spinner_item,
					childClassNames);
			activity.childClassSpinner.setAdapter(childClassAdapter);
		}
		// 无子科目
		else {
			activity.childClassSpinner.setVisibility(View.GONE);
		}
		activity.loadLayout.setVisibility(View.GONE);
		activity.uiLayout.setVisibility(View.VISIBLE);

	}
}
