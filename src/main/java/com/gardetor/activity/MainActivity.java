/*
 * Hosts the main grid screen. onCreate reads the login details from the launching Intent, hands
 * them to MainGridAdapter to fill the grid, and routes four menu buttons through one click
 * handler. The close button and an unrepeated Back key both open the same logout dialog instead of
 * leaving directly. On a launch where the installed version code is 6 and no "isClear" preference
 * exists, it deletes cached course files and their download records, then writes that preference
 * so later launches skip the cleanup.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import com.gardetor.adapter.MainGridAdapter;
import com.gardetor.db.CourseDatabase;
import com.gardetor.model.FileRecord;

import java.io.File;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {
	private ImageButton menuCloseButton;
	private ImageButton menuSettingButton;
	private ImageButton menuAboutButton;
	private ImageButton menuHelpButton;
	private GridView gridView;
	private SharedPreferences preferences;
	private String username;
	
	/**
	 * Built while the activity object is constructed, so it receives the Activity itself as its
	 * context; clearCachedFiles is its only user.
	 */
	private CourseDatabase taskDatabase = new CourseDatabase(this);
	
	/**
	 * setCancelable(false) means Back or an outside tap cannot dismiss the dialog, so the user has
	 * to pick one of the two buttons, handled by StopServiceClickListener and
	 * CancelDialogListener.
	 */
	private void showLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("注销")
				.setMessage("是否注销用户")
				.setCancelable(false)
				.setPositiveButton("确定", new StopServiceClickListener(this))
				.setNegativeButton("取消", new CancelDialogListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * If the package lookup throws, the fallback 10000 is returned, which is not 6, so the
	 * one-time cleanup in onCreate does not run.
	 */
	private int getVersionCode() {
		int versionCode = 10000;
		try {
			PackageInfo packageInfo = getApplicationContext().getPackageManager()
					.getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * A record with no file path loses its download records and is marked deleted. For a path that
	 * is an existing file, both database updates happen only when delete() returns true, so a file
	 * that cannot be deleted keeps its records. A path that is not an existing file is handled
	 * like a missing one.
	 */
	private void clearCachedFiles() {
		List<FileRecord> files = taskDatabase.getUnfinishedCourses(username);
		for (int i = 0; i < files.size(); i++) {
			String courseId = files.get(i).getCourseId();
			String filePath = files.get(i).getFilePath();
			if (filePath == null) {
				taskDatabase.deleteDownloadRecords(files.get(i).getFileUrl());
				taskDatabase.markCourseDeleted(courseId);
			} else {
				// The try sits inside the loop, so an exception on one record is logged and the
				// loop continues with the next record.
				try {
					File file = new File(filePath);
					if(file.isFile() && file.exists()){
						if (file.delete()) {
							taskDatabase.deleteDownloadRecords(files.get(i).getFileUrl());
							taskDatabase.markCourseDeleted(courseId);
						}
					} else{
						taskDatabase.markCourseDeleted(courseId);
						taskDatabase.deleteDownloadRecords(files.get(i).getFileUrl());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.menuclose:
				showLogoutDialog();
				break;
			case R.id.menusetting:
				startActivity(new Intent(MainActivity.this,SettingActivity.class));
				break;
			case R.id.menuabout:
				startActivity(new Intent(MainActivity.this,AboutActivity.class));
				break;
			case R.id.menuhelp:
				startActivity(new Intent(MainActivity.this,HelpActivity.class));
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mian);
		setTitle(R.string.MianActivity_lab);
		// 菜单默认
		menuCloseButton = (ImageButton) findViewById(R.id.menuclose);
		menuSettingButton = (ImageButton) findViewById(R.id.menusetting);
		menuAboutButton = (ImageButton) findViewById(R.id.menuabout);
		menuHelpButton = (ImageButton) findViewById(R.id.menuhelp);
		
		Intent intent = getIntent();
		String loginType = intent.getStringExtra("Logintype");
		username = intent.getStringExtra("Username");
		String userpwd = intent.getStringExtra("Userpwd");
		int groupID = intent.getIntExtra("groupID", 0);
		String nickName = intent.getStringExtra("nickname");
		preferences = getSharedPreferences("guidefile", MODE_PRIVATE);

		menuSettingButton.setOnClickListener(this);
		menuCloseButton.setOnClickListener(this);
		menuAboutButton.setOnClickListener(this);
		menuHelpButton.setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.gridview1);
		MainGridAdapter gridAdapter = new MainGridAdapter(this, loginType,
				username, userpwd, groupID, nickName);
		gridView.setAdapter(gridAdapter);

		// commit() writes the flag synchronously, and only after clearCachedFiles returns, so an
		// exception escaping the cleanup leaves the flag unset.
		if (getVersionCode() == 6 && !preferences.contains("isClear")) {
			clearCachedFiles();
			preferences.edit().putString("isClear", "Ok").commit();
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  { 
	    // Only the first Back event is consumed to open the dialog; repeats from a held key go to
	    // the default handling.
	    if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	    	showLogoutDialog();
	        return true;
	    }  else {
	        return super.onKeyDown(keyCode, event);
	    }
    }
}
