/*
 * Caps the question title at 50 characters. On each change the label shows how many characters
 * remain, and text longer than 50 is cut back with a toast.
 */
package com.gardetor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class TitleTextWatcher implements TextWatcher {
	final ShowTextDialogActivity activity;

	TitleTextWatcher(ShowTextDialogActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {	
		if(activity.titleEdit.getText().toString().length()<=50){
			activity.titleLabel.setText("提问: "+"("+(50-activity.titleEdit.getText().toString().length())+")"+"个字");	
		}else if(activity.titleEdit.getText().toString().length()>50){
			// setText fires onTextChanged again with 50 characters, which takes the first branch
			// and shows 0 left.
			activity.titleEdit.setText(activity.titleEdit.getText().toString().substring(0, 50));
			Toast toast=Toast.makeText(activity, "提问标题最多只能输入50字", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

}
