/*
 * Main-thread handler that applies a loaded question page from a worker thread to the question
 * list screen. The message carries the list in obj and the counts in its data bundle. Page 1
 * builds a fresh adapter, and later pages replace the adapter's items. Then the pull-to-refresh
 * view is closed and the content is shown in place of the progress layout.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardetor.adapter.QuestionListAdapter;
import com.gardetor.model.LessonInfo;

import java.util.ArrayList;
import java.util.List;

class AnswerMainDataHandler extends Handler {
	final AnswerMainActivity activity;

	AnswerMainDataHandler(AnswerMainActivity answerMainActivity) {
		activity = answerMainActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		activity.questions = (List<LessonInfo>) msg.obj;
		Bundle b = msg.getData();
		// Both keys fall back to 0 when the bundle lacks them.
		activity.firstAskId = b.getInt("maxaskID", 0);
		activity.totalCount = b.getInt("allQuestionNum");
		activity.answerInfosText.setText(activity.userName + ",您有" + activity.totalCount
				+ "个提问");
		if (activity.pageNumber == 1) {
			// The adapter gets a copy of the list, so it keeps its own items even if
			// activity.questions is reassigned later.
			activity.adapter = new QuestionListAdapter(new ArrayList(activity.questions), activity);
			activity.answerList.setAdapter(activity.adapter);
		} else {
			activity.adapter.setItems(new ArrayList(activity.questions));
			activity.adapter.notifyDataSetChanged();
		}

		activity.refreshView.setLastUpdated("更新于:" + activity.currentTime());
		activity.refreshView.onRefreshComplete();
		activity.refreshView.onLoadComplete();
		activity.progressLayout.setVisibility(View.GONE);
		activity.contentLayout.setVisibility(View.VISIBLE);
		super.handleMessage(msg);
	}
}
