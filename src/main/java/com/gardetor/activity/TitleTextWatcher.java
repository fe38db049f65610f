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
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {	
		if(activity.titleEdit.getText().toString().length()<=50){
			activity.titleLabel.setText("提问: "+"("+(50-activity.titleEdit.getText().toString().length())+")"+"个字");	
		}else if(activity.titleEdit.getText().toString().length()>50){
			String str=activity.titleEdit.getText().toString().substring(0, 50);
			activity.titleEdit.setText(str);
			Toast toast=Toast.makeText(activity, "提问标题最多只能输入50字", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

}
