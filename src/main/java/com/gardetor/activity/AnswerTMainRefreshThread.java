/*
 * Fetches questions relative to a given ask id, in the direction named by refreshType, off the
 * main thread. It follows the same success and error flow as the page loader. It calls
 * requestPageBy and parseSortedList instead, and it adds refreshType to the bundle. The data
 * handler uses that refreshType to choose between refilling the adapter and building a new one,
 * and to choose which refresh indicator to end.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class AnswerTMainRefreshThread extends Thread 
{
	final AnswerTMainActivity activity;
	private int askId;
	private String refreshType;
	private Context context;

	public AnswerTMainRefreshThread(AnswerTMainActivity activity,int askId,String refreshType,Context context)
	{
		super();
		this.activity=activity;
		this.askId=askId;
		this.refreshType=refreshType;
		this.context=context;
	}
	
	@Override
	public void run() {
		
		super.run();

		if(AppUtils.isNetworkAvailable(context))
		{
			String response=activity.requestPageBy(askId,refreshType);
			
			if(AppUtils.isNotErrorMessage(response))
			{
				activity.parseSortedList(response,askId,refreshType);
				
				if(activity.status.equals("1"))
				{
					Message msg=new Message();
					msg.obj=activity.questions;
					Bundle bundle=new Bundle();
					bundle.putInt("allCount", activity.allCount);
					bundle.putInt("pageCount", activity.pageCount);
					bundle.putInt("page", activity.page);
					// The data handler acts on "minaskID" (refills the adapter and ends the header
					// refresh) and "maxaskID" (ends the footer refresh). Any other value builds a
					// new adapter and ends no indicator unless answerType is 1.
					bundle.putString("refreshType", refreshType);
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
				// When the request reports an error, this fixed text replaces activity.message so
				// that the error handler shows it.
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
