/*
 * Shows the learning screen, whose only wired control is a return button handled by
 * LearnCloseListener.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;

public class LearnActivity extends Activity {

	private ImageButton returnButton;
	
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_learn);
		 
		 returnButton = (ImageButton) findViewById(R.id.returnbtn);
		 
		 returnButton.setOnClickListener(new LearnCloseListener(this));
		 
	}
	
}
