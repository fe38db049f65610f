package com.gardetor.service;

import com.gardetor.download.DownloadTask;
import com.gardetor.model.FileRecord;
import com.gardetor.model.TaskStatus;

import java.util.Map;

/**
 * Starts the task and gets its status from start2. Persists a FileRecord, fills both maps under
 * fileUrl, then dispatches the task and notifies.
 */
public class DownloadThread extends Thread {
    final DownloadService service;
    private String fileId;
    private String fileName;
    private String filePath;
    private String fileUrl;
    private DownloadTask task;
    private Map savedSizes;
    private Map fileSizes;

    public DownloadThread(DownloadService service, DownloadTask task, String fileId, String fileName, String fileUrl, String filePath,
            Map savedSizes, Map fileSizes) {
        this.service = service;
        this.task = task;
        this.fileId = fileId;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.filePath = filePath;
        this.savedSizes = savedSizes;
        this.fileSizes = fileSizes;
    }

    @Override
    public void run() {
        TaskStatus status = task.start2();
        FileRecord record = new FileRecord(fileId, fileName, fileUrl, status.getFinishedSize(),
                status.getTotalSize(), 1, filePath);
        service.saveFileInfo(record);
        // savedSizes gets the finished size and fileSizes gets the saved record's file size, both
        // under fileUrl.
        savedSizes.put(fileUrl, status.getFinishedSize());
        fileSizes.put(fileUrl, record.getFileSize());
        task.dispatch();
        service.showNotification();
        service.notifyUser();
    }

}
