/*
 * Applies the result of an exam load on the main thread. It takes errorType and errorMsg from the
 * message bundle and stores both on the activity. A null or empty errorType hides the loader and
 * the exam content and shows the no-data layout. Any other value shows the exam content.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class DoExamErrorTypeHandler extends Handler {
	final QuestionDoExamActivity activity;

	DoExamErrorTypeHandler(QuestionDoExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		Bundle b = msg.getData();
		activity.errorType = b.getString("errorType");// 字符型，有可能为null
		activity.errorMsg = b.getString("errorMsg");// 字符型，接受提示信息

		// 判断errorType是否为空
		if (activity.errorType == null || activity.errorType == "") {// 为空：显示无数据布局

			// The errorMsg toast is shown in both branches; the only difference is which layout
			// stays visible.
			Toast.makeText(activity, activity.errorMsg, 100).show();
			activity.loadingLayout.setVisibility(View.GONE);// 加载进度条隐藏
			activity.examContentLayout.setVisibility(View.GONE);// 试卷布局隐藏
			activity.noDataLayout.setVisibility(View.VISIBLE);

		} else {// 非空：显示试卷布局

			activity.loadingLayout.setVisibility(View.GONE);// 加载进度条隐藏
			activity.examContentLayout.setVisibility(View.VISIBLE);// 试卷布局显示
			activity.noDataLayout.setVisibility(View.GONE);

			Toast.makeText(activity, activity.errorMsg, 100).show();

		}

	}
}
