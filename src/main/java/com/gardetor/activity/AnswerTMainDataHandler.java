/*
 * Applies a loaded list of questions to AnswerTMainActivity on the handler's thread. It copies the
 * counts, page and refresh type from the message into the activity and sets the header text on a
 * plain load. It then either refills the adapter or builds a new one. It swaps the loading views
 * for the content and ends the pull-refresh indicator that matches the refresh type. The load
 * thread sends no refresh type and the refresh thread sends one, and that difference drives every
 * branch here.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardetor.adapter.TQuestionAdapter;

import java.util.ArrayList;
import java.util.List;

class AnswerTMainDataHandler extends Handler 
{
	final AnswerTMainActivity activity;

	AnswerTMainDataHandler(AnswerTMainActivity activity)
	{
		this.activity=activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		activity.allCount=msg.getData().getInt("allCount");
		activity.pageCount=msg.getData().getInt("pageCount");
		activity.page=msg.getData().getInt("page");
		activity.refreshType=msg.getData().getString("refreshType");
		activity.questions=(List)msg.obj;
		
		// The header text is set only on a plain load. answerType 0 and 1 get different texts, and
		// any other value leaves the text unchanged.
		if(activity.refreshType==null)
		{
			if(activity.answerType==0)
				activity.questionInfosText.setText(activity.nickname+"老师,与您相关的提问有"+activity.allCount+"个");
			else
			{
				if(activity.answerType==1)
				{
					activity.questionInfosText.setText(activity.nickname+"老师,您已回答的提问有"+activity.allCount+"个");
				}
			}
		}
		
		// Only "minaskID" reuses the current adapter. A plain load or "maxaskID" creates a new
		// one. Both paths copy the questions into a new ArrayList, so the adapter does not hold
		// the activity's list.
		if(activity.refreshType!=null&&activity.refreshType.equals("minaskID"))
		{
			activity.adapter.setItems(new ArrayList(activity.questions));
			activity.adapter.notifyDataSetChanged();
		}
		else
		{
			//显示
			activity.adapter=new TQuestionAdapter(activity, new ArrayList(activity.questions));
			activity.questionList.setAdapter(activity.adapter);
		}
		
		// The count shown is the size of the received list, not allCount.
		activity.loadedNumText.setText("已加载"+activity.questions.size()+"条");
		activity.progressLayout.setVisibility(View.GONE);
		activity.contextLayout.setVisibility(View.VISIBLE);
		activity.selectLoadingLayout.setVisibility(View.GONE);
		activity.pullRefreshView.setVisibility(View.VISIBLE);
		
		// For answerType 1 the header refresh (next page) always ends, whatever the refresh type.
		if(activity.answerType==1)
			activity.pullRefreshView.onHeaderRefreshComplete();
		
		if(activity.refreshType!=null)
		{
			if(activity.refreshType.equals("minaskID"))
				activity.pullRefreshView.onHeaderRefreshComplete();
			else if(activity.refreshType.equals("maxaskID"))
				activity.pullRefreshView.onFooterRefreshComplete();
		}
	}
}
