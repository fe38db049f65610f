/*
 * Opens the directory screen for the tapped paper. It passes the credentials, the paper's id and
 * name, and fixed strings for look mode, the doExam type and the report-card directory type.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DoProblemRecordTier2ItemClickListener implements AdapterView.OnItemClickListener {

    final QuestionDoProblemRecordTier2Activity activity;

    DoProblemRecordTier2ItemClickListener(QuestionDoProblemRecordTier2Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, QuestionExamDirectoryActivity.class);
        intent.putExtra("userName", activity.userName);
        intent.putExtra("userPwd", activity.userPwd);
        intent.putExtra("nickName", activity.nickName);
        // position indexes paperList directly. The data handler builds the adapter from that same
        // list, so the rows line up.
        intent.putExtra("paperId", ((com.gardetor.model.PaperInfo) activity.paperList.get(position)).paperId);
        intent.putExtra("paperName", ((com.gardetor.model.PaperInfo) activity.paperList.get(position)).paperName);
        intent.putExtra("doModeType", "lookExam");
        intent.putExtra("doExamType", "doExam");
        // reportCardType is the value ExamDirectoryReportLoadThread checks before it adds the
        // statistics string to its result.
        intent.putExtra("directoryType", "reportCardType");
        activity.startActivity(intent);

    }

}
