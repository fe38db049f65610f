package com.gardetor.activity;

/**
 * Ends only the header refresh indicator, the same as the done runnable.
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
		activity.pullRefreshView.onHeaderRefreshComplete();
	}
    
}
