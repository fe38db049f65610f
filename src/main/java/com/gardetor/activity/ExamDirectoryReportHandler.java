/*
 * Handles the success message of a directory load that may carry a report. It reads examTime and
 * the reportStr JSON from the bundle, fills activity.examInfo from that JSON and shows it through
 * a ScoreStatsAdapter. It then shows the rules list the same way the plain data handler does. A
 * missing reportStr, an empty one or a parse failure skips only the score grid, not the directory
 * list.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardetor.adapter.DirectoryAdapter;
import com.gardetor.adapter.ScoreStatsAdapter;

import java.util.List;

import org.json.JSONObject;

class ExamDirectoryReportHandler extends Handler {

    final QuestionExamDirectoryActivity activity;

    ExamDirectoryReportHandler(QuestionExamDirectoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // getInt gives 0 when the bundle lacks examTime, and that 0 is passed on to
        // DirectoryAdapter.
        activity.examTime = msg.getData().getInt("examTime");
        activity.statistics = msg.getData().getString("reportStr");
        // Loads whose directoryType is not reportCardType put no reportStr in the bundle, so
        // statistics becomes null here and the grid is left as it was.
        if (activity.statistics != null && activity.statistics.length() > 0) {
            try {
                JSONObject object = new JSONObject(activity.statistics);
                // optInt gives 0 for a missing key, so a reply without wrightnum gives rightNum 0
                // rather than an error. The key spellings, including ExamNum's capital E, must
                // match the reply exactly.
                activity.examInfo.examNum = object.optInt("ExamNum");
                activity.examInfo.paperScore = object.optInt("paperScore");
                activity.examInfo.paperTime = object.optInt("paperTime");
                activity.examInfo.userScore = object.optInt("userScore");
                activity.examInfo.userTime = object.optInt("userTime");
                activity.examInfo.doneNum = object.optInt("donenum");
                activity.examInfo.rightNum = object.optInt("wrightnum");
                activity.examInfo.errorNum = object.optInt("errornum");
                ScoreStatsAdapter adapter = new ScoreStatsAdapter(activity.examInfo, activity);
                activity.scoreGridView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs whether or not the report step succeeded.
        activity.rulesList = (List) msg.obj;
        DirectoryAdapter mAdapter = new DirectoryAdapter(activity, activity.rulesList,
                activity.userName, activity.userPwd, activity.paperId, activity.paperName, activity.doExamType,
                activity.doModeType, activity.startSeconds, activity.examTime, activity.classId);
        activity.directoryListView.setAdapter(mAdapter);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.examDirectoryLayout.setVisibility(View.VISIBLE);
        activity.noDataLayout.setVisibility(View.GONE);
    }
}
