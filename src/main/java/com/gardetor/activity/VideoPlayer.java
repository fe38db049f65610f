/*
 * Plays course videos into a SurfaceView with Android's MediaPlayer and reports progress to the
 * caller's Handler through message codes. The constructor finds the starting video's group and
 * list index, then starts a one-second progress timer. Playback begins in surfaceCreated, which
 * builds a fresh MediaPlayer, registers this object as its listener and calls playUrl;
 * prepareAsync there ends in onPrepared. The listener classes share videoList, currentIndex,
 * groupIndex and loadPending, changing them before calling loadCurrentVideo, playUrl and
 * sendNowPlayingMessage in that order. For local paths, playUrl also rewrites the file's first
 * bytes.
 */
package com.gardetor.activity;

import com.gardetor.app.HttpHelper;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.json.JSONStringer;

import com.gardetor.adapter.VideoListAdapter;
import com.gardetor.db.CourseDatabase;
import com.gardetor.model.CourseInfo;
import com.gardetor.model.FileRecord;

public class VideoPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		SurfaceHolder.Callback, MediaPlayer.OnErrorListener {

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private AudioManager audioManager;
	private int videoWidth;
	private int videoHeight;
	private RelativeLayout loadingLayout;
	/**
	 * Milliseconds to seek to once a prepare finishes; onPrepared applies it a single time, then
	 * sets it back to 0.
	 */
	public int startPosition = 0;
	/**
	 * Fires PlaybackProgressTask every 1000 ms from construction onward.
	 */
	private Timer progressTimer = new Timer();
	/**
	 * Created in the constructor, replaced in surfaceCreated and set to null by releasePlayer;
	 * isPlaying, getDuration, getVideoWidth and resumePlayback need it non-null.
	 */
	MediaPlayer mediaPlayer;
	private ProgressDialog loadingDialog = null;
	private Context context;
	/**
	 * URL or local file path of the current video; loadCurrentVideo overwrites it before each
	 * playUrl call made with it.
	 */
	String videoUrl;
	/**
	 * Its max scales positions: progress = position * max / duration, and its secondary track
	 * shows the buffering percent.
	 */
	SeekBar progressBar;
	/** 影片标题 */
	private String videoTitle;
	/** 当前影片序号 */
	public int currentIndex = 0;
	/** 当前分组序号 */
	int groupIndex = 0;
	/**
	 * Course id of the current video; it selects the start group and index, and writeWatermark
	 * uses it as the database key.
	 */
	private String videoId;
	/**
	 * startProgressTimer creates a new task instead, since a TimerTask can be scheduled only once.
	 */
	private TimerTask progressTask = new PlaybackProgressTask(this);
	/** 列表弹出窗口 */
	private PopupWindow listPopup;
	private int bufferPercent;
	/** 课程数据库 */
	private CourseDatabase database;
	/** 列表数据 */
	ArrayList videoList;
	/** 所有子目录列表 */
	List groupList;
	/** 消息传递对象 */
	Handler messageHandler;
	/**
	 * Written into the file header JSON under the key UserName.
	 */
	private String userName;
	/** 是否正在等待载入下一个视频 */
	boolean loadPending = false;
	/** 列表适配器 */
	VideoListAdapter videoListAdapter;

	/**
	 * Copies the buffering percent onto the seek bar's secondary track and logs it.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		progressBar.setSecondaryProgress(percent);
		bufferPercent = percent;
		Log.i("Player", percent + "% buffer");
	}

	/**
	 * No views, lists, handler or player are set; the field initializers still create the timer
	 * and first task, but nothing is scheduled.
	 */
	public VideoPlayer() {

	}

	/**
	 * 构造函数
	 * 
	 * @param url
	 *            视频播放地址
	 */
	public VideoPlayer(Context context, SurfaceView surfaceview,
			RelativeLayout loadingLayout, SeekBar progressbar, String videoId,
			String videoTitle, String url, String username,
			Handler messageHandler, ArrayList videoList, List groupList) {
		this.context = context;
		surfaceView = surfaceview;
		progressBar = progressbar;
		this.videoId = videoId;
		this.videoTitle = videoTitle;
		this.loadingLayout = loadingLayout;
		videoUrl = url;
		this.userName = username;
		this.messageHandler = messageHandler;
		this.videoList = videoList;
		this.groupList = groupList;

		this.audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		surfaceHolder = surfaceView.getHolder();
		// Push buffers were needed for MediaPlayer output on older Android versions; newer
		// versions ignore this type.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// With this callback, surfaceCreated starts playback once the surface exists.
		surfaceHolder.addCallback(this);

		// groupList must already be set; -1 means videoId is in no group, and playNext and
		// playPrevious then stay inside videoList.
		groupIndex = findGroupIndex(videoId);

		// If videoId is not in videoList, currentIndex stays 0.
		selectCurrentIndex();

		// This instance is replaced in surfaceCreated, which is where the listeners are
		// registered.
		mediaPlayer = new MediaPlayer();
		// Delay 0 and period 1000 ms: the first tick runs at once.
		progressTimer.schedule(progressTask, 0, 1000);
	}

	/**
	 * 把视频水印写入文件头中
	 * 
	 * @param videoPath
	 * @param videoId
	 */
	private void writeWatermark(String videoPath, String videoId) {
		// A new CourseDatabase is kept in database, which findVideoInfo reads later in the same
		// playUrl call.
		database = new CourseDatabase(context);
		FileRecord record = new FileRecord();
		// Looks the record up by videoId; the record's file path decides which file is changed.
		record = database.getCourseById(videoId);
		byte[] marker = new byte[] { 0x07, 0x38, 0x6A, 0x65, 0x6E };
		JSONStringer videoJson = new JSONStringer();
		try {
			JSONObject videoObj = new JSONObject();
			videoObj.put("VideoId", record.getFileId());
			videoObj.put("VideoName", record.getFileName());
			// Builds {"Video":{"VideoId":…,"VideoName":…},"UserName":…} as text.
			videoJson.object().key("Video").value(videoObj).key("UserName")
					.value(userName).endObject();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Base64.DEFAULT inserts line breaks and a trailing newline, and these count in the
		// encoded length.
		byte[] encodedInfo = Base64.encode(videoJson.toString().getBytes(), Base64.DEFAULT);
		// Marker length plus encoded length minus one, e.g. 5 + 100 - 2 + 1 = 104.
		byte[] b = new byte[marker.length + encodedInfo.length - 2 + 1];
		File file = new File(record.getFilePath());
		long length = file.length();
		// try-with-resources closes the file even when a read or write fails; mode rwd writes
		// content to storage synchronously.
		try (RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
			raf.seek(5);
			// readByte is signed, so stored values of 128 to 255 come back negative and fall back
			// to b.length below.
			int byteLength = raf.readByte();
			if (byteLength <= 0) {
				byteLength = b.length;
			}
			// E.g. a 10000-byte file with length byte 104 is read from offset 9896.
			long offset = length - byteLength;// 从文件末尾开始读取
			raf.seek(offset);
			raf.read(b);
			// 重新回到文件头开始写入
			raf.seek(0);
			// Overwrites the first b.length bytes of the file in place.
			raf.write(b, 0, b.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 寻找当前课程包组索引
	 * 
	 * @param courseId
	 *            课程包ID
	 * @return 分组索引，如果为-1表示未找到
	 */
	private int findGroupIndex(String courseId) {
		// courseId must be non-null, and each group must be a List of CourseInfo or the casts
		// throw.
		int index = -1;
		if (groupList != null) {
			for (int i = 0; i < groupList.size(); i++) {
				List videos = (List) groupList.get(i);
				for (int j = 0; j < videos.size(); j++) {
					CourseInfo course = (CourseInfo) videos.get(j);
					if (courseId.equals(course.getCourseId())) {
						index = i;
						// This stops only the inner loop; later groups are still scanned, so with
						// duplicate ids the last matching group wins.
						break;
					}
				}
			}
		}
		return index;
	}

	/**
	 * 写入一个视频文件的水印为头头
	 * 
	 * @param absolutePath
	 */
	private void writeFileHeader(String absolutePath) {
		JSONStringer videoJson;
		String encodedInfo;
		byte[] marker = new byte[] { 0x07, 0x38, 0x6A, 0x65, 0x6E };
		FileRecord record = new FileRecord();
		// findVideoInfo reads database, so writeWatermark must run first to set it, as playUrl
		// does.
		record = findVideoInfo(absolutePath);
		videoJson = new JSONStringer();
		try {
			JSONObject videoObj = new JSONObject();
			videoObj.put("VideoId", record.getFileId());
			videoObj.put("VideoName", record.getFileName());
			videoJson.object().key("Video").value(videoObj).key("UserName")
					.value(userName).endObject();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		encodedInfo = android.util.Base64.encodeToString(videoJson.toString()
				.getBytes(), android.util.Base64.DEFAULT);
		byte[] infoBytes = encodedInfo.getBytes();
		// E.g. 100 encoded bytes give 5 + 100 - 2 + 1 = 104 header bytes.
		int bytLength = marker.length + infoBytes.length - 2 + 1;
		// Only the low 8 bits survive the cast: 104 stays 104, while 200 is stored as -56.
		byte[] lengthByte = new byte[] { Byte.valueOf((byte) bytLength) };
		byte[] bytNew = new byte[bytLength];
		// The marker fills indexes 0 to 4 and the length byte sits at 5. Indexes 6 up to
		// bytLength-1 take infoBytes[0] to infoBytes[L-3], so the last two encoded bytes are not
		// written; with Base64.DEFAULT the last one is the trailing newline.
		for (int i = 0; i < bytNew.length; i++) {
			if (i < 5) {
				bytNew[i] = marker[i];
			} else if (i == 5) {
				bytNew[i] = lengthByte[i - 5];
			} else if (i >= 5) {
				bytNew[i] = infoBytes[i - 6];
			}
		}
		File file = new File(record.getFilePath());
		long length = file.length();
		RandomAccessFile raf = null;

		try {
			raf = new RandomAccessFile(record.getFilePath(), "rwd");
			byte[] b = new byte[bytNew.length];
			raf.read(b, 0, bytNew.length);

			raf.seek(0);
			// Overwrites the first bytLength bytes in place; the file grows only if it was shorter
			// than that.
			raf.write(bytNew, 0, bytNew.length);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 搜索当前的视频信息
	 * 
	 * @param filePath
	 *            视频路径
	 * @return
	 */
	private FileRecord findVideoInfo(String filePath) {
		// Needs database, which writeWatermark sets. The result is whatever getCourseByFilePath
		// returns for this exact path.
		FileRecord record = new FileRecord();
		record = database.getCourseByFilePath(filePath);
		return record;
	}

	/**
	 * Mode 0 asks about the previous chapter and mode 1 about the next; any other mode shows
	 * nothing.
	 */
	private void showChapterDialog(int mode) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		if (mode == 0) {
			dialogBuilder.setTitle("选择章节").setMessage("是否跳到上一章")
					.setNegativeButton("返回", new CancelPreviousDialogListener(this))
					.setPositiveButton("上一章", new PreviousChapterClickListener(this))
					.show();
		} else if (mode == 1) {
			dialogBuilder.setTitle("选择章节").setMessage("是否跳到下一章")
					.setNegativeButton("返回", new CancelNextDialogListener(this))
					.setPositiveButton("下一章", new NextChapterClickListener(this))
					.show();
		}
	}

	/**
	 * Sets currentIndex to the first entry whose course id equals videoId and keeps the old value
	 * when none matches; every id must be non-null.
	 */
	private void selectCurrentIndex() {
		for (int i = 0; i < videoList.size(); i++) {
			CourseInfo course = (CourseInfo) videoList.get(i);
			String vId = course.getCourseId();
			if (vId.equals(videoId)) {
				currentIndex = i;
				break;
			}
		}
	}

	/**
	 * Posts code 2 with the title text as obj; callers run loadCurrentVideo first, so the title
	 * belongs to the new video.
	 */
	final void sendNowPlayingMessage() {
		Message msg = messageHandler.obtainMessage();
		msg.what = 2;
		msg.obj = "正在播放：" + videoTitle;
		messageHandler.sendMessage(msg);
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * Maps a bar position to milliseconds. For example, duration 600000, max 1000 and progress 250 give
	 * 150000. The product is an int, so it wraps above 2^31-1.
	 */
	public void seekToProgress(int progress) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(getDuration() * progress / progressBar.getMax());
			mediaPlayer.start();
			// After seeking, playback restarts and code 1 is posted, the same code the progress
			// task posts.
			messageHandler.sendEmptyMessage(1);
		}
	}

	public void showPlaylistPopup(int width, int height) {
		View playlistLayout = LayoutInflater.from(context).inflate(
				R.layout.videolist, null);
		// Finds currentIndex from videoId again, so the highlighted row matches the loaded video.
		for (int i = 0; i < videoList.size(); i++) {
			CourseInfo course = (CourseInfo) videoList.get(i);
			String vId = course.getCourseId();
			if (vId.equals(videoId)) {
				currentIndex = i;
				break;
			}
		}
		ListView playlistView = (ListView) playlistLayout
				.findViewById(R.id.videoList);

		videoListAdapter = new VideoListAdapter(videoList, context,
				currentIndex);
		playlistView.setAdapter(videoListAdapter);
		// With item focus off, the rows themselves receive clicks.
		playlistView.setItemsCanFocus(false);
		playlistView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		playlistView.setOnItemClickListener(new VideoListItemClickListener(
				this));
		listPopup = new PopupWindow(playlistLayout, width, height);
		listPopup.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.listview_bg));
		// Alpha 200 out of 255 makes the background partly see-through.
		listPopup.getBackground().setAlpha(200);
		// A focusable popup takes key events, so Back closes it.
		listPopup.setFocusable(true);
		listPopup.update();
		// Anchored to the video surface's window at the right edge.
		listPopup.showAtLocation(surfaceView, Gravity.RIGHT, 0, 0);
	}

	public void playUrl(String url) {

		// Any url not starting with http is taken as a local file path; writeWatermark runs first
		// and also sets database for writeFileHeader.
		if (!url.startsWith("http")) {
			System.out.println("void>" + url);
			writeWatermark(url, videoId);
		}
		try {
			// While loadPending is true nothing loads; the chapter and list listeners, playNext
			// and playPrevious clear it first.
			if (!loadPending) {
				loadingLayout.setVisibility(View.VISIBLE);
				progressBar.setSecondaryProgress(0);
				// reset returns the player to the idle state, which setDataSource requires.
				mediaPlayer.reset();
				// The source given to the player is the result of HttpHelper.route(url), not url
				// itself.
				mediaPlayer.setDataSource(HttpHelper.route(url));
				if (!url.startsWith("http")) {
					// The header is written after the source is set and before preparing.
					writeFileHeader(url);
				}

				// prepareAsync returns at once; onPrepared starts playback and onError handles
				// failure.
				mediaPlayer.prepareAsync();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void playPrevious(ArrayList videoList) {
		Log.i("Player", String.valueOf(currentIndex));
		// With no group (-1) or the first group, index 0 is the first video overall and only a
		// toast is shown. In later groups, index 0 opens the previous-chapter dialog instead.
		if (groupIndex == -1 || groupIndex == 0) {
			if (currentIndex == 0) {
				Toast.makeText(context, "已经是第一节的视频内容！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		} else {
			if (currentIndex == 0) {
				showChapterDialog(0);
				return;
			}
		}

		// Order matters: the index changes first, loadCurrentVideo then updates id, URL and title,
		// and only then do playUrl and the now-playing message use them.
		currentIndex--;
		loadPending = false;
		loadCurrentVideo();
		playUrl(videoUrl);
		sendNowPlayingMessage();
	}

	/**
	 * Mutes the whole music stream, not only this player.
	 */
	public void setMuted(boolean flag) {
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, flag);
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVolume(int volume) {
		// Flag 0 changes the volume without showing the system volume UI or playing a sound.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	/**
	 * Changes the surface view's layout size; the new params apply at the next layout pass.
	 */
	public void setVideoSize(int width, int height) {
		ViewGroup.LayoutParams para = surfaceView.getLayoutParams();
		para.width = width;
		para.height = height;
		surfaceView.setLayoutParams(para);
	}

	public void playNext(ArrayList videoList) {
		Log.i("Player", String.valueOf(currentIndex));
		// The last video of the last group, or of a list outside any group, only shows a toast;
		// the last video of an earlier group opens the next-chapter dialog. E.g. with 3 groups,
		// groupIndex 1, 5 videos and currentIndex 4, the dialog opens.
		if (groupIndex == -1 || groupIndex == groupList.size() - 1) {
			if (currentIndex == videoList.size() - 1) {
				Toast.makeText(context, "已经是最后一节的视频内容！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		} else {
			if (currentIndex == videoList.size() - 1) {
				showChapterDialog(1);
				return;
			}
		}

		currentIndex++;
		loadPending = false;
		loadCurrentVideo();
		playUrl(videoUrl);
		sendNowPlayingMessage();
	}

	public String getPositionText() {
		return formatTime(getCurrentPosition());
	}

	/**
	 * mm shows minutes modulo 60, e.g. 3725000 ms gives 02:05.
	 */
	public String formatTime(int millis) {
		SimpleDateFormat simpledateformat = new SimpleDateFormat("mm:ss");
		// A duration, not a time of day: no time zone offset may shift it
		simpledateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = new Date(millis);
		return simpledateformat.format(date);
	}

	public int getCurrentPosition() {
		// Gives 0 once releasePlayer has cleared the player.
		return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
	}

	public String getDurationText() {
		return formatTime(getDuration());
	}

	/**
	 * Milliseconds; MediaPlayer reports -1 when no duration is available, as before preparing.
	 */
	public int getDuration() {
		return mediaPlayer.getDuration();
	}

	public void stopProgressTimer() {
		// Timer.cancel is permanent, so startProgressTimer schedules the ticks on a new timer.
		progressTimer.cancel();
	}

	/**
	 * Without a prior stopProgressTimer, the old timer keeps running and ticks are posted twice.
	 */
	public void startProgressTimer() {
		progressTimer = new Timer();
		progressTimer.schedule(new PlaybackProgressTask(this), 0, 1000);
	}

	public void resumePlayback() {
		// Needs a prepared, non-null player.
		mediaPlayer.start();
	}

	public void pausePlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Only updates fields, and nothing plays until playUrl is called with the new videoUrl;
	 * currentIndex must lie within videoList.
	 */
	public void loadCurrentVideo() {
		CourseInfo course = (CourseInfo) videoList.get(currentIndex);
		videoId = course.getCourseId();
		videoUrl = course.getListenUrl();
		videoTitle = course.getSubject();
	}

	public void releasePlayer() {
		// A null holder makes the next surfaceCreated take the new one.
		surfaceHolder = null;
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release(); // 解除资源对象
			// After this, the null-checking getters return their defaults.
			mediaPlayer = null;
		}
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	public void updateProgress() {
		if (mediaPlayer != null) {
			int position = mediaPlayer.getCurrentPosition();// 当前获取当前的播放位置
			int duration = mediaPlayer.getDuration();// 当前获取媒体流的总长度
			// Skips a duration of 0 or less to avoid dividing by zero; e.g. 150000 of 600000 ms
			// with max 1000 gives 250.
			if (duration > 0) {
				// 设置播放进度条的位置
				progressBar
						.setProgress(position * progressBar.getMax() / duration);
			}
		}
	}

	public int getVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public int getMaxVolume() {
		return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		Log.i("Player", "onCompletion");
		// Advances only when currentIndex is not 0, so finishing the first video of a list starts
		// nothing.
		if (currentIndex != 0) {
			playNext(videoList);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.i("Player", "what:" + what + " extra:" + extra);
		// Returning false makes MediaPlayer also call onCompletion.
		if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) { // 一般播放错误都是未知错误
			Toast.makeText(context, "未知的媒体播放错误", 10).show();
			loadingLayout.setVisibility(View.GONE);
			this.messageHandler.sendEmptyMessage(5);
			return false;
		}
		// Other error codes skip the toast and the message but still return false.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		// Posts code 6, then code 3 only when the video reports a non-zero size, before seeking
		// and starting.
		loadingLayout.setVisibility(View.GONE);
		messageHandler.sendEmptyMessage(6);
		videoWidth = mediaPlayer.getVideoWidth();
		videoHeight = mediaPlayer.getVideoHeight(); // 获取视频屏幕的长度与宽度
		if (videoWidth != 0 && videoHeight != 0) {
			messageHandler.sendEmptyMessage(3);
		}
		int position = startPosition;
		if (position != 0) {
			mediaplayer.seekTo(position);
			// 只用一次：之后的上一节、下一节和列表选择都从头播放
			startPosition = 0;
		}
		mediaplayer.start();
		Log.i("Player", "on prepared");
	}

	public boolean isMuted() {
		// Tests the music stream volume, not the mute flag that setMuted sets.
		return getVolume() == 0;
	}

	public int getVideoHeight() {
		return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
	}

	public int getVideoWidth() {
		return mediaPlayer.getVideoWidth();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		Log.i("Player", "surface changed");
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		// A fresh player is built for each new surface, since surfaceDestroyed releases the old
		// one. Listeners must be registered before playUrl so that this load's onPrepared and
		// onError reach this object.
		mediaPlayer = new MediaPlayer();
		// Keeps an existing holder; after releasePlayer it is null and the new one is taken.
		if (surfaceHolder == null) {
			surfaceHolder = surfaceholder;
		}
		mediaPlayer.setDisplay(surfaceHolder);// 由于播放的时候是SurfaceView显示的，因此要为player设置一个SurfaceHolder对象
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置声音的模式
		mediaPlayer.setOnBufferingUpdateListener(this); // 监听缓冲情况
		mediaPlayer.setOnPreparedListener(this); // 当 prepare完成后，该方法触发，在这里可以播放视频
		mediaPlayer.setOnCompletionListener(this); // 当视频播放结束后触发
		mediaPlayer.setOnErrorListener(this); // 监听视频播放发生错误时触发
		playUrl(videoUrl);
		Log.i("Player", "surface created");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		Log.i("Player", "surface destroyed");
		// Each new surface then replays from the start of the URL, unless startPosition is set.
		releasePlayer();
	}

}
