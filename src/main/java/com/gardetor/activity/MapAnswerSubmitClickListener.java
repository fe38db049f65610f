/*
 * Builds a compound answer for the current question from its own input plus the sub-answers held
 * in an ExamQuestionAdapter. It submits the result once every held value passes the empty check.
 * The main part depends on the item's examType, and the held values follow, each behind a "[|]"
 * separator, in map iteration order. It submits but does not write userAnswer on the exam item.
 */
package com.gardetor.activity;

import android.view.View;
import android.widget.Toast;

import com.gardetor.model.ExamItem;

import java.util.Iterator;
import java.util.Map;

class MapAnswerSubmitClickListener implements View.OnClickListener {
    final QuestionDoExamActivity activity;
    private final ExamQuestionAdapter answerHolder;

    MapAnswerSubmitClickListener(QuestionDoExamActivity questionDoExamActivity, ExamQuestionAdapter examQuestionAdapter) {
        this.activity = questionDoExamActivity;
        this.answerHolder = examQuestionAdapter;
    }

    @Override
    public void onClick(View view) {
        String mainAnswer;
        if (((ExamItem) this.activity.examList.get(this.activity.currentIndex)).examType == 0 || ((ExamItem) this.activity.examList.get(this.activity.currentIndex)).examType == 1) {
            // Types 0 and 1 turn the checked id into a letter: id 0 gives "A", id 2 gives "C";
            // nothing checked gives an empty main part.
            mainAnswer = this.activity.optionGroup.getCheckedRadioButtonId() < 0 ? "" : String.valueOf((char) (this.activity.optionGroup.getCheckedRadioButtonId() + 65));
        } else if (((ExamItem) this.activity.examList.get(this.activity.currentIndex)).examType == 4) {
            // Type 4 sends the raw checked id, so with nothing checked the main part is "-1".
            mainAnswer = String.valueOf(this.activity.optionGroup.getCheckedRadioButtonId());
        } else if (((ExamItem) this.activity.examList.get(this.activity.currentIndex)).examType == 5) {
            // Type 5 takes the two digit grids, as the number submit does: 4 and 7 give "47".
            mainAnswer = (this.activity.decadeIndex == -1 || this.activity.unitIndex == -1) ? "" : String.valueOf((this.activity.decadeIndex * 10) + this.activity.unitIndex);
        } else {
            // Any other type starts with an empty main part, leaving only the held values after
            // their separators.
            mainAnswer = "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(mainAnswer);
        // Example: type 0 with id 1 checked and held values p and q gives "B[|]p[|]q".
        Iterator it = this.answerHolder.answers.entrySet().iterator();
        Boolean allAnswered = true;
        while (true) {
            if (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                entry.getKey();
                Object value = entry.getValue();
                // The first empty held value shows the prompt and stops the loop, and nothing is
                // submitted for this click.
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
