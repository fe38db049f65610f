/*
 * Shows an error toast in the update service's base context for messages of kind 0, which
 * SizeCheckTask sends when the APK download throws. Every other kind is ignored.
 */
package com.gardetor.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ErrorHandler extends Handler {
    final UpdateService service;

    ErrorHandler(UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            Toast.makeText(service.getBaseContext(), "下载出错", 10)
                    .show();
            break;
        default:
            break;
        }
    }
}
