/*
 * Full-screen video player screen. It reads the video id, name, url, user and resume position from
 * its intent, and may parse a playlist and chapter list from JSON strings in a bundle. Its
 * controls are two popup windows: a title bar with volume and a bottom bar with playback buttons.
 * onCreate finds the views, and the first onResume then creates the VideoPlayer. Helper handlers
 * and listeners call its package-private methods to show or hide the controls and to set the time
 * texts. Leaving through back saves the current position as a watch record.
 */
package com.gardetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gardetor.db.CourseDatabase;
import com.gardetor.model.CourseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends Activity implements
		OnClickListener {
	SurfaceView surfaceView;
	private RelativeLayout loadingLayout;
	ImageButton playButton;
	private ImageButton previousButton;
	private ImageButton nextButton;
	private ImageButton videoListButton;
	private ImageButton backButton;
	ImageButton volumeButton;
	SeekBar volumeSeekBar;
	TextView volumePercentText;
	TextView totalTimeText;
	TextView playTimeText;
	private SeekBar progressSeekBar;
	TextView titleNameText;
	private View controlView;
	PopupWindow controlPopup;
	private View titleView;
	PopupWindow titlePopup;
	private GestureDetector gestureDetector;
	/**
	 * Volume read just before muting, restored to the seek bar on unmute.
	 */
	private int savedVolume;
	private String videoUrl;
	private String videoId;
	private String videoName;
	private ArrayList<String> videoStrings = new ArrayList<String>();
	private ArrayList<String> chapterStrings = new ArrayList<String>();
	private List<Object> videoList = new ArrayList<Object>();
	/**
	 * Parsed from the bundle's video strings and replaces this empty list only when a bundle is
	 * present.
	 */
	private ArrayList<CourseInfo> videoItems = new ArrayList<CourseInfo>();
	/**
	 * One entry per chapter string, each an ArrayList of CourseInfo.
	 */
	private List<Object> chapterList = new ArrayList<Object>();
	private String userName;
	private boolean isPaused = false;
	VideoPlayer player;
	/**
	 * True while the popups have their full size; adjustVideoSize resizes the title popup only
	 * while it is true.
	 */
	boolean controlsVisible = true;
	/**
	 * Given to the player on every onResume: the intent's currentTime at first, then the position
	 * saved in onPause.
	 */
	private int startTime = 0;
	/**
	 * Static size fields are set by initScreenSize from the default display.
	 */
	static int screenWidth = 0;
	private static int screenHeight = 0;
	static int popupHeight = 0;
	/**
	 * scheduleHide posts message 1 here after a delay, and cancelHide removes it.
	 */
	private Handler hideHandler = new VideoPlayerHandler(this);
	/**
	 * Passed to the VideoPlayer as the target for its messages.
	 */
	private Handler playerHandler = new VideoMessageHandler(this);


	/**
	 * Each string must be a JSON object with a List array of videos, and missing fields become
	 * empty strings. A parse failure ends the whole loop, so chapters parsed before it are kept
	 * and the rest are dropped.
	 */
	private List<Object> parseChapters(ArrayList<String> chapterList) {
		List<Object>	chapters = new ArrayList<Object>();
		try {
			for (String s : chapterList) {
				JSONArray array = new JSONObject(s).getJSONArray("List");
				int len = array.length();
				ArrayList<CourseInfo> videos = new ArrayList<CourseInfo>();
				for (int i = 0; i < len; i++) {
					JSONObject object = array.getJSONObject(i);
					CourseInfo video = new CourseInfo();
					video.setVideoId(object.optString("videoId"));
					video.setVideoName(object.optString("videoName"));
					video.setVideoPath(object.optString("videoPath"));
					videos.add(video);
				}
				chapters.add(videos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chapters;
	}

	// 更新声音大小的进度条及计算百分比
	private void updateVolumeProgress(int volume) {
		// Scales the given volume to the bar's range with integer division, e.g. volume 7 of max
		// 15 on a bar of max 100 gives 7*100/15 = 46.
		volumeSeekBar.setProgress(volumeSeekBar.getMax() * volume / player.getMaxVolume());
		// The percent text uses the player's current volume, not the argument.
		volumePercentText.setText(player.getVolume() * 100 / player.getMaxVolume() + "%");		
	}

	final void setTimeTexts(String cur, String dur) {
		playTimeText.setText(cur);
		totalTimeText.setText(dur);
	}

	// 记录或更新观看记录
	private void saveWatchRecord(String videoId, String userName,
			int currentTime) {
		CourseDatabase courseDatabase = new CourseDatabase(this);
		// Updates the record when one exists for this video and user, otherwise inserts a new one.
		if (courseDatabase.hasPlayRecord(videoId, userName))
			courseDatabase.updatePlayRecord(videoId, userName, currentTime);
		else {
			courseDatabase
					.insertPlayRecord(videoId, userName, currentTime, this);
		}
	}

	/**
	 * Swaps the previous, play and next icons between normal and disabled images and sets their
	 * enabled state along with the volume bar; disabling also clears the title text.
	 */
	void setControlsEnabled(boolean enabled) {
		if (enabled) {
			this.previousButton.setImageResource(R.drawable.player_prev_normal);
			this.playButton.setImageResource(R.drawable.player_pause);
			this.nextButton.setImageResource(R.drawable.player_next_normal);
		} else {
			this.previousButton
					.setImageResource(R.drawable.player_prev_disable);
			this.playButton
					.setImageResource(R.drawable.player_pause_disable);
			this.nextButton.setImageResource(R.drawable.player_next_disable);
			titleNameText.setText("");
		}
		this.previousButton.setEnabled(enabled);
		this.playButton.setEnabled(enabled);
		this.nextButton.setEnabled(enabled);
		this.volumeSeekBar.setEnabled(enabled);
	}

	/**
	 * Each string is one JSON video object. A string that fails to parse is skipped and the rest
	 * are still added, unlike parseChapters, which stops at the first failure.
	 */
	private ArrayList<CourseInfo> parseVideos(
			ArrayList<String> videoStr) {
		ArrayList<CourseInfo> videoInfos = new ArrayList<CourseInfo>();
		for (String vStr : videoStr) {
			JSONObject video;
			try {
				video = new JSONObject(vStr);
				CourseInfo v = new CourseInfo();
				v.setVideoId(video.optString("videoId"));
				v.setVideoName(video.optString("videoName"));
				v.setVideoPath(video.optString("videoPath"));
				videoInfos.add(v);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return videoInfos;
	}

	/**
	 * Only size types 3 and 4 act, and any other value does nothing.
	 */
	void adjustVideoSize(int sizeType) {
		int vWidth = this.player.getVideoWidth();
		int vHeight = this.player.getVideoHeight();
		// The box's width starts from screenHeight and its height from screenWidth.
		int w = screenHeight;
		int h = screenWidth;
		switch (sizeType) {
		case 3: {
			// Without known video dimensions, type 3 uses the whole box.
			if (vWidth > 0 && vHeight > 0) {
				Log.i("MainActivity", "videoWidth:" + vWidth + " videoHeight:"
						+ vHeight);
				// Compares aspect ratios by cross-multiplying. For a 1280x720 box and a 640x480
				// video, 640*720 = 460800 is less than 1280*480 = 614400, so the width shrinks to
				// 720*640/480 = 960 and the height stays 720.
				if (vWidth * h > w * vHeight) {
					h = w * vHeight / vWidth;
				} else if (vWidth * h < w * vHeight) {
					w = h * vWidth / vHeight;
				}
			}
			this.player.setVideoSize(w, h);
			Log.i("videoSizeChange", "mw>" + w + "  mh>" + h);
			if (controlsVisible) {
				this.titlePopup.update(0, 0, screenWidth, 50);
			}
			Log.i("MainActivity", "videoWidth:" + vWidth + " videoHeight:"
					+ vHeight);
			break;
		}
		// Type 4 compares against screenWidth and screenHeight as they are, passes h before w to
		// setVideoSize, and uses 0 by 0 when the ratios are equal or the video size is unknown.
		case 4: {
			if (vWidth > 0 && vHeight > 0) {
				if (vWidth * screenHeight > screenWidth * vHeight) {
					w = screenWidth * vHeight / vWidth;
				} else if (vWidth * screenHeight < screenWidth * vHeight) {
					h = screenHeight * vWidth / vHeight;
				} else {
					w = 0;
					h = 0;
				}
			} else {
				w = 0;
				h = 0;
			}
			this.player.setVideoSize(h, w);
			Log.i("videoSizeChange", "w>" + screenHeight + "  h>" + screenWidth);
			if (controlsVisible) {
				this.titlePopup.update(0, 0, screenWidth, 50);
			}

			// Also puts the window into full screen.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		}
		default:
			break;
		}
	}
	
	private Drawable getDrawableById(int resid) {
		return this.getResources().getDrawable(resid);
	}

	/**
	 * Must run after setContentView and initScreenSize, since it looks up views in the layout and
	 * sizes the control popup and surface from the static screen fields.
	 */
	private void initViews() {
		controlView = LayoutInflater.from(this).inflate(
				R.layout.videocontrol, null);
		controlView.getBackground().setAlpha(200);
		// Width comes from screenHeight and the height is a fixed 50.
		controlPopup = new PopupWindow(controlView, screenHeight, 50);
		titleView = LayoutInflater.from(this).inflate(R.layout.title,
				null);
		// Created without a size; showControls and adjustVideoSize size it later through update.
		titlePopup = new PopupWindow(titleView);

		// Runs VideoIdleHandler when this thread's message queue next goes idle.
		Looper.myQueue().addIdleHandler(new VideoIdleHandler(this));
		backButton = (ImageButton) titleView.findViewById(R.id.imageBack);
		backButton.setOnClickListener(this);
		titleNameText = (TextView) titleView.findViewById(R.id.videoName);
		titleNameText.setText("正在播放:" + videoName);
		volumePercentText = (TextView) titleView
				.findViewById(R.id.volumnSize);
		volumeSeekBar = (SeekBar) titleView.findViewById(R.id.seekBar1);
		volumeButton = (ImageButton) titleView.findViewById(R.id.imgVolumn);
		volumeSeekBar.setOnSeekBarChangeListener(new VideoVolumeSeekListener(this));
		volumeButton.setOnClickListener(this);
		previousButton = (ImageButton) controlView
				.findViewById(R.id.imagePrevious);
		playButton = (ImageButton) controlView.findViewById(R.id.imagePlay);
		nextButton = (ImageButton) controlView.findViewById(R.id.imageNext);
		videoListButton = (ImageButton) controlView
				.findViewById(R.id.imageVideoList);
		previousButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		videoListButton.setOnClickListener(this);

		// Comes after setOnClickListener, which would turn clickable back on. With zero or one
		// video, previous and next stay unclickable.
		if (videoItems.size() <= 1) {
			previousButton.setClickable(false);
			nextButton.setClickable(false);
		}
		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView);
		loadingLayout = (RelativeLayout) findViewById(R.id.videoloadingLayout);
		playTimeText = (TextView) controlView.findViewById(R.id.playTime);
		totalTimeText = (TextView) controlView.findViewById(R.id.totalTime);
		progressSeekBar = (SeekBar) controlView.findViewById(R.id.seekBar);
		// The minimum height takes screenWidth and the minimum width takes screenHeight.
		surfaceView.setMinimumHeight(screenWidth);
		surfaceView.setMinimumWidth(screenHeight);
		progressSeekBar.setOnSeekBarChangeListener(new VideoProgressSeekListener(this));

		this.gestureDetector = new GestureDetector(this, new VideoTapListener(this));
		Log.i("MainActivity", "width:" + screenHeight + "height:" + screenWidth);
	}

	/**
	 * Changes both the background and the icon, so the button shows play while paused and pause
	 * while playing.
	 */
	private void togglePlayPause() {
		if (player.isPlaying()) {
			player.pausePlayback();
			this.playButton
					.setBackgroundDrawable(getDrawableById(R.drawable.play_button));
			this.playButton.setImageResource(R.drawable.player_play);
		} else {
			player.resumePlayback();
			this.playButton
					.setBackgroundDrawable(getDrawableById(R.drawable.pause_button));
			this.playButton.setImageResource(R.drawable.player_pause);
		}
	}

	/**
	 * popupHeight is a quarter of the display height, e.g. 720 gives 180.
	 */
	private void initScreenSize() {
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		VideoActivity.screenHeight = display.getHeight();
		VideoActivity.screenWidth = display.getWidth();
		VideoActivity.popupHeight = VideoActivity.screenHeight / 4;
	}

	/**
	 * Brings both popups back to full size and marks the controls visible.
	 */
	final void showControls() {
		this.controlPopup.update(0, 0, screenWidth, popupHeight);
		this.titlePopup.update(0, 0, screenWidth, 50);
		controlsVisible = true;
	}

	/**
	 * Shrinks the popups to zero size instead of dismissing them, so showControls can restore them
	 * with update; does nothing while the control popup is not showing.
	 */
	final void hideControls() {
		if (this.controlPopup.isShowing()) {
			this.controlPopup.update(0, 0, 0, 0);
			this.titlePopup.update(0, 0, screenWidth, 0);
			controlsVisible = false;
		}
	}
	
	/**
	 * Posts message 1 to hideHandler after 5000 ms; cancelHide removes every pending message 1.
	 */
	final void scheduleHide() {
		this.hideHandler.sendEmptyMessageDelayed(1, 5000L);
	}
		
	final void cancelHide() {
		this.hideHandler.removeMessages(1);
	}

	/**
	 * Saves the player's current video and position as the watch record, then finishes; the title
	 * bar's back button also goes through here.
	 */
	@Override
	public void onBackPressed() {
		String videoId = player.getVideoId();
		int currentTime = player.getCurrentPosition();
		saveWatchRecord(videoId, this.userName, currentTime);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack: {
			onBackPressed();
			break;
		}
		// The list popup is sized to 60% of each screen dimension, e.g. a width of 1280 gives 768.
		case R.id.imageVideoList: {
			this.playButton.setImageResource(R.drawable.player_pause);
			player.showPlaylistPopup(VideoActivity.screenWidth * 6 / 10, VideoActivity.screenHeight * 6 / 10);
			break;
		}
		case R.id.imagePrevious: {
			if (player.getVideoUrl().startsWith("http")) {
				// Previous steps through videoItems, while next uses the player's own videoList.
				this.player.playPrevious(videoItems);
			} else {
				this.player.playPrevious(videoItems);
			}

			break;
		}
		case R.id.imagePlay: {
			togglePlayPause();
			break;
		}
		case R.id.imageNext: {
			if (player.getVideoUrl().startsWith("http")) {
				this.player.playNext(player.videoList);
			} else {
				player.playNext(player.videoList);
			}

			break;
		}
		// Unmuting restores the seek bar from savedVolume; muting stores the volume first, then
		// zeroes the bar and the percent text.
		case R.id.imgVolumn: {
			if (this.player.isMuted()) {
				this.player.setMuted(false);
				updateVolumeProgress(savedVolume);
				this.volumeButton.setImageResource(R.drawable.volume);
				this.volumeButton.getBackground().setAlpha(0);
			} else {
				savedVolume = this.player.getVolume();
				this.player.setMuted(true);
				this.volumeSeekBar.setProgress(0);
				this.volumePercentText.setText("0%");
				this.volumeButton.setImageResource(R.drawable.mute);
				this.volumeButton.getBackground().setAlpha(0);
			}
			break;
		}
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		Log.i("MainActivity", "oncreate...");
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏显示
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The screen size must be known before initViews, which sizes the popups and surface from
		// it.
		initScreenSize();
		Intent intent = getIntent();

		this.videoId = intent.getStringExtra("videoId");
		this.videoName = intent.getStringExtra("videoName");
		this.userName = intent.getStringExtra("userName");
		this.startTime = intent.getIntExtra("currentTime", 0);
		// 判断是否存在传递过来的列表数据
		Bundle bundle = intent.getBundleExtra("bundle");
		// Without a bundle, the playlist and chapters stay empty.
		if (bundle != null) {			
			this.videoStrings = bundle.getStringArrayList("videoStrList");
			this.chapterStrings = bundle.getStringArrayList("ChapterStrList");
			this.videoItems = parseVideos(videoStrings);
			this.chapterList = parseChapters(chapterStrings);
		}
		// A missing name gets a fixed placeholder text.
		if (this.videoName == null)
			this.videoName = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		this.videoUrl = intent.getStringExtra("videoUrl");
		initViews();
	}

	@Override
	protected void onDestroy() {
		Log.i("MainActivity", "onDestroy...");
		if (!this.player.getVideoUrl().startsWith("http")) {

		}
		// The player is released before the popups are dismissed.
		this.player.releasePlayer();
		titlePopup.dismiss();
		controlPopup.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.i("MainActivity", "onPause...");
		// Stored before pausing so the next onResume can hand it back as the player's
		// startPosition.
		startTime = player.getCurrentPosition();
		player.stopProgressTimer();
		this.player.pausePlayback();

		this.playButton.setImageResource(R.drawable.player_play);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		super.onPause();
	}

	@Override
	protected void onResume() {

		// The first resume creates the player, after onCreate has found the views; later resumes
		// only restart its progress timer.
		if (player == null) {
			player = new VideoPlayer(this, surfaceView,
					this.loadingLayout, this.progressSeekBar, this.videoId,
					this.videoName, this.videoUrl, this.userName,
					this.playerHandler, this.videoItems, this.chapterList);
			// Shows the player's initial volume on the seek bar.
			updateVolumeProgress(player.getVolume());
		} else {
			player.startProgressTimer();
		}
		player.startPosition = this.startTime;
		Log.i("MainActivity", "onresume");
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the gesture detector, whose listener handles taps.
		return this.gestureDetector.onTouchEvent(event);
	}

}
