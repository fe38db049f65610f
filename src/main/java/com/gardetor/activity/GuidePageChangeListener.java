/*
 * Changes the guide's start button visibility when a page is selected. It passes one value for the
 * last entry of pageViews and another for every other page; the scroll callbacks do nothing.
 */
package com.gardetor.activity;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener{

	final GuideActivity activity;
	
	GuidePageChangeListener(GuideActivity activity){
		this.activity=activity;
	}
	
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
            // With 4 pages, only position 3 takes this branch.
            if (position == activity.pageViews.size() - 1) {
                    activity.startButton.setVisibility(1);

            } else {
                    activity.startButton.setVisibility(-1);
            }
    }

}
