package com.gardetor.service;

import com.gardetor.download.DownloadTask;
import com.gardetor.model.FileRecord;
import com.gardetor.model.TaskStatus;

import java.util.Map;

/**
 * Starts the task and gets its status from start2. Persists a FileRecord, fills both maps under
 * key, then dispatches the task and notifies.
 */
public class DownloadThread extends Thread {
    final DownloadService service;
    private String url;
    private String savePath;
    private String fileName;
    private String key;
    private DownloadTask task;
    private Map sizeMap;
    private Map progressMap;

    public DownloadThread(DownloadService front, DownloadTask task, String url, String savePath, String key, String fileName,
            Map sizeMap, Map progressMap) {
        this.service = front;
        this.task = task;
        this.url = url;
        this.savePath = savePath;
        this.key = key;
        this.fileName = fileName;
        this.sizeMap = sizeMap;
        this.progressMap = progressMap;
    }

    @Override
    public void run() {
        TaskStatus statues = task.start2();
        FileRecord apd = new FileRecord(url, savePath, key, statues.getFinishedSize(),
                statues.getTotalSize(), 1, fileName);
        service.saveFileInfo(apd);
        // sizeMap gets the finished size and progressMap gets the saved record's file size, both
        // under key.
        sizeMap.put(key, statues.getFinishedSize());
        progressMap.put(key, apd.getFileSize());
        task.dispatch();
        service.showNotification();
        service.notifyUser();
    }

}
