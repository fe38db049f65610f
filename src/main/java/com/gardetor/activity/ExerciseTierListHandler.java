/*
 * Shows the loaded chapters on the main thread. msg.obj becomes the activity's chapterList and the
 * title shows className. A new ExerciseItemAdapter then fills chapterListView, and the content
 * layout replaces the loader.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardetor.adapter.ExerciseItemAdapter;
import com.gardetor.model.Option;

import java.util.List;

//Handler用于主线程对线程1的章节列表进行修改
class ExerciseTierListHandler extends Handler {
	final QuestionBlankExerciseTierActivity activity;

	ExerciseTierListHandler(QuestionBlankExerciseTierActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 得到消息
		activity.chapterList = (List<Option>) msg.obj;
		// 设置标题
		activity.titleText.setText(activity.className);
		// 声明适配器
		ExerciseItemAdapter adapter = new ExerciseItemAdapter(
				activity.chapterList, activity);
		// 显示列表
		activity.chapterListView.setAdapter(adapter);
		// 更改布局
		activity.loadingLayout.setVisibility(View.GONE);// 加载进度条隐藏
		// Because chapterList is replaced here, item clicks index into the same list that the
		// adapter shows.
		activity.contentLayout.setVisibility(View.VISIBLE);// 内容布局显示
		activity.noDataLayout.setVisibility(View.GONE);// 无数据布局隐藏

	}
}
