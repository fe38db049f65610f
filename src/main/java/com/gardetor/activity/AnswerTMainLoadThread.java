/*
 * Loads one page of questions for an answer type off the main thread. With a network, it requests
 * the page and parses it into the activity's fields. On status "1" it posts the questions and
 * counts to dataHandler; on any other status it posts activity.message to reloginHandler. Each
 * failure path sets activity.message first, so the handler receives the text it shows. Parsing
 * writes activity fields from this worker thread while the handlers read them on theirs.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class AnswerTMainLoadThread extends Thread 
{
	final AnswerTMainActivity activity;
	private int pageIndex;
	private int answerType;
	private Context context;

	public AnswerTMainLoadThread(AnswerTMainActivity activity,int pageIndex,int answerType,Context context)
	{
		super();
		
		this.activity=activity;
		this.pageIndex=pageIndex;
		this.answerType=answerType;
		this.context=context;
	}
	
	@Override
	public void run() {
		
		super.run();

		if(AppUtils.isNetworkAvailable(context))
		{
			String response=activity.requestPage(pageIndex,answerType);
			
			if(AppUtils.isNotErrorMessage(response))
			{
				activity.parseList(response,pageIndex,answerType);
				
				// parseList sets status. Only "1" leads to the data message; any other value
				// reports the message that the parse left behind.
				if(activity.status.equals("1"))
				{
					Message msg=new Message();
					// No "refreshType" key is put in this bundle, so the data handler treats this
					// as a plain load: it sets the header text and builds a new adapter.
					msg.obj=activity.questions;
					Bundle bundle=new Bundle();
					bundle.putInt("allCount", activity.allCount);
					bundle.putInt("pageCount", activity.pageCount);
					bundle.putInt("page", activity.page);
					msg.setData(bundle);
					
					activity.dataHandler.sendMessage(msg);
				}
				else
				{
					Message msg=new Message();
					Bundle bundle=new Bundle();
					bundle.putString("ErrorMsg", activity.message);
					msg.setData(bundle);
					activity.reloginHandler.sendMessage(msg);
				}
			}
			else
			{
				activity.message="网络异常!";
				Message msg=new Message();
				Bundle bundle=new Bundle();
				bundle.putString("ErrorMsg", activity.message);
				msg.setData(bundle);
				activity.reloginHandler.sendMessage(msg);
			}
		}
		else
		{
			activity.message="网络未连接!";
			Message msg=new Message();
			Bundle bundle=new Bundle();
			bundle.putString("ErrorMsg", activity.message);
			msg.setData(bundle);
			activity.reloginHandler.sendMessage(msg);
		}
	}
}
