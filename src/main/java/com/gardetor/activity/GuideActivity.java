/*
 * First-run guide that pages through five inflated layouts and ends with a start button. The page
 * views are built before the adapter, which receives this activity. The guide preferences file is
 * opened before GuideFinishListener is attached.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import java.util.ArrayList;

public class GuideActivity extends Activity {

	private ViewPager guidePager;
	ImageButton startButton;
    SharedPreferences prefs;
    ArrayList<View> pageViews;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//载入layout
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// Inflated with no parent, so they are not attached to any view until the pager adapter
		// places them.
		pageViews.add(inflater.inflate(R.layout.guide_page1, null));
		pageViews.add(inflater.inflate(R.layout.guide_page2, null));
		pageViews.add(inflater.inflate(R.layout.guide_page3, null));
		pageViews.add(inflater.inflate(R.layout.guide_page4, null));
		pageViews.add(inflater.inflate(R.layout.guide_page5, null));
		//载入引导页布局
		setContentView(R.layout.activity_guide);
		guidePager = (ViewPager) findViewById(R.id.guidePage);

		startButton = (ImageButton) findViewById(R.id.starBtn);
		
		prefs = this.getSharedPreferences("guidefile", MODE_PRIVATE);

		//完成引导
		startButton.setOnClickListener(new GuideFinishListener(this));
		
		GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(this);
		guidePager.setAdapter(guidePagerAdapter);
		guidePager.setOnPageChangeListener(new GuidePageChangeListener(this));

	}

}
