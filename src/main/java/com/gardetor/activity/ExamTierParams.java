package com.gardetor.activity;

/**
 * Plain holder for a category id and title, tied to one activity.
 */
public final class ExamTierParams {
	public int classId;//分类ID
	public String title;//当前标题
	final QuestionBlankExamTierActivity activity;

	public ExamTierParams(QuestionBlankExamTierActivity activity) {
		this.activity = activity;
	}

}
