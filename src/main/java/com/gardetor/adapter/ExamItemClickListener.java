/*
 * Turns a tap on an exam cell into a launch of QuestionDoExamActivity, copying the adapter's user,
 * paper and timing fields into the Intent along with the tapped exam's id. The row position fixed
 * at construction picks the Response, and the cell position pos picks the ExamItem inside it.
 */
package com.gardetor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gardetor.activity.QuestionDoExamActivity;
import com.gardetor.model.ExamItem;
import com.gardetor.model.Response;

class ExamItemClickListener implements AdapterView.OnItemClickListener{
	final DirectoryAdapter adapter;
	private final int position;

	ExamItemClickListener(DirectoryAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		Intent intent = new Intent(adapter.context,QuestionDoExamActivity.class);
		intent.putExtra("userName", adapter.userName);
		intent.putExtra("userPwd", adapter.userPwd);
		intent.putExtra("paperId", adapter.paperId);
		intent.putExtra("paperName", adapter.paperName);
		intent.putExtra("examId", ((ExamItem)((Response)adapter.items.get(position)).items.get(pos)).examId);
		intent.putExtra("startSeconds", adapter.startSeconds);
		intent.putExtra("rulesId", ((Response)adapter.items.get(position)).code);
		System.out.println("linkId>"+((ExamItem)((Response)adapter.items.get(position)).items.get(pos)).linkExamId);
		// A nonzero linkExamId sends position 0 instead of the tapped cell, so tapping cell 3 of a
		// linked exam still opens at 0.
		if(((ExamItem)((Response)adapter.items.get(position)).items.get(pos)).linkExamId!=0){
			intent.putExtra("position", 0);
		}else{
			intent.putExtra("position", pos);
		}
		intent.putExtra("doModeType", adapter.doModeType);
		intent.putExtra("doExamType", adapter.doExamType);
		intent.putExtra("entryType", "directoryEntry");
		intent.putExtra("classId", adapter.classId);
		intent.putExtra("selectTF",true);
		intent.putExtra("examTime",adapter.examTime);
		// The new activity is started before any running QuestionDoExamActivity and the host are
		// finished. Finishing the host casts the context, so the adapter's context must be an
		// Activity.
		adapter.context.startActivity(intent);
		if(QuestionDoExamActivity.current !=null){
			QuestionDoExamActivity.current.finish();
		}
		((Activity)adapter.context).finish();
	}

}
