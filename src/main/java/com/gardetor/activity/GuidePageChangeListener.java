package com.gardetor.activity;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener{

	final GuideActivity activity;
	
	GuidePageChangeListener(GuideActivity activity){
		this.activity=activity;
	}
	
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
            if (arg0 == activity.pageViews.size() - 1) {
                    activity.startButton.setVisibility(1);

            } else {
                    activity.startButton.setVisibility(-1);
            }
    }

}
