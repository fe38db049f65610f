/*
 * Starts QuestionDoExamActivity for one paper. It passes the user name, password and nick name,
 * the paper id and name, the completion state and the exam time, with doModeType and doExamType
 * both "doExam".
 */
package com.gardetor.adapter;

import android.content.Intent;
import android.view.View;

import com.gardetor.activity.QuestionDoExamActivity;
import com.gardetor.model.PaperInfo;

class ExamPaperClickListener implements View.OnClickListener {
    final ExamPaperAdapter adapter;
    private final int position;

    ExamPaperClickListener(ExamPaperAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The paper is read from the adapter's list at click time, so it reflects that list as it
        // is then.
        Intent intent = new Intent(adapter.context, QuestionDoExamActivity.class);
        intent.putExtra("userName", adapter.userName);
        intent.putExtra("userPwd", adapter.userPwd);
        intent.putExtra("nickName", adapter.nickName);
        intent.putExtra("paperId", ((PaperInfo) adapter.papers.get(position)).paperId);
        intent.putExtra("paperName", ((PaperInfo) adapter.papers.get(position)).paperName);
        intent.putExtra("doModeType", "doExam");
        intent.putExtra("doExamType", "doExam");
        intent.putExtra("entryType", "listEntry");
        intent.putExtra("completedTF", ((PaperInfo) adapter.papers.get(position)).completedTf);// -1,0,1
        // examTime is the paper's time limit in minutes, sent as an int (the exam screen reads an int).
        intent.putExtra("examTime", Integer.parseInt(((PaperInfo) adapter.papers.get(position)).examTime));
        // Integer.parseInt above throws NumberFormatException for a null or non-numeric examTime,
        // so no activity starts in that case.
        adapter.context.startActivity(intent);
    }
}
