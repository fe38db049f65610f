/*
 * Keeps one row's entry in DeleteFileAdapter.checkedStates in step with its checkbox, then sends
 * an empty message (what 0) to the adapter's handler.
 */
package com.gardetor.adapter;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener{
	private final int position;
	final DeleteFileAdapter adapter;

	CheckChangeListener(DeleteFileAdapter adapter,int position){
		this.position = position;
		this.adapter = adapter;
	}
	//当复选框选记改变时，状态列表中相应的状态值也改变
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The position must lie within checkedStates, whose size was fixed when the adapter was
		// built.
		adapter.checkedStates.set(position, isChecked);
		adapter.handler.sendEmptyMessage(0);
	}
}
