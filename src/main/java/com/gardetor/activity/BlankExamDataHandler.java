/*
 * Receives the exam paper list for QuestionBlankExamTier2Activity, installs a fresh
 * ExamPaperAdapter on the activity's list view and then shows the content layout.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardetor.adapter.ExamPaperAdapter;

import java.util.ArrayList;
import java.util.Map;

class BlankExamDataHandler extends Handler {
	
	final QuestionBlankExamTier2Activity outer;
	
	BlankExamDataHandler(QuestionBlankExamTier2Activity outer) {
		super();
		this.outer = outer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj must be an ArrayList of string maps. Each message replaces paperList and builds
		// a new adapter, so earlier rows are discarded.
		outer.paperList = (ArrayList<Map<String, String>>) msg.obj;
		outer.paperAdapter = new ExamPaperAdapter(outer, outer.paperList, outer.userName, outer.userPwd, outer.nickName);
		outer.paperListView.setAdapter(outer.paperAdapter);
		
		// All three layouts are set, so only the content layout stays visible whatever state the
		// screen was in before.
		outer.loadingLayout.setVisibility(View.GONE);
		outer.contentLayout.setVisibility(View.VISIBLE);
		outer.noDataLayout.setVisibility(View.GONE);
	}
	
}
