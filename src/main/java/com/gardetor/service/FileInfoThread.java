package com.gardetor.service;

import com.gardetor.download.DownloadTask;
import com.gardetor.model.TaskStatus;

import java.util.Map;

/**
 * Unlike DownloadThread, this saves no FileRecord. It stores the total size in fileSizes under
 * sizeKey and the finished size in savedSizes under the url. DownloadHandler later adds to that
 * savedSizes value.
 */
public class FileInfoThread extends Thread {
    final DownloadService service;
    private String sizeKey;
    private DownloadTask task;
    private Map fileSizes;
    private String url;

    public FileInfoThread(DownloadService service, DownloadTask task, Map fileSizes, String url, String sizeKey) {
        this.service = service;
        this.task = task;
        this.fileSizes = fileSizes;
        this.url = url;
        this.sizeKey = sizeKey;
    }

    @Override
    public void run() {
        TaskStatus status = task.start2();
        fileSizes.put(sizeKey, status.getTotalSize());
        service.savedSizes.put(url, status.getFinishedSize());
        task.dispatch();
        service.showNotification();
        service.notifyUser();
    }

}
