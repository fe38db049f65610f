/*
 * Click listener that closes the Dialog it was given. The stored activity reference plays no part
 * in the click.
 */
package com.gardetor.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final QuestionDoExamActivity activity;
    private final Dialog dialog;

    DialogDismissClickListener(QuestionDoExamActivity questionDoExamActivity, Dialog dialog) {
        this.activity = questionDoExamActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
