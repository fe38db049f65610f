package com.gardetor.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.gardetor.model.ExamItem;

/**
 * Turns a radio check into the option letter (id 0 gives "A", id 2 gives "C") and submits it at
 * once, without waiting for a button.
 */
class RadioAnswerSelectAltListener implements RadioGroup.OnCheckedChangeListener {
    final QuestionDoExamActivity activity;

    RadioAnswerSelectAltListener(QuestionDoExamActivity questionDoExamActivity) {
        this.activity = questionDoExamActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // No check (-1) submits null, like the judge listener.
        String answer = i >= 0 ? String.valueOf((char) ('A' + i)) : null;
        this.activity.submitBtn.setVisibility(View.GONE);
        QuestionDoExamActivity.submitAnswer(this.activity, answer);
        ((ExamItem) this.activity.examList.get(this.activity.currentIndex)).userAnswer = answer;
    }
}
