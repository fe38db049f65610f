/*
 * Runs course video downloads in the background, driven by start intents that carry a user name, a
 * flag and a file's name, id and URL. Each request becomes a DownloadItem in a FIFO pending queue;
 * processNextTask takes the head and either starts a DownloadThread or toggles the file's state.
 * Tasks are kept one per URL in the static downloadingTasks map, and counting those whose
 * isDownloading() is true caps concurrent work. Progress reaches the UI through updateDownImgBcast
 * broadcasts and a status notification, and sizes go back to the course table through the MyCourse
 * provider, finally in onDestroy.
 */
package com.gardetor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.gardetor.activity.DownloadActivity;
import com.gardetor.activity.R;
import com.gardetor.db.CourseDatabase;
import com.gardetor.download.DownloadTask;
import com.gardetor.model.FileRecord;
import com.gardetor.provider.MyCourseColumns;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 下载服务
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class DownloadService extends Service {
	// Replaced by each showNotification call and posted by notifyUser; it stays null until the
	// first build.
	private Notification notification;
	// 应用程序通知管理器
	private NotificationManager notificationManager;

	// Set from each start intent and passed on to DownloadActivity when the notification is
	// tapped.
	String userName;

	// Holds one task per file URL; being static, entries last beyond a single service instance and
	// other classes can reach them.
	public static Map<String, DownloadTask> downloadingTasks = new HashMap<String, DownloadTask>();
	// URL to finished-size map handed to each DownloadThread; onDestroy writes every entry back as
	// the row's finishsize.
	Map savedSizes = new HashMap<String, Integer>();
	// This class only hands the map to the DownloadThread and FileInfoThread instances it starts.
	Map fileSizes = new HashMap<Object, Object>();
	// 已经下载完的文件数
	int finishedCount = 0;

	private StateReceiver downloadReceiver;
	// FIFO of DownloadItem requests waiting for a slot; items leave it only through
	// processNextTask.
	BlockingQueue pendingQueue = new LinkedBlockingQueue<DownloadItem>();
	private CourseDatabase repository = new CourseDatabase(this);
	// Given to every DownloadTask created here.
	private Handler handler = new DownloadHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// Scans every entry instead of a single lookup; true only when the task stored under fileurl
	// reports isDownloading(), so a paused or absent task gives false.
	private boolean isDownloading(String fileurl) {
		boolean found = false;
		Iterator iterator = this.downloadingTasks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			DownloadTask task = (DownloadTask) entry.getValue();
			String url = (String) entry.getKey();
			if (task.isDownloading() && url.equals(fileurl)) {
				found = true;
			}
		}

		return found;
	}

	/**
	 * 正在下载的任务数是否已达到2个
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private boolean isDownloadLimitReached() {
		// Two or more tasks with isDownloading() true count as the limit: two active and one
		// paused gives count 2 and true, one active gives false.
		boolean reached = false;
		int count = 0;
		Set entrySet = downloadingTasks.entrySet();
		Iterator iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			DownloadTask task = (DownloadTask) entry
					.getValue();
			if (task.isDownloading()) {
				count++;
			}
		}
		if (count >= 2) {
			reached = true;
		}
		return reached;
	}
	
	/**
	 * 检查文件是否已在等待下载的队列中
	 * @param url 文件地址
	 * @return true 已在队列中 ,false 不在队列中
	 */
	private boolean isQueued(String url) {
		// Linear scan by URL that does not stop at the first hit; the result only says whether any
		// pending item matches.
		boolean queued = false;
		Iterator iterator = this.pendingQueue.iterator();
		while (iterator.hasNext())
			if (((DownloadItem) iterator.next()).url.equals(url))
				queued = true;
		return queued;
	}

	/**
	 * 保存下载信息 <br>
	 * 更新数据库对应的信息
	 * @param fileRecord  FileRecord 实体
	 */
	void saveFileInfo(FileRecord fileRecord) {
		// Rows are matched on courseid with the record's file id, unlike updateFinishSize and
		// resetState, which match on the encoded fileurl.
		String[] whereArgs = new String[1];
		whereArgs[0] = fileRecord.getFileId();

		ContentValues values = new ContentValues();
		int finishedSize = fileRecord.getFinishedSize();
		values.put("finishsize", Integer.valueOf(finishedSize));

		int fileSize = fileRecord.getFileSize();
		values.put("filesize", Integer.valueOf(fileSize));

		String filePath = fileRecord.getFilePath();
		values.put("filepath", filePath);

		updateDownloadRecord("courseid=?", whereArgs, values);
	}

	void updateDownloadState(String fileurl) {
		// 下载数已达上限时只通知等待状态，否则处理队列中的下一个任务
		if (isDownloadLimitReached()) {
			// Sends downType 0 with only the URL, no file name; callers put the item in the queue
			// just before, so in the other branch the queue is non-empty and processNextTask's
			// blocking take returns at once.
			Intent downImgIntent = new Intent("updateDownImgBcast");
			downImgIntent.putExtra("fileUrl", fileurl);
			downImgIntent.putExtra("downType", 0);
			sendBroadcast(downImgIntent);
			showNotification();
			notifyUser();
		} else if (!this.pendingQueue.isEmpty())
			processNextTask();
	}

	/**
	 * 更新完成大小
	 * @param fileUrl
	 * @param finishSize
	 */
	private void updateFinishSize(String fileUrl, int finishSize) {
		String[] whereArgs = new String[1];
		// The where argument is the URL's Base64 encoding with DEFAULT flags, so it only matches
		// rows whose fileurl holds exactly that encoding.
		whereArgs[0] = Base64.encodeToString(fileUrl.getBytes(), Base64.DEFAULT);
		ContentValues values = new ContentValues();
		values.put("finishsize", Integer.valueOf(finishSize));
		updateDownloadRecord(
				"fileurl=?",
				whereArgs,
				values);
	}

	/**
	 * 写入video数据头部信息
	 * 
	 * @param fileUrl
	 */
	void writeHeaderToFile(String fileUrl, String userName) {
		byte[] videoText = { 0x07, 0x38, 0x6a, 0x65, 0x6e };
		FileRecord fileRecord = new FileRecord();
		// The record looked up by URL supplies the id, name and file path used below.
		fileRecord = getVideoInfo(fileUrl);
		JSONStringer stringer = new JSONStringer();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("VideoId", fileRecord.getFileId());
			jsonObject.put("VideoName", fileRecord.getFileName());
			// Produces JSON of the form {"Video":{"VideoId":id,"VideoName":name},"UserName":user},
			// which is then Base64-encoded.
			stringer.object().key("Video").value(jsonObject).key("UserName")
					.value(userName).endObject();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		byte[] arrayOfByte1 = Base64.encode(stringer.toString().getBytes(), 0);
		// Header length is the 5 marker bytes, the Base64 text minus its last two bytes, and one
		// length byte: a 40-byte Base64 text gives mType = 5 + 38 + 1 = 44.
		int mType = videoText.length + (arrayOfByte1.length - 2) + 1;
		// The length is stored in one byte, so only its low eight bits survive the cast.
		byte[] arrayOfByte2 = { (byte) mType };
		byte[] videoText_Length = new byte[mType];
		// Fills the header buffer: indexes 0-4 take the marker, index 5 the length byte, index 6
		// onward Base64 bytes 0 to length-3; once j reaches mType the file is rewritten and the
		// method returns.
		for (int j = 0;; j++) {
			if (j >= mType) {
				long VideoFilePathLength = new File(fileRecord.getFilePath())
						.length();
				Exception localException1 = null;
				RandomAccessFile raf = null;
				try {
					raf = new RandomAccessFile(fileRecord.getFilePath(), "rwd");
					byte[] arrayOfByte6 = new byte[mType];
					// Saves the file's first mType bytes, overwrites them with the header, then
					// appends the saved bytes at the old end of file, so the file grows by mType
					// bytes and its original start sits at the tail; "rwd" mode writes content to
					// storage synchronously.
					raf.read(arrayOfByte6, 0, mType);
					raf.seek(0L);
					raf.write(videoText_Length, 0, videoText_Length.length);
					raf.seek(VideoFilePathLength);
					raf.write(arrayOfByte6, 0, arrayOfByte6.length);
					return;
				} catch (Exception localException2) {
					localException1 = localException2;
					localException1.printStackTrace();
				} finally {
					try {
						if (raf != null) {
							raf.close();
						}
					} catch (IOException localIOException) {
						localIOException.printStackTrace();
					}
				}
				// Reached only when the file work threw; the return above ends the normal path.
				break;
			}
			if (j < videoText.length) {
				videoText_Length[j] = videoText[j];
			} else if (j == videoText.length) {
				videoText_Length[j] = arrayOfByte2[(j - videoText.length)];
			} else if (j > videoText.length) {
				videoText_Length[j] = arrayOfByte1[(j - (videoText.length + 1))];
			}
		}

	}

	/**
	 * 根据fileUrl 获取FileRecord 课程信息
	 * @param fileUrl
	 * @return FileRecord instance
	 */
	private FileRecord getVideoInfo(String fileUrl) {
		FileRecord fileRecord = new FileRecord();
		fileRecord = repository.getCourseByFileUrl(fileUrl);
		return fileRecord;
	}

	private void processNextTask() {

		// take() blocks while the queue is empty, so every caller checks isEmpty or has just added
		// an item first.
		try {
			// 记取第一个加入队列的 下载文件
			DownloadItem downloadItem = (DownloadItem) this.pendingQueue
					.take();

			String fileName = downloadItem.getName();
			String fileId = downloadItem.getFileId();
			String fileUrl = downloadItem.getUrl();
			String flag = downloadItem.getTag();
			// 发送广播更新Img图片
			Intent downImgIntent = new Intent("updateDownImgBcast");
			downImgIntent.putExtra("fileName", fileName);
			downImgIntent.putExtra("fileUrl", fileUrl);
			downImgIntent.putExtra("downType", 1);
			sendBroadcast(downImgIntent);
			// The tag decides the action: startDownload begins a transfer and setState toggles
			// pause or resume; any other tag only sends the broadcast above, and a null tag throws
			// into the catch after the item has already left the queue.
			if (flag.equals("startDownload")) {
				this.startDownload(fileName, fileId, fileUrl);
			} else if (flag.equals("setState")) {
				this.changeState(fileId, fileName, fileUrl);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return;
	}

	/**
	 * 开始下载指定文件
	 * @param fileName
	 * @param fileId
	 * @param fileUrl
	 */
	@SuppressWarnings("rawtypes")
	private void startDownload(String fileName, String fileId, String fileUrl) {
		// Download directory from settings; with the empty default the output path starts directly
		// with the file name.
		SharedPreferences prefs = getSharedPreferences("settingfile", Context.MODE_PRIVATE);
		String setDownfilepath = prefs.getString("setDownfilepath", "");
		String format = null;
		// The extension comes from the URL's ending; any ending but mp4 or asf leaves format null,
		// which concatenation writes as "null". Directory "d/", name "Intro", id "42" and an mp4
		// URL give d/Intro42.mp4.
		if (fileUrl.endsWith("mp4")) {
			format = "mp4";
		} else if (fileUrl.endsWith("asf")) {
			format = "asf";
		}
		String outputFile = setDownfilepath + fileName + fileId + "."
				+ format;
		DownloadTask downloadTask = (DownloadTask) downloadingTasks
				.get(fileUrl);
		// Reuses the task already stored for this URL, so each URL keeps one task and its pause
		// state; otherwise a new one is created and registered.
		if (downloadTask == null) {
			downloadTask = new DownloadTask(fileUrl, setDownfilepath, fileId,
					fileName, 2, this, handler);
			downloadingTasks.put(fileUrl, downloadTask);
		}
		downloadTask.isDownloading();
		// Each call starts a new thread that shares savedSizes and fileSizes with this service.
		Thread downloadThread = new DownloadThread(this, downloadTask, fileId,
				fileName, fileUrl, outputFile, savedSizes, fileSizes);
		downloadThread.start();
		showNotification();
		notifyUser();
	}
	
	public void enqueueDownload(String fileId, String fileName, String fileUrl) {

		SharedPreferences prefs = getSharedPreferences("settingfile", Context.MODE_PRIVATE);
		String setDownfilepath = prefs.getString("setDownfilepath", "");
		DownloadTask downloadTask = (DownloadTask) downloadingTasks
				.get(fileUrl);
		if (downloadTask == null) {
			downloadTask = new DownloadTask(fileUrl, setDownfilepath, fileId,
					fileName, 2, this, handler);
			downloadingTasks.put(fileUrl, downloadTask);
		}

		// A URL whose task is already downloading is ignored. Otherwise all tasks are counted:
		// with three or more active the request is only announced as waiting with downType 0 and
		// returns without being queued.
		if (!downloadTask.isDownloading()) {
			int downloadCount = 0;
			Set entrySet = downloadingTasks.entrySet();
			Iterator iterator = entrySet.iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				DownloadTask task = (DownloadTask) entry
						.getValue();
				if (task.isDownloading())
					downloadCount++;
			}
			if (downloadCount >= 3) {
				// 广播
				Intent downImgIntent = new Intent("updateDownImgBcast");
				downImgIntent.putExtra("fileName", fileName);
				downImgIntent.putExtra("fileUrl", fileUrl);
				downImgIntent.putExtra("downType", 0);
				sendBroadcast(downImgIntent);
				return;
			}
			// 广播
			Intent downImgIntent = new Intent("updateDownImgBcast");
			downImgIntent.putExtra("fileName", fileName);
			downImgIntent.putExtra("fileUrl", fileUrl);
			downImgIntent.putExtra("downType", 1);
			sendBroadcast(downImgIntent);
			// Starts only after the downType 1 broadcast; the URL fills both string slots and the
			// shared fileSizes map goes with it.
			Thread fileInfoThread = new FileInfoThread(this, downloadTask,
					fileSizes, fileUrl, fileUrl);
			fileInfoThread.start();
		}
	}

	/**
	 * 每个下载的文件对应的状态
	 * <br>
	 * 暂停，开始
	 * @param fileId
	 * @param fileName
	 * @param fileUrl
	 */
	public void changeState(String fileId, String fileName, String fileUrl) {

		int downloadCount = 0;
		Set entrySet = downloadingTasks.entrySet();
		Iterator iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			DownloadTask task = (DownloadTask) entry
					.getValue();
			if (task.isDownloading())
				downloadCount++;
		}
		// 根据文件地址 查找下载缓存中存在的 DownloadTask
		DownloadTask downloadTask = (DownloadTask) downloadingTasks
				.get(fileUrl);
		// A downloading task is paused with downType -1; a paused one is refused with downType 0
		// when three or more are active, else reset and passed to enqueueDownload; a task in
		// neither state is left alone; an unknown URL goes straight to enqueueDownload.
		if (downloadTask != null) {
			if (downloadTask.isDownloading()) {
				// 点击按钮 修改下载状态img
				Intent downImgIntent = new Intent("updateDownImgBcast");
				downImgIntent.putExtra("fileName", fileName);
				downImgIntent.putExtra("fileUrl", fileUrl);
				downImgIntent.putExtra("downType", -1);
				sendBroadcast(downImgIntent);
				
				downloadTask.pause();
				this.showNotification();
				notifyUser();
			} else if (downloadTask.isPaused()) {
				if (downloadCount >= 3) {
					Intent downImgIntent = new Intent("updateDownImgBcast");
					downImgIntent.putExtra("fileName", fileName);
					downImgIntent.putExtra("fileUrl", fileUrl);
					downImgIntent.putExtra("downType", 0);
					sendBroadcast(downImgIntent);
				} else {
					Intent downImgIntent = new Intent("updateDownImgBcast");
					downImgIntent.putExtra("fileName", fileName);
					downImgIntent.putExtra("fileUrl", fileUrl);
					downImgIntent.putExtra("downType", 1);
					sendBroadcast(downImgIntent);
					downloadTask.reset();
					this.enqueueDownload(fileId, fileName, fileUrl);
				}
			}
		} else {
			this.enqueueDownload(fileId, fileName, fileUrl);
		}
	}

	/**
	 * 构建显示下载状态的通知
	 */
	final void showNotification() {
		// Only builds the Notification and fetches the manager; nothing is shown until notifyUser
		// posts it. The three counts are countActive, the pending queue size and finishedCount.
		int downingNum = countActive();
		int loadingNum = this.pendingQueue.size();
		int finishNum = this.finishedCount;
		// 获取RemoteViews
		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.notification_down);
		remoteViews.setTextViewText(R.id.downingnum, getResources()
				.getString(R.string.downingnum) + downingNum);
		remoteViews.setTextViewText(R.id.loadingnum, getResources()
				.getString(R.string.loadingnum) + loadingNum);
		remoteViews.setTextViewText(R.id.finishnum, getResources()
				.getString(R.string.finishnum) + finishNum);
		// 初始化Notification
		this.notification = new Notification();
		// 初始化NotificationManager对象
		this.notificationManager = ((NotificationManager) getSystemService("notification"));
		// 定义通知的图标
		this.notification.icon = R.drawable.ic_launcher;
		// 设置通知的滚动提示文字
		this.notification.tickerText = "Acme下载";
		// 设置通知的自定义视图
		this.notification.contentView = remoteViews;
		// 设置通知时间
		this.notification.when = System.currentTimeMillis();
	}

	/**
	 * 构建显示下载状态的通知，并带提示音
	 */
	final void showNotificationWithSound() {
		// Same build as showNotification plus a sound taken from an app resource URI; it also
		// needs notifyUser to be shown.
		int downingNum = countActive();
		int loadingNum = this.pendingQueue.size();
		int finishNum = this.finishedCount;
		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.notification_down);
		remoteViews.setTextViewText(R.id.downingnum, getResources()
				.getString(R.string.downingnum) + downingNum);
		remoteViews.setTextViewText(R.id.loadingnum, getResources()
				.getString(R.string.loadingnum) + loadingNum);
		remoteViews.setTextViewText(R.id.finishnum, getResources()
				.getString(R.string.finishnum) + finishNum);
		this.notification = new Notification();
		this.notificationManager = ((NotificationManager) getSystemService("notification"));
		this.notification.sound = Uri
				.parse("android.resource://com.gardetor.activity/2130968576");
		this.notification.icon = R.drawable.ic_launcher;
		this.notification.tickerText = "Acme下载";
		this.notification.contentView = remoteViews;
		this.notification.when = System.currentTimeMillis();
	}

	/**
	 * 点击通知注册相应的Intent
	 */
	final void notifyUser() {
		// Uses the notification and manager set by a prior build call, which are null before the
		// first one. Posting with id 1 replaces the previous status notification, and onDestroy
		// cancels that id; a tap opens DownloadActivity with type "Ad" and the current userName.
		Intent intent = new Intent(getBaseContext(),
				DownloadActivity.class);
		intent.putExtra("type", "Ad");
		intent.putExtra("userName", this.userName);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				getBaseContext(), 0, intent, 0);
		this.notification.contentIntent = pendingIntent;
		this.notificationManager.notify(1, this.notification);
	}

	/**
	 * 将对应记录的下载状态置为0
	 * 
	 * @param fileUrl
	 */
	final void resetState(String fileUrl) {
		// Matches the row by the Base64-encoded URL, as updateFinishSize does.
		String[] whereArgs = new String[1];
		whereArgs[0] = Base64.encodeToString(fileUrl.getBytes(), Base64.DEFAULT);
		ContentValues values = new ContentValues();
		values.put("state", Integer.valueOf(0));
		updateDownloadRecord("fileurl=?", whereArgs,
				values);
	}

	@Override
	public void onCreate() {
		// The receiver registered for needDownState here is unregistered in onDestroy.
		this.downloadReceiver = new StateReceiver(this, this);
		this.downloadReceiver.registerAction("needDownState");
		super.onCreate();
	}

	/**
	 * 注销广播接收器，暂停所有任务并保存已下载的大小
	 */
	@Override
	public void onDestroy() {
		unregisterReceiver(this.downloadReceiver);
		Iterator iterator = downloadingTasks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			DownloadTask task = (DownloadTask) entry
					.getValue();
			task.pause();
		}
		// The notification is cancelled only if one was ever built, since the manager is fetched
		// during a build.
		if (this.notificationManager != null) {
			this.notificationManager.cancel(1);
		}

		Set entrySet = savedSizes.entrySet();
		iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String str = ((String) entry.getKey()).toString();
			// Keys are file URLs and values Integer sizes; each entry becomes one provider update
			// matched on the encoded URL.
			int integer = ((Integer) entry.getValue()).intValue();
			updateFinishSize(str, integer);
		}
		Log.i("DownloadService",
				"............DownloadService Destroy...............");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent or missing userName stops the service after a toast; everything below
		// assumes both are present.
		if (intent == null) {
			Toast.makeText(this, "下载服务异常!", 100).show();
			stopSelf();
			return;
		}
		this.userName = intent.getStringExtra("userName");
		if (this.userName == null) {
			stopSelf();
			Toast.makeText(this, "下载服务异常!", 100).show();
			return;
		}
		String flag = intent.getStringExtra("flag");
		String fileName = intent.getStringExtra("filename");
		String fileId = intent.getStringExtra("fileid");
		String fileUrl = intent.getStringExtra("fileurl");

		// The extras become one DownloadItem whose tag later tells processNextTask what to do.
		DownloadItem item = new DownloadItem(this);
		item.setName(fileName);
		item.setFileId(fileId);
		item.setUrl(fileUrl);
		item.setTag(flag);
		try {
			// startDownload queues the item only when its URL is neither pending nor active.
			// setState pauses an active task and starts the next pending item if
			// isDownloadLimitReached then reports false; an inactive or unknown URL is queued
			// unless already pending. put on this unbounded queue does not block.
			if (flag.equals("startDownload")) {
				if (!isQueued(fileUrl) && !isDownloading(fileUrl)) {
					// 添加下载项目到队列
					pendingQueue.put(item);
					// 更新下载状态
					updateDownloadState(fileUrl);
				}
			} else if (flag.equals("setState")) {
				DownloadTask downloadTask = (DownloadTask) downloadingTasks
						.get(fileUrl);
				if (downloadTask != null) {
					if (downloadTask.isDownloading()) {
						// 发送广播更新Img图片
						Intent downImgIntent = new Intent("updateDownImgBcast");
						downImgIntent.putExtra("fileName", fileName);
						downImgIntent.putExtra("fileUrl", fileUrl);
						downImgIntent.putExtra("downType", -1);
						sendBroadcast(downImgIntent);
						downloadTask.pause();
						this.showNotification();
						notifyUser();
						if (!isDownloadLimitReached() && (!pendingQueue.isEmpty()))
							this.processNextTask();
					} else if (!isQueued(fileUrl)) {
						pendingQueue.put(item);
						updateDownloadState(fileUrl);
					}
				} else if (!this.isQueued(fileUrl)) {
					pendingQueue.put(item);
					updateDownloadState(fileUrl);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("flag", flag);
	}

	/**
	 * 统计正在下载的任务数
	 * 
	 * @return active 正在下载的任务数
	 */
	private int countActive() {
		// Same count as isDownloadLimitReached, returned as a number for the notification text.
		int active = 0;
		Iterator iterator = downloadingTasks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			DownloadTask task = (DownloadTask) entry
					.getValue();
			if (task.isDownloading()) {
				active++;
			}
		}
		return active;
	}

	/**
	 * 通过ContentProvider更新课程记录
	 * 
	 * @param whereCause
	 * @param whereArgs
	 * @param values
	 */
	private void updateDownloadRecord(String whereCause, String[] whereArgs,
			ContentValues values) {
		// Every course-table write here uses the provider's collection URI, so the provider
		// applies the selection as given with no id added.
		ContentResolver resolver = getApplicationContext().getContentResolver();
		resolver.update(MyCourseColumns.CONTENT_URI,
				values,
				whereCause,
				whereArgs);
	}
}
