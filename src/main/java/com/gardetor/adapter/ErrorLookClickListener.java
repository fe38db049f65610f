/*
 * Starts QuestionDoExamActivity for one row of error questions with the same extras as
 * ErrorExamClickListener, except doModeType, which is "lookExam" here.
 */
package com.gardetor.adapter;

import android.content.Intent;
import android.view.View;

import com.gardetor.activity.QuestionDoExamActivity;
import com.gardetor.model.Item;

 class ErrorLookClickListener implements View.OnClickListener {
    final ErrorExamAdapter adapter;
    private final int position;


    ErrorLookClickListener(ErrorExamAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, QuestionDoExamActivity.class);
        intent.putExtra("userName", adapter.userName);
        intent.putExtra("userPwd", adapter.userPwd);
        // classId comes from the Item's index field, read at click time from the adapter's current
        // list.
        intent.putExtra("classId", ((Item) adapter.items.get(position)).index);
        intent.putExtra("doExamType", "doErrorExam");
        intent.putExtra("entryType", "listEntry");
        intent.putExtra("doModeType", "lookExam");
        adapter.context.startActivity(intent);
    }
}
