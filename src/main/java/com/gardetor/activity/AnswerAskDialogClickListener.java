/*
 * Opens the answer screen's add-content area when any dialog button is pressed, because `which` is
 * never checked.
 */
package com.gardetor.activity;

import android.content.DialogInterface;
import android.view.View;

class AnswerAskDialogClickListener implements DialogInterface.OnClickListener {

    final AnswerAskActivity activity;

    AnswerAskDialogClickListener(AnswerAskActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.addContentLayout.setVisibility(View.VISIBLE);
        activity.addContentButton.setText("取消补充");
        // This runs after the layout is made visible, since a view that is gone cannot take focus.
        activity.addContentEdit.requestFocus();
    }

}
