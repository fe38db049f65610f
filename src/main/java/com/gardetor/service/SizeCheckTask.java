/*
 * Downloads the update APK from the service's package URL to the ApkStorage file path and reports
 * the result on the given handler. It sends kind 1 when a positive size comes back and kind 0 when
 * any exception is thrown.
 */
package com.gardetor.service;

import android.os.Handler;
import android.os.Message;

import com.gardetor.app.ApkStorage;

class SizeCheckTask implements Runnable {
    final UpdateService service;
    private final Message message;
    private final Handler handler;

    SizeCheckTask(UpdateService service, Message message, Handler handler) {
        this.service = service;
        this.message = message;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            long downloadSize = service.downloadApk(service.packUrl, ApkStorage.apkFile.toString());
            // A returned size of zero or less sends no message at all.
            if(downloadSize > 0){
                message.what = 1;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 0;
            handler.sendMessage(message);
        }
    }
}
