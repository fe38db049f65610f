/*
 * Help screen with an expandable list of five titles, each opening a single answer text from
 * string resources. initHelpList must run after helpList is looked up in onCreate.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends Activity {

	private ImageButton returnButton;
	private ExpandableListView helpList; //手风琴式列表
	ArrayList<List<String>> groups;
	
	private ArrayList helpChildren = new ArrayList(); //帮助子列表
	
	private void initHelpList(){

		final String helpTitles[] = {getResources().getString(R.string.helpTitleStr1),getResources().getString(R.string.helpTitleStr2),getResources().getString(R.string.helpTitleStr3)
				,getResources().getString(R.string.helpTitleStr4),getResources().getString(R.string.helpTitleStr5)};
		
		final String helpChilds[] = {getResources().getString(R.string.helpChildStr1),getResources().getString(R.string.helpChildStr2),getResources().getString(R.string.helpChildStr3),
				getResources().getString(R.string.helpChildStr4),getResources().getString(R.string.helpChildStr5)};
		
		groups = new ArrayList<List<String>>();
		// Group i gets exactly one child, helpChilds[i], so both arrays must keep the same length
		// and order; groups ends up holding five one-element lists.
		for(int i = 0;i<helpTitles.length;i++){
			List<String> childs = new ArrayList<String>();
			childs.add(helpChilds[i]);
			groups.add(childs);
		}
		
		// The adapter receives the activity along with the titles.
		HelpExpandableAdapter adapter = new HelpExpandableAdapter(HelpActivity.this, helpTitles);
		helpList.setAdapter(adapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		returnButton = (ImageButton) findViewById(R.id.returnbtn);
		helpList = (ExpandableListView) findViewById(R.id.helpExpList);
        // Null removes the default expand and collapse arrow.
        helpList.setGroupIndicator(null);
        
        initHelpList();
        
		returnButton.setOnClickListener(new HelpCloseListener(this));
		
	}
}
