/*
 * Shows a load failure on the exercise chapter screen, storing the bundle's errorMsg on the
 * activity and toasting it.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

//Handler用于主线程对线程1的网络异常进行修改
class ExerciseTierErrorHandler extends Handler {
	final QuestionBlankExerciseTierActivity activity;

	ExerciseTierErrorHandler(QuestionBlankExerciseTierActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 得到消息
		Bundle b = msg.getData();
		activity.errorMessage = b.getString("errorMsg");// 得到错误信息
		Toast.makeText(activity, activity.errorMessage, 100).show();// 显示错误信息

		// Hiding the loader and content and showing the no-data layout gives every failure path
		// the same final state.
		activity.loadingLayout.setVisibility(View.GONE);// 加载进度条隐藏
		activity.contentLayout.setVisibility(View.GONE);// 内容布局隐藏
		activity.noDataLayout.setVisibility(View.VISIBLE);// 无数据布局显示

	}
}
