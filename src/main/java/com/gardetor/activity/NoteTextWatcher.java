package com.gardetor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Shows how many characters the note may still take; a note is capped at 200 characters.
 */
class NoteTextWatcher implements TextWatcher {
	final QuestionDoExamNotebookActivity activity;

	NoteTextWatcher(QuestionDoExamNotebookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (activity.noteEditText.getText().toString().length() <= 200) {
			activity.noteSizeText.setText("还可以输入" + (200 - activity.noteEditText.getText().toString().length()) + "个字");
		} else {
			// Truncating calls setText, which fires this watcher again with 200 characters.
			activity.noteEditText.setText(activity.noteEditText.getText().toString().substring(0, 200));
			activity.noteEditText.setSelection(200);
			Toast.makeText(activity, "笔记最多只能输入200字", Toast.LENGTH_SHORT).show();
		}
	}
}
