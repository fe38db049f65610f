/*
 * Populates the question detail screen from the result a loader thread posts. msg.obj holds the
 * question as a LessonInfo, while the bundle carries the best answer's JSON under "theBestJsonStr"
 * and the other answers' JSON strings under "otherReviewListStr". These are stored on the activity
 * first because the branches below, and listeners such as the answer-list click handler, read them
 * from there. The best-answer panel, the question body and the answer list are each shown or
 * hidden according to their own data. The loading layout is swapped for the content only at the
 * end.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.gardetor.adapter.AnswerAdapter;
import com.gardetor.app.AppUtils;
import com.gardetor.model.LessonInfo;

class AnswerInfoHandler extends Handler {
	final AnswerTInfosActivity activity;

	AnswerInfoHandler(AnswerTInfosActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 常规的Handler+Message机制
		activity.questionInfo = (LessonInfo) msg.obj;
		activity.reviewStr = msg.getData().getString("theBestJsonStr");
		activity.answerItems = msg.getData().getStringArrayList(
				"otherReviewListStr");
		// 确定最佳答案是否为空
		// 不为空
		if (!"".equals(activity.reviewStr) && activity.reviewStr != null) {
			activity.noBestLayout.setVisibility(View.GONE);
			activity.theBestLayout.setVisibility(View.VISIBLE);
			// 提取回答信息
			activity.parseAnswerDetail(activity.reviewStr);
			// These reads follow parseAnswerDetail(reviewStr), so the name, content, time and
			// counts come from this best answer.
			activity.answererNameText.setText(activity.answererInfo.getName());
			activity.bestContentText.setText(Html
					.fromHtml(activity.answerContent, activity.imageGetter,
							null)); // 内容
			activity.bestReplyTimeText.setText(activity.answerTime); // 时间
			activity.bestFavourNumText.setText(String
					.valueOf(activity.diggCount)); // 赞
			activity.bestOpposeNumText.setText(String.valueOf(activity.argueAgainstCount)); // 踩
			activity.bestCommentNumText.setText(String
					.valueOf(activity.reviewCount)); // 评论数
			// 加载头像
			AppUtils.loadImage(activity.answererInfo.getAvatarUrl(),
					activity.answererImg);
		}
		// 为空
		else {
			activity.noBestLayout.setVisibility(View.VISIBLE);
			activity.theBestLayout.setVisibility(View.GONE);
			activity.theBestAnswerLayout.setVisibility(View.GONE);
			// With no best answer, the list header is relabelled to read as all answers rather
			// than the other answers.
			activity.questionListLabelText.setText("全部回答");
		}
		// 问题信息
		activity.answerText.setText(activity.questionInfo.getTitle());
		if (activity.questionInfo.getUrl().equals("")) {
			activity.contentText.setVisibility(View.GONE);
			activity.contentTextLabel.setVisibility(View.GONE);
		} else {
			// The extracted URLs are kept for the image viewer's counter. The same HTML is then
			// rendered through imageGetter, which may start downloads.
			activity.imageUrls = activity.extractUrls(activity.questionInfo
					.getUrl());
			activity.contentText.setText(Html.fromHtml(
					activity.questionInfo.getUrl(), activity.imageGetter, null)); // 还未过滤html标签
			// 对文本框不可用点击
			if (activity.imageUrls.size() <= 0) {
				activity.contentText.setClickable(false);
			}
		}
		activity.askTimeText.setText(activity.questionInfo.getDescription()); // 时间
		activity.commentNumText.setText(String.valueOf(activity.questionInfo
				.getOrder()));
		// 判断其他评论列表是否为空
		if (activity.answerItems != null && activity.answerItems.size() != 0) {
			activity.answerAdapter = new AnswerAdapter(activity.answerItems,
					activity, R.layout.list_tanswer, activity.nickname, 1);
			activity.answerList.setAdapter(activity.answerAdapter);
			// Passes the item count and the enclosing layout so the list's height follows the
			// number of answers.
			activity.setListViewHeight(activity.answerList,
					activity.answerItems.size(), activity.answerListLayout);
		} else {
			activity.otherAnswerLayout.setVisibility(View.GONE);
		}
		activity.loadLayout.setVisibility(View.GONE);
		activity.answerInfoLayout.setVisibility(View.VISIBLE);
	}
}
