/*
 * Answers state queries by listing, as small JSON strings, the URLs the download service knows.
 * Each task in the shared downloadingTasks map that is currently downloading gets state "1", and
 * each item in the pending queue gets state "0". The list goes back in a broadcast whose action
 * depends on the bcType extra, "down" or "del". Any other or missing type sends nothing.
 * registerAction must be called before the receiver gets any broadcasts.
 */
package com.gardetor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gardetor.download.DownloadTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class StateReceiver extends BroadcastReceiver {
    private Context context;
    final DownloadService service;

    public StateReceiver(DownloadService service, Context context) {
        this.service = service;
        this.context = context;
    }

    /**
     * Each call registers this receiver on the stored context for just the given action.
     */
    public void registerAction(String action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String bcType = intent.getStringExtra("bcType");
        String url = null;
        String state = null;
        ArrayList<String> downLoadStates = new ArrayList<String>();
        for (Map.Entry<String, DownloadTask> entry : DownloadService.downloadingTasks
                .entrySet()) {
            DownloadTask task = entry.getValue();
            url = entry.getKey();
            // Tasks that exist but are not downloading are left out of the list.
            if (task.isDownloading()) {
                state = "1";
                // Each entry reads like {"url":"<url>","state":"1"}.
                downLoadStates
                        .add("{" + "\"url\"" + ":" + "\"" + url + "\"" + ","
                                + "\"state\"" + ":" + "\"" + state + "\"" + "}");
            }
        }
        Iterator<DownloadItem> iterator = service.pendingQueue.iterator();
        // Every pending item is reported with state "0", after all the downloading entries.
        state = "0";
        while (iterator.hasNext()) {
            DownloadItem item = iterator.next();
            downLoadStates.add("{" + "\"url\"" + ":" + "\"" + item.getUrl()
                    + "\"" + "," + "\"state\"" + ":" + "\"" + state + "\"" + "}");
        }

        if (bcType != null) {
            if (bcType.equals("down")) {
                Intent sendIntent = new Intent("sendDownState");
                sendIntent.putStringArrayListExtra("downStates", downLoadStates);
                context.sendBroadcast(sendIntent);
            } else if (bcType.equals("del")) {
                Intent sendIntent = new Intent("delfileStateBC");
                sendIntent.putStringArrayListExtra("downStates", downLoadStates);
                context.sendBroadcast(sendIntent);
            }
        }
    }
}
