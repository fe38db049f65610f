/*
 * Adds download progress per URL on the handler's thread. Each message of kind 1 carries a URL and
 * a received byte count, which is added to the service's saved total for that URL. Once the total
 * reaches the file size less one, the task is paused and finalized and the user is notified. Every
 * handled message then broadcasts the current progress.
 */
package com.gardetor.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.gardetor.download.DownloadTask;

class DownloadHandler extends Handler {
    final DownloadService service;

    DownloadHandler(DownloadService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        String downloadedUrl = (String) msg.obj;
        int receivedCompleteSize = msg.arg1;
        // Requires an existing savedSizes entry for this URL, because the value is unboxed
        // directly.
        int savedCompleteSize = (Integer) service.savedSizes.get(downloadedUrl);
        int fileSize = 0;
        if (service.fileSizes != null) {
            fileSize = (Integer) service.fileSizes.get(downloadedUrl);
        }
        // For example, saved 4000 plus received 1000 gives 5000, and with a file size of 5001 the
        // check 5000 + 1 >= 5001 marks the download finished.
        int updatedCompleteSize = savedCompleteSize + receivedCompleteSize;
        service.savedSizes.put(downloadedUrl, updatedCompleteSize);
        // a difference of one byte to the file size still counts as complete
        if (updatedCompleteSize + 1 >= fileSize) {
            service.finishedCount++;
            DownloadTask task = DownloadService.downloadingTasks.get(downloadedUrl);
            task.pause();
            service.writeHeaderToFile(downloadedUrl, service.userName);
            service.updateDownloadState(downloadedUrl);
            service.resetState(downloadedUrl);
            service.showNotificationWithSound();
            service.notifyUser();
        }

        // broadcast the current progress to the UI
        Intent sendIntent = new Intent();
        sendIntent.setAction("updateUI");
        sendIntent.putExtra("completeSize", updatedCompleteSize);
        sendIntent.putExtra("url", downloadedUrl);
        sendIntent.putExtra("fileSize", fileSize);
        service.sendBroadcast(sendIntent);
    }
}
