/*
 * Shows the list of downloads in progress for one user and starts new ones through
 * DownloadService. onCreateView reads the hosting activity's toString(). A JSON string describes a
 * video to start and record in the course table, and any other string is taken as the user name.
 * It then registers four receivers, loads the records whose state is "1" from CourseDatabase and
 * binds them to a DownloadingAdapter. The receivers read and change downloadList, rowOnScreen and
 * adapter, and onPause writes each record's finished size back, so these fields are state shared
 * between the fragment and its receivers.
 */
package com.gardetor.activity;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.gardetor.adapter.DownloadingAdapter;
import com.gardetor.db.CourseDatabase;
import com.gardetor.model.FileRecord;
import com.gardetor.provider.MyCourseColumns;
import com.gardetor.service.DownloadService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DowningFragment extends Fragment{

	private View rootView;
	ListView listView;
	DownloadingAdapter adapter ;
	/**
	 * Records shown in the list. The receivers in this package read and change it by index, and
	 * countDownloads and loadDownloadList replace it with a fresh list from the database.
	 */
	List downloadList = new ArrayList();
	/**
	 * Maps a requested file's URL to its status as a string; filled in onCreateView.
	 */
	private Map stateMap = new HashMap();
	/**
	 * Set either from the "userName" key of a parsed item or from the activity's string form. It
	 * is sent to DownloadService and filters the database queries.
	 */
	String userName;
	private CourseDatabase dbHelper;
	private UpdateUiReceiver updateUiReceiver;
	private SetStateReceiver setStateReceiver;
	private DownImageReceiver downImageReceiver;
	private DownStateReceiver downStateReceiver;
    private LinearLayout noDataLayout;
    /**
     * File id of the item parsed in onCreateView, passed to the adapter. It stays null when no
     * item was parsed.
     */
    private String courseId;
	
	//解析传过来的数据，保存到newFile对象中
			private FileRecord parseItem(String itemValue){
					// Reads "userName", "videoname", "videourl" and "videoid" and stores the user
					// name on the fragment as a side effect. If the string is not valid JSON, the
					// error is printed and a bare FileRecord comes back without the preset sizes
					// and status.
					FileRecord newFile = new FileRecord();
		        	try {
						JSONObject jb = new JSONObject(itemValue);
						 userName = jb.optString("userName");//userName
						
						newFile.setFileName(jb.optString("videoname"));
						newFile.setFileUrl(jb.optString("videourl"));
						newFile.setFileId(jb.optString("videoid"));
						newFile.setThreadCount(1);    // 用threadcount表示文件的下载状态（在sd卡上是否存在）
						newFile.setFileSize(0);
						newFile.setFinishedSize(0);
						newFile.setStatus(1);;       // 用status表示文件的下载状态
						
														
					} catch (JSONException e) {
						e.printStackTrace();
					}
		        	
		        	return newFile;
		        	
		        }
			
			private void updateDatabase(String where, String[] whereArgs, ContentValues coursedata) {
				// Holds CourseDatabase.dbLock so this content-provider update does not interleave
				// with other code that locks the same object.
				synchronized (CourseDatabase.dbLock) {
					Uri uri = MyCourseColumns.CONTENT_URI;
					getActivity().getContentResolver().update(uri, coursedata, where, whereArgs);

				}
			}
			
			/**
			 * 保存下载进度到数据库。
			 * @param files
			 */
			private void saveProgress(List files){		
				
				// Writes only the finished size of each record, keyed by its file id.
				Iterator iterator = files.iterator();
				while(iterator.hasNext()){
					FileRecord record = (FileRecord)iterator.next();
					dbHelper.updateCourseFinishSize(record.getFileId(), record.getFinishedSize());
					Log.i(record.getFileName(),String.valueOf(record.getFinishedSize()));
				
				}
				
			}
			
			private void updateRecord(FileRecord record){
				// The row is matched by courseid against the record's file id. threadCount goes
				// into the "state" column, which isDownloaded and getCoursesByState("1", ...)
				// select on.
				String[] args = { record.getFileId() };

				ContentValues cv = new ContentValues();
				cv.put("filesize",record.getFileSize());
				cv.put("finishsize", record.getFinishedSize());
				cv.put("state", record.getThreadCount()); // state 表示是否存储在sd卡中
				updateDatabase("courseid=?", args, cv);

			}
			
			//查询数据库判断文件是否存在。true为已存在，false为不存在
			private boolean isDownloaded(String courseId) {

				// True when at least one row with this courseid has state "1".
				Cursor cur=queryDownloads("courseid=? and state=?", new String[] {courseId,"1"});	

				return cur.moveToFirst();

			}
			
			// 判断服务是否运行
			private boolean isDownloadServiceRunning() {
				// Looks through at most 30 running services for DownloadService's class name. An
				// empty list gives false.
				android.app.ActivityManager myAM = (android.app.ActivityManager) getActivity().getSystemService(
						getActivity().ACTIVITY_SERVICE); // 获取Activity管理器

				// 需要查看运行的Service个数最多为30个
				List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(30);
				if (myList.size() <= 0) {
					return false;
				}
				// 遍历集合 寻找指定的Service是否开启
				for (int i = 0; i < myList.size(); i++) {
					if (("com.gardetor.service.DownloadService").equals(myList
							.get(i).service.getClassName())) {
						return true;
					}
				}
				return false;
			}
			
			private void loadDownloadList(){
				 // Only state "1" records for the current user are loaded, and both branches below
				 // start every one at status -1.
				 dbHelper = new CourseDatabase(this.getActivity());
				 downloadList = dbHelper.getCoursesByState("1",  userName);
				//设置该标识，让service知道，需要主动发送下载状态给下载Fragment
				if(isDownloadServiceRunning()){
					// Asks the running service to report states. The loop below runs before any
					// reply is handled by DownStateReceiver, which is registered earlier in
					// onCreateView.
					Intent sendDownStateIntent = new Intent(
							"needDownState");
					sendDownStateIntent.putExtra("bcType", "down");//下载fragment
					getActivity().sendBroadcast(sendDownStateIntent);
					System.out.println("-------send need downstate");
					Iterator iterator = downloadList.iterator();
					while(iterator.hasNext()){
						FileRecord record = (FileRecord)iterator.next();
						record.setStatus(-1);//先设置为未下载，之后service返回信息再改变状态
					}
				}else{
					Iterator iterator = downloadList.iterator();
					while(iterator.hasNext()){
						FileRecord record = (FileRecord)iterator.next();
						record.setStatus(-1);//从数据库中加装的都设置为未下载，之后需要启动服务查询状态
					}
					
				}
			}
			
			//返回物理sd卡剩余空间大小
			private String getAvailableSpace() {
			    // blockSize times availableBlocks is the free byte count, and dividing by
			    // 1048576.0 gives megabytes. For example, 4096-byte blocks with 2,150,000 free
			    // blocks give 8398.4375, returned as "8398.4375MB".
			    StatFs stat = new StatFs(Environment
			                                    .getExternalStorageDirectory().getPath());
			    long blockSize = stat.getBlockSize();
			    long availableBlocks = stat.getAvailableBlocks();
			    return String.valueOf(blockSize * availableBlocks / 1048576.0) + "MB";//以MB计、不随语言变的数字，例如输出就是8396.8MB，downloadFile 按此解析
			}
			
			public Cursor queryDownloads(String where , String[] selectionArgs){
			    String[] columns = {"_id","courseid","coursename","classid","coursetype",
			    		"coursemode","coursegroup","filesize","finishsize","fileurl","filepath","state"};
			    // managedQuery ties the cursor to the activity's lifecycle. Rows come sorted by
			    // courseid ascending.
			    Cursor cursor = getActivity().managedQuery(MyCourseColumns.CONTENT_URI, columns, where, selectionArgs, "courseid ASC");
			    return cursor;
			}

			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) {

				Log.i("DowningFragment","......onCreateView......");
				rootView = inflater.inflate(R.layout.activity_downing, container, false);
				listView = (ListView)rootView.findViewById(R.id.videoListView);
				noDataLayout = (LinearLayout)rootView.findViewById(R.id.down_nodataLayout);
				
				
				// A leading "{" marks the activity's string form as a JSON item to download.
				if(getActivity().toString().startsWith("{")){
					FileRecord record = parseItem(getActivity().toString());
					courseId = record.getFileId();
					stateMap.put(record.getFileUrl(),String.valueOf(record.getStatus()));//记录文件url及其状态
					
					// A file already stored with state "1" is started again without the list-size
					// check.
					if(isDownloaded(record.getFileId())){
						Toast.makeText(getActivity(),"文件已存在！",Toast.LENGTH_SHORT).show();//弹出
						downloadFile(record);//开始下载
						updateRecord(record);//下载存储在sd卡中了则要更新下载信息


					}else{	
						// countDownloads reloads downloadList from the database as a side effect.
						// The new item is started only while fewer than 8 stored records exist.
						if(countDownloads()<8){//下载列表最大数量
							downloadFile(record);
							// updateRecord runs whether or not downloadFile actually started the
							// service. It stores state 1, the threadCount set by parseItem, so the
							// item appears in the list loaded below.
							updateRecord(record);//下载存储在sd卡中了则要更新下载信息
						}
						else{
							Toast.makeText(getActivity(), "下载列表已达到上限，请处理下载列表",Toast.LENGTH_SHORT).show();//弹出提示
						}
					}

				}else{
					userName = getActivity().toString();
				}
		        
             
				// Receivers are registered before loadDownloadList so the state reply it may
				// request can be received. Each one is unregistered in onDestroyView.
				updateUiReceiver = new UpdateUiReceiver(this,getActivity());
				setStateReceiver = new SetStateReceiver(this,getActivity());
				downImageReceiver = new DownImageReceiver(this,getActivity());
				downStateReceiver = new DownStateReceiver(this,getActivity());

				updateUiReceiver.register("updateUI");
				setStateReceiver.register("downException");
				downImageReceiver.register("updateDownImgBcast");
				downStateReceiver.register("sendDownState");
				
				loadDownloadList();//将需要下载的课程加载到下载列表中
				// Shows the list when records exist and the empty-state layout when the list is
				// null or empty.
				if(downloadList!=null&&downloadList.size()!=0){
					if(downloadList.size()>0){
						listView.setVisibility(View.VISIBLE);
			            noDataLayout.setVisibility(View.GONE);	
					}
				}else{
					listView.setVisibility(View.GONE);
		            noDataLayout.setVisibility(View.VISIBLE);	
				}

				// The adapter wraps the list object current at this point. UpdateUiReceiver
				// changes that object and calls notifyDataSetChanged, but a later reassignment of
				// downloadList is not seen here.
				adapter = new DownloadingAdapter(downloadList,getActivity(), courseId,userName);
				listView.setAdapter(adapter);
				
			
				
				return rootView;
			}
			
			public void downloadFile(FileRecord file){//下载
				// Converts the text from getAvailableSpace to megabytes by its unit suffix, so
				// "8398.4375MB" becomes 8398.4375, and "KB" or "GB" values are divided or
				// multiplied by 1024.
				if (Environment.getExternalStorageState().equals(
		                Environment.MEDIA_MOUNTED)) {
		            double sdFreeSize = 0;
		            String availableSpace = getAvailableSpace();		            
		            if(availableSpace.indexOf("KB")>0){
		            	sdFreeSize = Double.parseDouble(availableSpace.replace("KB", "").trim())/1024;
		            }
		            else if (availableSpace.indexOf("MB")>0) {
		            	sdFreeSize = Double.parseDouble(availableSpace.replace("MB", "").trim());
					}
		            else if(availableSpace.indexOf("GB")>0){
		            	sdFreeSize = Double.parseDouble(availableSpace.replace("GB", "").trim())*1024;
		            }
		            
		            // The cast truncates, so 49.9 MB counts as 49 and the download is refused.
		            if((int)sdFreeSize<50){//检查手机内存是否满
						Toast.makeText(getActivity(), "SD卡内存不足，请清理手机内存！", Toast.LENGTH_SHORT).show();
					}else{
						// DownloadService receives the name, id, URL and user name with flag
						// "startDownload".
						Intent downloadIntent=new Intent();
						downloadIntent.setClass(getActivity(), DownloadService.class);
						downloadIntent.putExtra("filename", file.getFileName());
						downloadIntent.putExtra("fileid", file.getFileId());
						downloadIntent.putExtra("fileurl", file.getFileUrl());
						downloadIntent.putExtra("flag", "startDownload");
						downloadIntent.putExtra("userName", userName);
						Toast.makeText(getActivity(), "开始下载", Toast.LENGTH_SHORT).show();
						getActivity().startService(downloadIntent);
					}	
		        } else {
		            Toast.makeText(getActivity(),  "SD卡异常", Toast.LENGTH_SHORT).show();
		        }
			}
			
			/** The row on screen for a position of downloadList, or null off the screen (a row shows its record when bound). */
			View rowOnScreen(int position) {
				// For example, when position 5 is the first visible row, position 7 maps to child
				// 2. Positions outside the visible range give null from getChildAt.
				return listView.getChildAt(position - listView.getFirstVisiblePosition());
			}

			//统计下载的任务数量
			private int countDownloads(){
				// Replaces dbHelper and downloadList, so the count is the number of state "1"
				// records for userName.
				dbHelper = new CourseDatabase(this.getActivity());
				 downloadList = dbHelper.getCoursesByState("1",  userName);	
				 return downloadList.size();
			}
			

			@Override
			public void onCreate(Bundle savedInstanceState) {
				Log.i("DowningFragment",".....onCreate.....");
				super.onCreate(savedInstanceState);
				
			}
			
			@Override
			public void onResume() {
				Log.i("DowningFragment","......onResume.....");
				super.onResume();
				
			}


			
			@Override
			public void onPause() {
				Log.i("DowningFragment",".......DowningFragment Pause........");
				// Runs before super.onPause, so the finished sizes UpdateUiReceiver stored reach
				// the database each time the fragment pauses.
				saveProgress(downloadList);//保存下载进度

				super.onPause();

			}
			

			
			@Override
			public void onDestroyView() {				
				// Pairs with the four register calls in onCreateView, which create new receiver
				// instances for each view.
				getActivity().unregisterReceiver(updateUiReceiver);
				getActivity().unregisterReceiver(setStateReceiver);
				getActivity().unregisterReceiver(downImageReceiver);
				getActivity().unregisterReceiver(downStateReceiver);
				Log.i("DowningFragment",".....onDestroyView.....");
				super.onDestroyView();
			}
}
