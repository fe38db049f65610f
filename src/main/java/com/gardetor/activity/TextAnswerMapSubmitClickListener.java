/*
 * Joins the typed text with the adapter's held sub-answers, each after "[|]", and submits the
 * result only if no held value is empty. It does not set userAnswer on the exam item.
 */
package com.gardetor.activity;

import android.view.View;
import android.widget.Toast;

import java.util.Iterator;
import java.util.Map;

class TextAnswerMapSubmitClickListener implements View.OnClickListener {
    final QuestionDoExamActivity activity;
    private final ExamQuestionAdapter answerHolder;

    TextAnswerMapSubmitClickListener(QuestionDoExamActivity questionDoExamActivity, ExamQuestionAdapter examQuestionAdapter) {
        this.activity = questionDoExamActivity;
        this.answerHolder = examQuestionAdapter;
    }

    @Override
    public void onClick(View view) {
        StringBuffer stringBuffer = new StringBuffer();
        // Typed "abc" with held values 1 and 2 gives "abc[|]1[|]2". Empty text still submits when
        // every held value passes.
        stringBuffer.append(this.activity.answerEdit.getText().toString());
        Iterator it = this.answerHolder.answers.entrySet().iterator();
        Boolean allAnswered = true;
        while (true) {
            if (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                entry.getKey();
                Object value = entry.getValue();
                // The first empty held value toasts the prompt and ends the loop with nothing
                // sent.
                if (value == "") {
                    Toast.makeText(this.activity, "请选择答案!", 100).show();
                    allAnswered = false;
                    break;
                } else {
                    stringBuffer.append("[|]" + value);
                }
            } else {
                break;
            }
        }
        if (allAnswered.booleanValue()) {
            QuestionDoExamActivity.submitAnswer(this.activity, stringBuffer.toString());
        }
    }
}
