package com.gardetor.service;

import com.gardetor.download.DownloadTask;
import com.gardetor.model.TaskStatus;

import java.util.Map;

/**
 * Unlike DownloadThread, this saves no FileRecord. It stores the total size in sizeMap under the
 * file name and the finished size in savedSizes under the url. DownloadHandler later adds to that
 * savedSizes value.
 */
public class FileInfoThread extends Thread {
    final DownloadService service;
    private String fileName;
    private DownloadTask task;
    private Map sizeMap;
    private String url;

    public FileInfoThread(DownloadService service, DownloadTask task, Map sizeMap, String url, String fileName) {
        this.service = service;
        this.task = task;
        this.sizeMap = sizeMap;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        TaskStatus status = task.start2();
        sizeMap.put(fileName, status.getTotalSize());
        service.savedSizes.put(url, status.getFinishedSize());
        task.dispatch();
        service.showNotification();
        service.notifyUser();
    }

}
