package com.gardetor.activity;

/**
 * Ends only the footer refresh indicator, the same as the done runnable.
 */
class AnswerTMainRefreshStopRunnable implements Runnable 
{
	final AnswerTMainActivity activity;

	AnswerTMainRefreshStopRunnable(AnswerTMainActivity activity)
	{
		super();
		this.activity=activity;
	}
	
	@Override
	public void run() {
		activity.pullRefreshView.onFooterRefreshComplete();
	}
    
}
