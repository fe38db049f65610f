/*
 * Runs on the UI thread and fills the question screen from the message that AnswerLoadThread
 * sends. It takes a LessonInfo from obj, and the best-answer string and the list of other answers
 * from the bundle, and stores all three on the activity. If there is a best answer, the activity
 * parses it into its detail fields, and only then are those fields read into the views. The
 * question body and the best answer are rendered as HTML through the activity's image getter,
 * which can start image downloads. At the end the loading layout is swapped for the content
 * layout.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.gardetor.R;
import com.gardetor.adapter.AnswerAdapter;
import com.gardetor.app.AppUtils;
import com.gardetor.model.LessonInfo;

class AnswerInfosQuestionHandler extends Handler {

	final AnswerInfosActivity activity;
	
	AnswerInfosQuestionHandler(AnswerInfosActivity activity) {
		
		this.activity = activity;
	}

	// 将返回的最佳答案和其他答案的集合显示到界面
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		// The fields are stored on the activity so that later handlers and ReviewItemClickListener
		// can read them.
		activity.question = (LessonInfo) msg.obj;

		activity.bestAnswer = msg.getData().getString("theBestJsonStr");

		activity.answerList = msg.getData().getStringArrayList("otherReviewListStr");

		// A best answer that is null or empty takes the same path: the "no best answer" layout is
		// shown and the list label is changed.
		if ("".equals(activity.bestAnswer) || activity.bestAnswer == null) {

			activity.noBestLayout.setVisibility(View.VISIBLE);

			activity.theBestLayout.setVisibility(View.GONE);

			activity.bestAnswerLayout.setVisibility(View.GONE);

			activity.questionListLabel.setText("全部答案");

		} else {

			activity.noBestLayout.setVisibility(View.GONE);

			activity.theBestLayout.setVisibility(View.VISIBLE);

			// parseAnswerDetail must run first, because the following lines read userInfo,
			// content, addTime and the three counts that it sets on the activity.
			activity.parseAnswerDetail(activity.bestAnswer);

			activity.answererNameText.setText(activity.userInfo.getName());
			
			activity.bestContentText.setText(Html.fromHtml(activity.content, activity.imageGetter, null));

			activity.bestReplyTimeText.setText(activity.addTime);

			activity.bestFavourNumText.setText(String.valueOf(activity.diggCount));

			activity.bestOpposeNumText.setText(String.valueOf(activity.argueAgainstCount));

			activity.bestPinglunNumText.setText(String.valueOf(activity.reviewCount));

			AppUtils.loadImage(activity.userInfo.getAvatarUrl(), activity.answererImg);

		}

		activity.answerText.setText(activity.question.getTitle());

		if (activity.question.getContent().equals("")) {

			activity.contentText.setVisibility(View.GONE);

			activity.contentTextLab.setVisibility(View.GONE);

		} else {

			// The image URLs are extracted before the text is set, and the list decides below
			// whether the text stays clickable.
			activity.imageUrls = activity.extractUrls(activity.question.getContent());

			activity.contentText.setText(Html.fromHtml(activity.question.getContent(), activity.imageGetter, null));

			// With no images in the body, taps on the text are disabled.
			if(activity.imageUrls.size() <= 0){
				
				activity.contentText.setClickable(false);
			
			}

		}

		activity.askTimeText.setText(activity.question.getAddTime());

		activity.pinglunNumText.setText(String.valueOf(activity.question.getReviewCount()));

		activity.reviewList.size();

		// A null or empty list hides the whole "other answers" section instead of showing an empty
		// list.
		if(activity.answerList != null && activity.answerList.size() != 0) {
			
			AnswerAdapter adapter = new AnswerAdapter(activity.answerList, activity, R.layout.list_answer, activity.nickname, 0);
			
			activity.answerListView.setAdapter(adapter);

			// The list view is sized from the item count, so it can sit inside the surrounding
			// layout.
			activity.setListHeight(activity.answerListView, activity.answerList.size(),
					activity.answerListLayout);
			
		} else {
			
			activity.otherAnswerLayout.setVisibility(View.GONE);
			
		}

		activity.loadLayout.setVisibility(View.GONE);

		activity.anserinfoLayout.setVisibility(View.VISIBLE);
	}
}
