/*
 * Opens QuestionDoExamActivity in look mode for a tapped note. It passes the credentials, classId,
 * the note's examId and the doNoteExam type.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MyNotebookItemClickListener implements AdapterView.OnItemClickListener {

    final QuestionMyNotebookActivity activity;

    MyNotebookItemClickListener(QuestionMyNotebookActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(activity, QuestionDoExamActivity.class);
        intent.putExtra("userName", activity.userName);
        intent.putExtra("userPwd", activity.userPwd);
        intent.putExtra("nickName", activity.nickName);
        // classId comes from the activity, so every note opened from one list carries the same
        // class.
        intent.putExtra("classId", activity.classId);
        // position indexes notes, the same list MyNotebookDataHandler gave the adapter, and each
        // element must be a ResourceInfo.
        intent.putExtra("examId", ((com.gardetor.model.ResourceInfo) activity.notes.get(position)).examId);
        intent.putExtra("doExamType", "doNoteExam");
        intent.putExtra("entryType", "listEntry");
        intent.putExtra("doModeType", "lookExam");
        activity.startActivity(intent);
    }
}
