/*
 * Caps the ask screen's title field at 50 characters and updates a label with the count still free
 * after each edit.
 */
package com.gardetor.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CharLimitTextWatcher implements TextWatcher {
    final AnswerAskActivity activity;

    CharLimitTextWatcher(AnswerAskActivity answerAskActivity) {
        this.activity = answerAskActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // At 30 characters the label shows 50 - 30 = 20 left. Pasting up to 53 cuts the text to
        // its first 50 and shows the limit dialog. That setText calls back into this method at
        // length 50, which sets the label to 0.
        if (this.activity.titleEdit.getText().toString().length() <= 50) {
            this.activity.listenerText.setText("还可以输入" + (50 - this.activity.titleEdit.getText().toString().length()) + "个字");
        } else if (this.activity.titleEdit.getText().toString().length() > 50) {
            this.activity.titleEdit.setText(this.activity.titleEdit.getText().toString().substring(0, 50));
            this.activity.showWordLimitDialog();
        }
    }
}
