package com.gardetor.activity;

import android.view.View;
import android.widget.AdapterView;

class DoExamOptionClickListener implements AdapterView.OnItemClickListener {
	final QuestionDoExamActivity activity;

	DoExamOptionClickListener(QuestionDoExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Resets every cell on screen to the plain background and highlights only the tapped one,
		// so exactly one cell looks selected.
		for (int i = 0; i < activity.decadeGrid.getChildCount(); i++) {// 恢复颜色
			activity.decadeGrid.getChildAt(i).setBackgroundResource(
					R.drawable.contenttext_bg1);

			if (activity.decadeGrid.getChildAt(i) == view) {// 当前选择的
				view.setBackgroundResource(
						R.color.localbule);

			}

		}

		activity.decadeIndex = position;// 更新当前Position

	}

}
