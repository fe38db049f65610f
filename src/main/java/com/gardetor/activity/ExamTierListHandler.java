/*
 * Fills the exam category screen once loading succeeds. Group names come from the bundle's
 * classStrs and child data from msg.obj. Both are kept on the activity and passed to a new
 * GroupedExpandableAdapter, and the content layout then replaces the loader.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardetor.adapter.GroupedExpandableAdapter;

import java.util.List;

//Handler用于主线程对线程1的分类列表进行修改
class ExamTierListHandler extends Handler {
	final QuestionBlankExamTierActivity activity;

	ExamTierListHandler(QuestionBlankExamTierActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 得到消息
		Bundle b = msg.getData();
		activity.classNames = b.getStringArrayList("classStrs");// 得到classStrs
		// msg.obj is cast without any check, so the sender must put the category list there.
		activity.classList = (List) msg.obj;
		// 声明适配器
		activity.adapter = new GroupedExpandableAdapter(activity,
				activity.classNames, activity.classList);
		// 显示列表
		activity.expandListView.setAdapter(activity.adapter);
		// 更改布局
		activity.loadingLayout.setVisibility(View.GONE);// 加载进度条隐藏
		activity.contentLayout.setVisibility(View.VISIBLE);// 内容布局显示
		activity.noDataLayout.setVisibility(View.GONE);// 无数据布局隐藏

	}
}
