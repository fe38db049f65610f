package com.gardetor.activity;

/**
 * Ends only the footer refresh indicator. Header state is not touched.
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
		
		activity.pullRefreshView.onFooterRefreshComplete();
		
	}
    
   
}
