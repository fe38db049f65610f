/*
 * Recomputes the selection whenever it receives a message; the message content is ignored. It
 * rebuilds selectedPositions from fileAdapter.checkedStates and updates the delete button's label,
 * colors and background and the select-all checkbox.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;

class DelfileSelectionHandler extends Handler {
	final DelfileActivity activity;

	DelfileSelectionHandler(DelfileActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// Cleared first so that positions are rebuilt rather than added to; DelfileDeleteThread
		// later uses these indexes into files.
		activity.selectedPositions.clear();
		for (int i = 0; i < activity.fileAdapter.checkedStates.size(); i++)
			if (((Boolean) activity.fileAdapter.checkedStates.get(i)).booleanValue())
				activity.selectedPositions.add(Integer.valueOf(i));

		if (activity.selectedPositions.size() == 0) {
			activity.delButton.setText("\u5220\u9664");
			activity.delButton.setBackgroundResource(R.drawable.deled1);
			activity.delButton.setTextColor(activity.getResources().getColor(R.color.white));
			activity.selectAllCheck.setChecked(false);
			return;
		} else {
			// Select-all is checked only when every file is selected; with some files selected it
			// keeps its current state.
			if (activity.selectedPositions.size() == activity.files.size())
				activity.selectAllCheck.setChecked(true);
			// With 3 boxes checked, the label becomes the delete text followed by "(3)".
			activity.delButton
					.setText((new StringBuilder("\u5220\u9664(")).append(
							activity.selectedPositions.size()).append(")").toString());
			activity.delButton.setTextColor(activity.getResources().getColor(R.color.black));
			activity.delButton.setBackgroundResource(R.drawable.deled);
			return;
		}
	}
}
