/*
 * Uses the paperId fixed at construction for both the fetch through buildDirectoryUrl and the
 * parse through parseRulesList. After the parse returns, the branch reads status, message,
 * rulesList, examTime and statistics from the activity. What goes into the success bundle depends
 * on directoryType, so the receiving handler must cope with a missing reportStr.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

/**
 * Loads the directory rules for an exam key off the main thread. Status 1 posts the rules,
 * examTime and, for report cards, the statistics string to resultHandler. Status 0, an error reply
 * or no network posts errorMsg to errorHandler.
 */
class ExamDirectoryReportLoadThread extends Thread {

    final QuestionExamDirectoryActivity activity;
    private String paperId;
    private Context context;

    public ExamDirectoryReportLoadThread(QuestionExamDirectoryActivity activity,
                                         String paperId, Context context) {
        super();
        this.activity = activity;
        this.paperId = paperId;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        // The context is used only for this network check.
        if (AppUtils.isNetworkAvailable(context)) {
            String result = activity.buildDirectoryUrl(paperId);
            if (AppUtils.isNotErrorMessage(result)) {
                activity.parseRulesList(paperId, result);

                if (activity.status == 1) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    message.obj = activity.rulesList;
                    // examTime is bundled on every success, even for directories that are not
                    // report cards.
                    bundle.putInt("examTime", activity.examTime);
                    // directoryType must be non-null here. For example, reportCardType, which
                    // DoProblemRecordTier2ItemClickListener passes as the directoryType extra,
                    // adds reportStr; any other value leaves it out.
                    if (activity.directoryType.equals("reportCardType")) {
                        bundle.putString("reportStr", activity.statistics);
                    }
                    message.setData(bundle);
                    activity.resultHandler.sendMessage(message);
                } else if (activity.status == 0) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("errorMsg", activity.message);
                    message.setData(bundle);
                    activity.errorHandler.sendMessage(message);
                }
            } else {
                // This overwrites the activity's message, so it holds this network error after the
                // thread ends.
                activity.message = "网络异常!";
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("errorMsg", activity.message);
                message.setData(bundle);
                activity.errorHandler.sendMessage(message);
            }

        } else {
            // No request or parse happens here, so rulesList, examTime and statistics keep their
            // previous values.
            activity.message = "网络未连接!";
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("errorMsg", activity.message);
            message.setData(bundle);
            activity.errorHandler.sendMessage(message);

        }
    }

}
