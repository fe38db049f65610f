/*
 * Lets the user pick a user's unfinished downloaded courses and delete them after a confirmation
 * dialog. The list comes from CourseDatabase.getUnfinishedCourses and is shown through
 * DeleteFileAdapter; the delete button reads that adapter's checkedStates to collect the selected
 * positions. The select-all box rebuilds the adapter with its checked flag. While the screen is
 * visible it broadcasts needDownState if the download service is running, and it registers
 * DelfileStateReceiver for delfileStateBC.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.gardetor.adapter.DeleteFileAdapter;
import com.gardetor.db.CourseDatabase;

/**
 * 下载空间删除选中的课程
 */
public class DelfileActivity extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	private ImageButton returnButton; //退出按钮
	Button delButton;		//删除按钮
	CheckBox selectAllCheck;	//全选按钮
	ListView fileList;		//文件列表
	CourseDatabase dbHelper;  
	ProgressDialog progressDialog;
	String statusText;
	/**
	 * Passed to each new DeleteFileAdapter along with the course list.
	 */
	private Boolean checkedAll = false;		//是否全选
	List files = new ArrayList();		//文件名
	/**
	 * Row indices, rebuilt from checkedStates on each delete tap.
	 */
	List selectedPositions = new ArrayList(); //选中的文件位置
	String userName;
	DeleteFileAdapter fileAdapter;
	private DelfileStateReceiver downloadReceiver;
	private SharedPreferences statePrefs;
	
	/**
	 * Also creates dbHelper, which onCheckedChanged reuses, so this must run before the select-all
	 * box can change.
	 */
	private void loadFiles(String userName){
		dbHelper = new CourseDatabase(this);
		files = dbHelper.getUnfinishedCourses(userName);
	}
	
	Handler deleteHandler = new DelfileSelectionHandler(DelfileActivity.this);
	Handler updateHandler = new DelfileRefreshHandler(DelfileActivity.this);
	
	private boolean isDownloadServiceRunning(){
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Only the first 30 running services reported by the system are checked for the download
		// service's class name.
		List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(30);
		boolean isRunning = false;
		if (serviceList.size() != 0) {
			for (int i = 0; i < serviceList.size(); i++) {
				 if("com.gardetor.service.DownloadService".equals(serviceList.get(i).service.getClassName())) {
					 isRunning = true;
					 break;
				 }
			}
		}
		return isRunning;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking restores the button's plain label and background; checking leaves them as
		// they are.
		if (!isChecked) {
			delButton.setText("删除");
			delButton.setBackgroundResource(R.drawable.deled1);
		}
		
		checkedAll = isChecked;
		
		// Queries the database again and replaces the adapter, so the old adapter and its
		// checkedStates are discarded.
		fileAdapter = new DeleteFileAdapter(dbHelper.getUnfinishedCourses(userName), DelfileActivity.this,checkedAll,deleteHandler);
		fileList.setAdapter(fileAdapter);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.returnbtn:
				finish();
				break;
			case R.id.delSomeBtn:
				// Example: checkedStates [true, false, true] gives positions [0, 2] and a dialog
				// asking to delete 2 files.
				selectedPositions.clear();
				for(int i=0; i< fileAdapter.checkedStates.size(); i++){
					if((Boolean) fileAdapter.checkedStates.get(i)){
						selectedPositions.add(i);
					}
				}
				// An empty selection only shows a toast, and no dialog opens.
				if(selectedPositions.size() == 0){
					Toast.makeText(this, "没有要删的文件", Toast.LENGTH_SHORT).show();
				} else {
					new  AlertDialog.Builder(this).setTitle("文件删除")  
						.setMessage("是否删除这"+selectedPositions.size()+"个文件")//消息  
						.setPositiveButton("删除", new DelfileConfirmListener(this))//确定按钮  
						.setNegativeButton("取消",new DelfileCancelListener(this)//取消按钮  
					).show();//显示    
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_delfile);
		returnButton = (ImageButton) findViewById(R.id.returnbtn);
		delButton = (Button) findViewById(R.id.delSomeBtn);
		selectAllCheck = (CheckBox) findViewById(R.id.delAllCheck);
		fileList = (ListView) findViewById(R.id.filelist);
		returnButton.setOnClickListener(this);
		delButton.setOnClickListener(this);
		selectAllCheck.setOnCheckedChangeListener(this);
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		loadFiles(userName);
		fileAdapter = new DeleteFileAdapter(files, this,checkedAll,deleteHandler);
		fileList.setAdapter(fileAdapter);
		
		statePrefs = this.getSharedPreferences("downingState", MODE_PRIVATE);
		
		//广播接收状态
		downloadReceiver = new DelfileStateReceiver(this, DelfileActivity.this);
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		downloadReceiver.register("delfileStateBC");
	    
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// The broadcast, carrying bcType "del", is sent only when the download service is running.
		if(isDownloadServiceRunning()){
			Intent intent = new Intent();
		 	intent.setAction("needDownState");
		 	intent.putExtra("bcType", "del");
		 	sendBroadcast(intent);
		}
		super.onResume();
	}
	
}
