/*
 * Shows the download, playback and import settings kept in the private settingfile preferences.
 * onCreate binds the views, opens the preferences, fills every widget through refreshSettings,
 * then attaches one listener per button and check box. refreshSettings reads seven keys, each with
 * its own default. It also shows the free external storage space from getAvailableSpace beside
 * both the download and import settings.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;

public class SettingActivity extends Activity {
	/*个人设置界面布局控件*/
	private ImageButton returnButton;
	private ImageButton downPathButton;
	private ImageButton leadPathButton;
	CheckBox downUse3GCheck;
	CheckBox downFileTypeCheck;
	CheckBox playUse3GCheck;
	CheckBox playFileTypeCheck;
	CheckBox coverCheck;
	private TextView downSpaceView;
	private TextView leadPathView;
	private TextView downPathView;
	private TextView leadSpaceView;
	/**
	 * StartAcitivity.initDefaults writes the same keys; the boolean defaults match those in
	 * refreshSettings, but the two paths default to empty strings here.
	 */
	SharedPreferences prefs;
	
	/* 获取sdcard可用空间 */
	private String getAvailableSpace(){
		String state = Environment.getExternalStorageState();
		// Read-only media counts as mounted, since free space can still be read from it.
		state = (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY))?Environment.MEDIA_MOUNTED:state;
		
		// Any other state gives an empty string, which blanks both space labels.
		if(!state.equals(Environment.MEDIA_MOUNTED)){
			return "";
		}
		try {
			File route = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(route.getPath());
			// Block size and free block count are held as long before multiplying, so large cards
			// do not overflow, e.g. 4096-byte blocks times 1,000,000 free blocks gives
			// 4,096,000,000 bytes, which Formatter turns into a readable unit.
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			String fileSize = ""
					+ Formatter.formatFileSize(SettingActivity.this,
							blockSize * availableBlocks);
			// The localized label is put before the formatted size.
			return(getString(R.string.setDown_spaceavailable)+ fileSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	private void refreshSettings(){
		// Computed once and reused for both the download and import space labels.
		String sdcardAvaliable = getAvailableSpace();
		downSpaceView.setText(sdcardAvaliable);
		
		boolean down3g = prefs.getBoolean("setDownIsUse3G", true);
		downUse3GCheck.setChecked(down3g);
		
		// The path defaults to empty, so only the label prefix shows when the key was never
		// written.
		String downPath = prefs.getString("setDownfilepath", "");
		downPathView.setText(getString(R.string.setDown_path) + downPath);
		
		boolean downtype = prefs.getBoolean("setDownfiletype", true);
		downFileTypeCheck.setChecked(downtype);
		
		boolean play3g = prefs.getBoolean("setPlayIsUse3G", true);
		playUse3GCheck.setChecked(play3g);
		
		boolean playtype = prefs.getBoolean("setPlayfiletype", true);
		playFileTypeCheck.setChecked(playtype);
		
		String leadPath = prefs.getString("setLeadfilepath", "");
		leadPathView.setText(getString(R.string.setlead_filepath) + leadPath);

		leadSpaceView.setText(sdcardAvaliable);
		
		// Unlike the other check boxes, overwriting on import defaults to unchecked.
		boolean cover = prefs.getBoolean("setLeadIsCoverfile", false);
		coverCheck.setChecked(cover);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		

		returnButton = (ImageButton)findViewById(R.id.returnbtn);
		downPathButton = (ImageButton)findViewById(R.id.set_filepath_btn);
		leadPathButton = (ImageButton)findViewById(R.id.set_filepath_btn3);
		downUse3GCheck = (CheckBox)findViewById(R.id.set_IsUser3G_check);
		downFileTypeCheck = (CheckBox)findViewById(R.id.set_filetype_check);
		playUse3GCheck = (CheckBox)findViewById(R.id.set_IsUser3G_check2);
		playFileTypeCheck = (CheckBox)findViewById(R.id.set_filetype_check2);
		coverCheck = (CheckBox)findViewById(R.id.set_IsCoverfile_check);
		downSpaceView = (TextView)findViewById(R.id.set_down_spaceavailable);
		leadPathView = (TextView)findViewById(R.id.set_lead_filepath);
		downPathView = (TextView)findViewById(R.id.set_down_filepath);
		leadSpaceView = (TextView)findViewById(R.id.set_lead_spaceavailable);
		
		// Must be opened before refreshSettings reads it; the check-box listeners are attached
		// only after that read, so setting the initial checked states does not fire them.
		prefs = getSharedPreferences("settingfile", Context.MODE_PRIVATE );
		// 读取当前设置显示到界面
		refreshSettings();
		// 关闭按钮事件
		returnButton.setOnClickListener(new SettingCloseClickListener(this));
		//下载目录选择按钮事件
		downPathButton.setOnClickListener(new SettingPathClickListener(this));
		//导入目录选择按钮事件
		leadPathButton.setOnClickListener(new SettingLeadPathClickListener(this));
		//下载使用3G网复选框事件
		downUse3GCheck.setOnCheckedChangeListener(new SettingDownUse3gListener(this));
		//下载时文件格式选择框事件
		downFileTypeCheck.setOnCheckedChangeListener(new SettingDownFileTypeListener(this));
		//播放使用3G网复选框事件
		playUse3GCheck.setOnCheckedChangeListener(new SettingPlayUse3gListener(this));
		//播放时文件格式选择框事件
		playFileTypeCheck.setOnCheckedChangeListener(new SettingPlayFileTypeListener(this));
		//导入时文件存在处理方式事件
		coverCheck.setOnCheckedChangeListener(new SettingLeadCoverListener(this));
		
	}


}
