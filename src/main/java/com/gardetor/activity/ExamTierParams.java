package com.gardetor.activity;

/**
 * Plain holder for a paper level and title, tied to one activity.
 */
public final class ExamTierParams {
	public int level;//试卷级别
	public String title;//当前标题
	final QuestionBlankExamTierActivity activity;

	public ExamTierParams(QuestionBlankExamTierActivity activity) {
		this.activity = activity;
	}

}
