/*
 * Turns the checked option boxes into a letter list, submits it, and writes it to the current
 * item's userAnswer. It needs optionLayout2 to hold at least optionCount CheckBox children.
 */
package com.gardetor.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.gardetor.model.ExamItem;

class CheckboxAnswerSubmitClickListener implements View.OnClickListener {
    final QuestionDoExamActivity activity;
    private final int optionCount;

    CheckboxAnswerSubmitClickListener(QuestionDoExamActivity questionDoExamActivity, int optionCount) {
        this.activity = questionDoExamActivity;
        this.optionCount = optionCount;
    }

    @Override
    public void onClick(View view) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < this.optionCount; i++) {
            CheckBox checkBox = new CheckBox(this.activity);
            CheckBox optionBox = (CheckBox) this.activity.optionLayout2.getChildAt(i);
            if (optionBox.isChecked()) {
                // Letters follow child order: checked children 1 and 3 give "B,D,".
                stringBuffer.append((char) (i + 65));
                stringBuffer.append(",");
            }
        }
        String selected = stringBuffer.toString();
        // With no box checked the method only toasts the prompt; the item keeps its old
        // userAnswer.
        if (selected.length() == 0) {
            Toast.makeText(this.activity, "请选择答案!", 100).show();
            return;
        }
        // Drops the final comma, so "B,D," becomes "B,D".
        String answer = selected.substring(0, selected.length() - 1);
        QuestionDoExamActivity.submitAnswer(this.activity, answer);
        ((ExamItem) this.activity.examList.get(this.activity.currentIndex)).userAnswer = answer;
    }
}
