package com.gardetor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.gardetor.model.ExamItem;

/**
 * Records a typed sub-answer: answers gets "examId[-]text" under the row position, e.g. "12[-]abc".
 * Emptied text keeps the entry already in answers, as the checkbox listener does.
 */
class AnswerTextWatcher implements TextWatcher {
	final ExamQuestionAdapter adapter;
	private final EditText editText;
	private final int position;

	AnswerTextWatcher(ExamQuestionAdapter adapter, EditText editText, int position) {
		this.adapter = adapter;
		this.editText = editText;
		this.position = position;
	}

	@Override
	public void afterTextChanged(Editable s) {
		adapter.answer = editText.getText().toString();
		if (adapter.answer.length() > 0) {
			adapter.answers.put(String.valueOf(position), ((ExamItem) adapter.items.get(position)).examId
					+ "[-]" + adapter.answer);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
