/*
 * Runs a search for examKey on a worker thread. It posts the parsed class names in a bundle and
 * the classIds map as msg.obj to searchHandler.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Message;

class SearchLoadThread extends Thread {

    final SearchActivity activity;
    private String examKey;

    public SearchLoadThread(SearchActivity activity, String examKey) {
        super();
        this.activity = activity;
        this.examKey = examKey;
    }

    @Override
    public void run() {
        // A message is sent however the search turns out, because no status or network check runs
        // here.
        activity.parseClassList(activity.requestSearch(examKey));
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("listStr", activity.classNames);
        message.obj = activity.classIds;
        message.setData(bundle);
        activity.searchHandler.sendMessage(message);
    }

}
