/*
 * Takes a broadcast that carries new answer text under "AnswerContent" and applies it to
 * AnswerTMainActivity's detail screen. When isMyAnswer is set, the text goes straight into
 * bestContentText. Otherwise the stored answer string at myAnswerIndex is rewritten with the
 * URL-encoded text, and the adapter is refilled. registerAction must be called before any
 * broadcast can arrive.
 */
package com.gardetor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.net.URLEncoder;

class AnswerContentReceiver extends BroadcastReceiver 
{
	final AnswerTInfosActivity activity;
	private Context context;
	
	public AnswerContentReceiver(AnswerTInfosActivity activity,Context context)
	{
		this.activity=activity;
		this.context=context;
	}
	
	final void registerAction(String action) 
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		context.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String answerContent=intent.getStringExtra("AnswerContent");
		
		if(activity.isMyAnswer)
			activity.bestContentText.setText(answerContent);
		else
		{
			String  answerJsonArr=(String)activity.answerItems.get(activity.myAnswerIndex);
			// The new text is spliced in: the first 12 characters are kept, the old content runs
			// up to the next double quote after them, and the encoded text replaces it. The item
			// needs at least 12 characters and a quote after them, or substring throws.
			String answerJsonHead=answerJsonArr.substring(0, 12);
			String answerJsonTailStr=answerJsonArr.substring(12);
			String answerJsonTail=answerJsonTailStr.substring(answerJsonTailStr.indexOf("\""));
			String newAnswerContent=URLEncoder.encode(answerContent);
			
			StringBuffer stringBuffer=new StringBuffer()
				.append(answerJsonHead).append(newAnswerContent).append(answerJsonTail);
			
			// Removing and then inserting at the same index keeps the other items in their order.
			activity.answerItems.remove(activity.myAnswerIndex);
			
			activity.answerItems.add(activity.myAnswerIndex, stringBuffer.toString());
			
			activity.answerAdapter.setAnswers(activity.answerItems);
			
			activity.answerAdapter.notifyDataSetChanged();
		}
	}
	
}
