/*
 * Plays lectures of the first class through VideoActivity on Robolectric's shadow media player. It
 * checks the shown times, the controls in the two popups, the volume, the saved play position and
 * the play-records screen that resumes from it. Before each test, each path the stub lists under
 * courses is registered as a ten-minute file, and after each test the default time zone is put
 * back. In the helpers, firstClass opens the lecture tree, play taps a lecture, agrees to mobile
 * data and raises the surface, and runFor advances the main looper's clock.
 */
package com.gardetor.activity;

import static com.gardetor.activity.MyCourseTest.menu;
import static com.gardetor.activity.MyCourseTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import com.gardetor.AppTest;
import com.gardetor.app.DatabaseHelper;
import com.gardetor.app.HttpHelper;

/** Playing a lecture of my courses, and resuming it from the play records. */
public class PlaybackTest extends AppTest {
	private final TimeZone zone = TimeZone.getDefault();

	/** The phone's player knows every lecture file of the stub: ten minutes each. */
	@Before
	public void media() {
		for (Iterator<String> paths = server.data("courses").optJSONObject("files").keys(); paths.hasNext();) {
			// Each path is joined to the stub's base address to form the data source the player
			// gets; 200 is the shadow player's preparation delay in milliseconds.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base() + paths.next()),
					new ShadowMediaPlayer.MediaInfo(600000, 200));
		}
	}

	static MyCourseListActivity firstClass(MainActivity main) {
		MyCourseActivity my = menu(main, 0, MyCourseActivity.class);
		waitUntil(() -> my.getListView().getAdapter() != null);
		tap(my.getListView(), 0);
		return MyCourseTest.lectures(my);
	}

	/** Taps a lecture (the first chapter is open), agrees to play over mobile data, and plays. */
	static VideoActivity play(MyCourseListActivity list, int flatPosition) {
		// With the first chapter open, flat positions count the group row too, so 0 is the
		// chapter, 1 its first lecture and 2 its second.
		tap(list.expandableList, flatPosition);
		click(DialogInterface.BUTTON_POSITIVE, "是否使用3G网络播放");
		return surface(next(list, VideoActivity.class), true);
	}

	/** The phone creates (or destroys) the video surface, as when the screen shows (or leaves). */
	static VideoActivity surface(VideoActivity video, boolean created) {
		org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video.surfaceView).getFakeSurfaceHolder();
		// The callbacks are copied before being called, so a callback that adds or removes itself
		// does not disturb the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			if (created) {
				callback.surfaceCreated(holder);
			} else {
				callback.surfaceDestroyed(holder);
			}
		}
		if (created) {
			// Only creating the surface waits for playback; destroying it leaves the player alone.
			waitUntil(() -> video.player.isPlaying());
		}
		return video;
	}

	static void click(int button, String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title is checked first, so the click never lands on a different dialog from the one
		// the step expects.
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
	}

	/** Lets the player run for a while and waits for the time shown to follow it. */
	static void runFor(VideoActivity video, int seconds) {
		int from = video.player.getCurrentPosition();
		// Advancing the main looper's clock runs both the shadow player and the screen's timed
		// updates.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		waitUntil(() -> video.playTimeText.getText().toString().equals(video.player.getPositionText()));
		// Running 65 seconds from 0, for example, needs a position of 65000 ms or more.
		assertTrue(video.player.getCurrentPosition() >= from + seconds * 1000);
	}

	/** Touches a bar at a fraction of its track, as a finger does. */
	static void touch(View bar, float fraction) {
		// Maps the fraction onto the track between the paddings: for a 100 px bar with 10 px
		// padding each side, 0.5 gives 10 + 0.5 of 80 = 50.
		float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		long now = SystemClock.uptimeMillis();
		// Sends a down and an up at the same point, 100 ms apart, 5 px from the top.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, 5, 0));
	}

	static String shown(VideoActivity video) {
		return video.playTimeText.getText().toString();
	}

	static View control(VideoActivity video, int id) {
		View view = video.controlPopup.getContentView().findViewById(id);
		// A control is found in either the control popup or the title popup, and the control popup
		// is searched first.
		return view != null ? view : video.titlePopup.getContentView().findViewById(id);
	}

	/** Presses a control and checks what the title bar then says is playing, from the start. */
	static void press(VideoActivity video, int id, String dialogTitle, String playing) {
		control(video, id).performClick();
		if (dialogTitle != null) {
			click(DialogInterface.BUTTON_POSITIVE, dialogTitle);
		}
		waitUntil(() -> video.player.isPlaying());
		assertEquals("正在播放：" + playing, video.titleNameText.getText().toString());
		// A position under five seconds shows that the new lecture started from the beginning
		// instead of keeping the old one's place.
		assertTrue(video.player.getCurrentPosition() < 5000);
	}

	/** The zone a test chose is the next test's no longer. */
	@After
	public void zone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void playsALectureWithItsChapterAndSavesThePositionOnBack() {
		// times shown are durations: a zone half an hour off UTC leaves their minutes alone
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		VideoActivity video = play(firstClass(login("student", "123456")), 2);
		assertEquals("正在播放:1.2 会计要素", video.titleNameText.getText().toString());
		assertEquals(2, video.player.videoList.size());
		runFor(video, 65);
		// After 65 seconds the time reads 01:05, and the total matches the registered ten minutes.
		assertTrue(shown(video).startsWith("01:"));
		assertEquals("10:00", video.totalTimeText.getText().toString());

		control(video, R.id.imagePlay).performClick();
		// Clicking play while playing pauses, so ten idle seconds must leave the position
		// unchanged.
		int paused = video.player.getCurrentPosition();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(paused, video.player.getCurrentPosition());
		control(video, R.id.imagePlay).performClick();
		runFor(video, 10);
		Instrumentation phone = ShadowInstrumentation.getInstrumentation();
		// Pausing, destroying the surface, resuming and recreating it mirrors leaving the screen
		// and coming back. Playback must restart no earlier than the paused point.
		phone.callActivityOnPause(video);
		surface(video, false);
		phone.callActivityOnResume(video);
		surface(video, true);
		assertTrue(video.player.getCurrentPosition() >= paused);
		runFor(video, 10);

		// Half of a ten-minute track is 300000 ms, so one second later the time starts with 05:.
		touch(control(video, R.id.seekBar), 0.5f);
		runFor(video, 1);
		assertTrue(shown(video).startsWith("05:"));

		// Crossing between chapters, in either direction, asks through the 选择章节 dialog; moving
		// inside a chapter does not.
		press(video, R.id.imageNext, "选择章节", "2.1 货币资金");
		control(video, R.id.imageNext).performClick();
		// Pressing next at the last lecture only shows a toast, and pressing previous at the first
		// lecture does the same.
		assertEquals("已经是最后一节的视频内容！", ShadowToast.getTextOfLatestToast());
		press(video, R.id.imagePrevious, "选择章节", "1.2 会计要素");
		press(video, R.id.imagePrevious, null, "1.1 会计概念");
		control(video, R.id.imagePrevious).performClick();
		assertEquals("已经是第一节的视频内容！", ShadowToast.getTextOfLatestToast());
		press(video, R.id.imageNext, null, "1.2 会计要素");
		control(video, R.id.imageVideoList).performClick();
		ListView playlist = (ListView) shadowOf(video.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.videoList);
		assertEquals(2, playlist.getAdapter().getCount());
		tap(playlist, 0);
		waitUntil(() -> video.player.isPlaying());
		assertEquals("正在播放：1.1 会计概念", video.titleNameText.getText().toString());

		AudioManager audio = (AudioManager) video.getSystemService(Context.AUDIO_SERVICE);
		touch(video.volumeSeekBar, 0.6f);
		// The asserted volumes, 9 at 60% and 3 at 20%, fit a music stream of 15 steps: 0.6 of 15
		// is 9 and 0.2 of 15 is 3.
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("60%", video.volumePercentText.getText().toString());
		touch(video.volumeSeekBar, 0.2f);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("20%", video.volumePercentText.getText().toString());
		control(video, R.id.imgVolumn).performClick();
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		assertEquals("0%", video.volumePercentText.getText().toString());

		runFor(video, 20);
		int position = video.player.getCurrentPosition();
		control(video, R.id.imageBack).performClick();
		assertTrue(video.isFinishing());
		// The record is read straight from PlayrecordTab for lecture 30101 and this user, and it
		// must hold the exact position at the back press.
		Cursor saved = new DatabaseHelper(video).getReadableDatabase().rawQuery(
				"select currenttime from PlayrecordTab where courseid=30101 and username='student'", null);
		assertTrue(saved.moveToFirst());
		assertEquals(position, saved.getInt(0));
	}

	@Test
	public void playRecordsListTheLatestAndResumeAtTheSavedPosition() {
		MainActivity main = login("student", "123456");
		VideoActivity video = play(firstClass(main), 2);
		runFor(video, 95);
		int position = video.player.getCurrentPosition();
		control(video, R.id.imageBack).performClick();

		// Cell 4 of the main menu opens the play records, which after this one play hold a single
		// row.
		PlayrecordActivity records = menu(main, 4, PlayrecordActivity.class);
		View row = records.getListView().getAdapter().getView(0, null, records.getListView());
		assertEquals(1, records.getListView().getAdapter().getCount());
		// The class, chapter, lecture and reached time come from four views, joined with no
		// separator.
		assertEquals("初级会计实务>第一章 总论1.2 会计要素已学习到：" + video.player.formatTime(position), text(row, R.id.classnamelab)
				+ text(row, R.id.grouplab) + text(row, R.id.coursenamelab) + text(row, R.id.currentTimeLab));
		// Only the form of the study time is checked, a date and a time to the second, because its
		// value depends on the clock.
		assertTrue(text(row, R.id.palytimelab).matches("学习时间:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		tap(records.getListView(), 0);
		VideoActivity resumed = surface(next(records, VideoActivity.class), true);
		assertEquals("正在播放:1.2 会计要素", resumed.titleNameText.getText().toString());
		assertTrue(resumed.player.getCurrentPosition() >= position);
		assertEquals(2, resumed.player.videoList.size());
	}

	@Test
	public void aLostSessionIsRenewedWhenALectureIsTapped() {
		MyCourseListActivity list = firstClass(login("student", "123456"));
		// With the session lost, tapping a lecture logs in again, as the 登录成功 toast shows, and
		// afterwards the stub reports the session online.
		HttpHelper.sessionValue = "GONE";
		play(list, 1);
		waitUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("True", HttpHelper.get(server.base() + "/search/shoujiapp/memberlogin.asp?act=checkonline"));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
