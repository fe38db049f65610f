/*
 * Receives search results and writes the classIds map and classNames list back onto the activity.
 * It then replaces the list's adapter with a new StringListAdapter over those names.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;

import com.gardetor.adapter.StringListAdapter;

import java.util.Map;

class SearchResultHandler extends Handler {

    final SearchActivity activity;

    SearchResultHandler(SearchActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        activity.classIds = (Map<String, String>) msg.obj;
        activity.classNames = msg.getData().getStringArrayList("listStr");
        activity.adapter = new StringListAdapter(activity, activity.classNames);
        activity.getListView().setAdapter(activity.adapter);
    }
}
