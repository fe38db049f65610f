/*
 * Opens the next screen for a tapped row on the record screen. The activity's classPosition picks
 * the target activity. The tapped row index picks the class id and label from classList. User
 * credentials and fixed mode strings go along as extras.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DoProblemRecordItemClickListener implements AdapterView.OnItemClickListener {
    final QuestionDoProblemRecordActivity activity;


    DoProblemRecordItemClickListener(QuestionDoProblemRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int item, long id) {
        // 点击某一个班级所执行的动作
        Intent intent = new Intent();
        // The branch depends on the activity-wide classPosition, not on the row. For example,
        // classPosition 3 sends every row to QuestionDoExamActivity.
        switch (activity.classPosition) {
            case 2:
                intent.setClass(activity, QuestionDoProblemRecordTier2Activity.class);
                break;
            case 3:
                intent.setClass(activity, QuestionDoExamActivity.class);
                break;
            case 4:
                intent.setClass(activity, QuestionMyNotebookActivity.class);
                break;
            default:
                break;
        }
        intent.putExtra("userName", activity.userName);
        intent.putExtra("userPwd", activity.userPwd);
        intent.putExtra("nickName", activity.nickName);
        // item must be within classList, and every element must be an Item, or the cast throws.
        intent.putExtra("classId", ((com.gardetor.model.Item) activity.classList.get(item)).index);
        intent.putExtra("className", ((com.gardetor.model.Item) activity.classList.get(item)).label);
        intent.putExtra("doExamType", "doRecordExam");
        intent.putExtra("doModeType", "lookExam");
        intent.putExtra("entryType", "listEntry");
        activity.startActivity(intent);
    }

}
