package com.gardetor.activity;

/**
 * Ends only the header refresh indicator. Footer state is not touched.
 */
class AnswerTMainRefreshDoneRunnable implements Runnable 
{
	final AnswerTMainActivity activity;

	AnswerTMainRefreshDoneRunnable(AnswerTMainActivity activity)
	{
		super();
		this.activity=activity;
	}
	
	@Override
	public void run() {
		
		activity.pullRefreshView.onHeaderRefreshComplete();
		
	}
    
   
}
