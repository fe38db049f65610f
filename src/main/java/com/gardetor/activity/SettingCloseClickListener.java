/*
 * Closes the settings screen by finishing its activity on click; no preference is written here.
 */
package com.gardetor.activity;

import android.view.View;

class SettingCloseClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingCloseClickListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
