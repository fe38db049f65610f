/*
 * Builds a compound answer from the checked option letters plus the sub-answers held in an
 * ExamQuestionAdapter, and submits it only when every held value passes the empty check. The
 * letters form the first part, and each held value follows behind a "[|]" separator in the map's
 * iteration order. Unlike the plain checkbox submits, it does not write userAnswer on the exam
 * item.
 */
package com.gardetor.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import java.util.Iterator;
import java.util.Map;

class CheckboxMapSubmitClickListener implements View.OnClickListener {
    final QuestionDoExamActivity activity;
    private final ExamQuestionAdapter answerHolder;
    private final int optionCount;

    CheckboxMapSubmitClickListener(QuestionDoExamActivity questionDoExamActivity, int optionCount, ExamQuestionAdapter examQuestionAdapter) {
        this.activity = questionDoExamActivity;
        this.optionCount = optionCount;
        this.answerHolder = examQuestionAdapter;
    }

    @Override
    public void onClick(View view) {
        String str;
        StringBuffer stringBuffer = new StringBuffer();
        // Needs at least optionCount children in optionLayout2, each a CheckBox; child i becomes
        // letter 'A' + i.
        for (int i = 0; i < this.optionCount; i++) {
            CheckBox checkBox = new CheckBox(this.activity);
            CheckBox optionBox = (CheckBox) this.activity.optionLayout2.getChildAt(i);
            if (optionBox.isChecked()) {
                stringBuffer.append((char) (i + 65));
                stringBuffer.append(",");
            }
        }
        String selected = stringBuffer.toString();
        // With nothing checked the prompt shows and nothing is submitted.
        if (selected.length() == 0) {
            Toast.makeText(this.activity, "请选择答案!", 100).show();
            return;
        } else {
            // Trailing comma removed, so "B,D," becomes "B,D".
            str = selected.substring(0, selected.length() - 1);
        }
        StringBuffer answerBuffer = new StringBuffer();
        answerBuffer.append(str);
        // With A and B checked and held values x and y, the result is "A,B[|]x[|]y".
        Iterator it = this.answerHolder.answers.entrySet().iterator();
        boolean allAnswered = true;
        while (true) {
            if (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                entry.getKey();
                Object value = entry.getValue();
                // The first value that matches the empty-string test stops the loop and shows the
                // prompt. The partly built buffer is then dropped and nothing is submitted.
                if (value == "") {
                    Toast.makeText(this.activity, "请选择答案!", 100).show();
                    allAnswered = false;
                    break;
                } else {
                    answerBuffer.append("[|]" + value);
                }
            } else {
                break;
            }
        }
        // allAnswered stays true when the map is empty, so then only the letter part is submitted.
        if (Boolean.valueOf(allAnswered).booleanValue()) {
            QuestionDoExamActivity.submitAnswer(this.activity, answerBuffer.toString());
        }
    }
}
