package com.gardetor.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePagerAdapter extends PagerAdapter {
	
	final GuideActivity activity;
	
	GuidePagerAdapter(GuideActivity activity){
		super();
		this.activity=activity;
	}

    @Override
    public int getCount() {
            return activity.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
    }
    
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
    
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(activity.pageViews.get(arg1));
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(activity.pageViews.get(arg1));
            return activity.pageViews.get(arg1);
    }

}
