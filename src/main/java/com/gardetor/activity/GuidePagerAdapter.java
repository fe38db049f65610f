/*
 * Serves GuideActivity's pageViews to a ViewPager. A page's view is added to the container when
 * the page is instantiated and removed when it is destroyed.
 */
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
    public boolean isViewFromObject(View view, Object object) {
            return view == object;
    }
    
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
    
    @Override
    public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(activity.pageViews.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(activity.pageViews.get(position));
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return activity.pageViews.get(position);
    }

}
