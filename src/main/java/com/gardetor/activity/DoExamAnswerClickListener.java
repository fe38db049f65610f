package com.gardetor.activity;

import android.view.View;
import android.widget.AdapterView;

class DoExamAnswerClickListener implements AdapterView.OnItemClickListener {
	final QuestionDoExamActivity activity;

	DoExamAnswerClickListener(QuestionDoExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Resets every cell on screen to the plain background and highlights only the tapped one,
		// so exactly one cell looks selected.
		for (int i = 0; i < activity.unitGrid.getChildCount(); i++) {// 恢复颜色
			activity.unitGrid.getChildAt(i).setBackgroundResource(
					R.drawable.contenttext_bg1);

			if (activity.unitGrid.getChildAt(i) == view) {// 当前选择的
				view.setBackgroundResource(
						R.color.localbule);

			}

		}

		// Kept apart from decadeIndex, which the option grid sets.
		activity.unitIndex = position;// 更新Position
	}
}
