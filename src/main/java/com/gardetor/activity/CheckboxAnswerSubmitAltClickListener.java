/*
 * Gathers the checked boxes among the first optionCount children of optionLayout2 as letters and
 * submits them as one comma-joined answer. The same string is then stored as the current exam
 * item's userAnswer.
 */
package com.gardetor.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.gardetor.model.ExamItem;

class CheckboxAnswerSubmitAltClickListener implements View.OnClickListener {
    final QuestionDoExamActivity activity;
    private final int optionCount;

    CheckboxAnswerSubmitAltClickListener(QuestionDoExamActivity questionDoExamActivity, int optionCount) {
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
                // 65 is 'A', so child 0 gives A and child 2 gives C; checking both builds "A,C,".
                stringBuffer.append((char) (i + 65));
                stringBuffer.append(",");
            }
        }
        String selected = stringBuffer.toString();
        // An empty buffer means no box was checked: the prompt toast shows and nothing is
        // submitted or stored.
        if (selected.length() == 0) {
            Toast.makeText(this.activity, "请选择答案!", 100).show();
            return;
        }
        // Removes the trailing comma, so "A,C," becomes "A,C".
        String answer = selected.substring(0, selected.length() - 1);
        QuestionDoExamActivity.submitAnswer(this.activity, answer);
        ((ExamItem) this.activity.examList.get(this.activity.currentIndex)).userAnswer = answer;
    }
}
