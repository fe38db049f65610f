/*
 * Shows the download path stored under setDownfilepath in a short toast, followed by a fixed
 * notice text. The preference is only read here, never written.
 */
package com.gardetor.activity;

import android.view.View;
import android.widget.Toast;

class SettingPathClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingPathClickListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity,
                "路径:" + activity.prefs.getString("setDownfilepath", "") + "暂时不支持路径修改",
                Toast.LENGTH_SHORT).show();
    }

}
