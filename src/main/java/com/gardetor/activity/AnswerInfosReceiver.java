/*
 * Receives a broadcast for the action given to registerAction and refreshes the answer-details
 * screen from the intent's title and content extras. The title feeds both the heading text and the
 * question model. Non-empty content is rendered as HTML with pictures through the activity's image
 * getter, and the picture list is rebuilt from it.
 */
package com.gardetor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.view.View;

class AnswerInfosReceiver extends BroadcastReceiver{
	private Context context;
	final AnswerInfosActivity activity;
	
	public AnswerInfosReceiver(AnswerInfosActivity answerInfosActivity, Context context){
		activity=answerInfosActivity;
		this.context=context;
	}
	
	/**
	 * Registers on the context given to the constructor, not on the one that onReceive later gets.
	 */
	public void registerAction(String action){
		IntentFilter filter=new IntentFilter();
		filter.addAction(action);
		this.context.registerReceiver(this, filter);
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String title=intent.getStringExtra("title");
		String content=intent.getStringExtra("content");
		activity.answerText.setText(title);
		activity.question.setTitle(title);
		activity.question.setUrl(content);
		// Null and empty content both hide the text view instead of rendering it.
		if(content!=null&&!content.equals("")){
			activity.contentText.setVisibility(View.VISIBLE);
			activity.contentText.setText(Html.fromHtml(content, activity.imageGetter, null));
			// As on loading: the pictures of the new text, and no taps on a text without any.
			activity.imageUrls = activity.extractUrls(content);
			activity.imageIndex = 0;
			activity.contentText.setClickable(activity.imageUrls.size() > 0);
		}else{
			activity.contentText.setVisibility(View.GONE);
		}
	}

}
