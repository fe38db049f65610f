package com.gardetor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import com.gardetor.AppTest;
import com.gardetor.app.AppUtils;
import com.gardetor.db.CourseDatabase;
import com.gardetor.download.DownloadTask;
import com.gardetor.model.DownloadInfo;
import com.gardetor.model.FileRecord;
import com.gardetor.service.DownloadService;

/** Downloads of lectures (issue 5): fetch, pause and resume, the finished list and playing, deleting, opening. */
public class DownloadTest extends AppTest {
	private static final String BIG = "/files/kc/30101.mp4";
	private static final String SMALL = "/files/kc/30103.mp4";
	private File dir;
	private ServiceController<DownloadService> service;
	private int startId;
	private MainActivity main;

	@Before
	public void phone() throws Exception {
		DownloadService.downloadingTasks.clear();
		dir = Files.createTempDirectory("down").toFile();
		// a mounted SD card with room, on Wi-Fi
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void stopTasks() {
		for (DownloadTask task : DownloadService.downloadingTasks.values()) {
			task.pause();
		}
		DownloadService.downloadingTasks.clear();
		for (File file : dir.listFiles()) {
			file.delete();
		}
		dir.delete();
	}

	/** Logs in with the download folder in a temporary one and opens my courses. */
	private MyCourseActivity myCourses() {
		main = login("student", "123456");
		main.getSharedPreferences("settingfile", 0).edit().putString("setDownfilepath", dir + "/").commit();
		MyCourseActivity my = MyCourseTest.menu(main, 0, MyCourseActivity.class);
		waitUntil(() -> my.getListView().getAdapter() != null);
		return my;
	}

	/** Opens a class of the list and turns on its download mode. */
	private static MyCourseListActivity downloadMode(ListActivity from, int position) {
		MyCourseTest.tap(from.getListView(), position);
		MyCourseListActivity list = next(from, MyCourseListActivity.class);
		waitUntil(() -> !list.progressDialog.isShowing());
		list.downloadToLayout.performClick();
		return list;
	}

	/** Taps a row of the expanded lecture tree (1, 2: chapter 1; 3 opens chapter 2, then 4) in download mode. */
	private static DownloadActivity tap(MyCourseListActivity list, int flatPosition) {
		list.expandableList.performItemClick(null, flatPosition, 0);
		return next(list, DownloadActivity.class);
	}

	/** Hands the service the next intent the app started it with, as the system does. */
	private void feed() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
		if (service == null) {
			service = Robolectric.buildService(DownloadService.class, intent).create();
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = intent.getComponent();
			shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
					.setServices(Collections.singletonList(info));
		}
		service.get().onStartCommand(intent, 0, ++startId);
	}

	/**
	 * Runs the main looper one message at a time until the condition holds: running downloads keep posting
	 * progress, so running it until it is empty (as setup() and waitUntil do) can last as long as they do.
	 */
	private static void step(BooleanSupplier condition) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (long end = System.currentTimeMillis() + 60000; !condition.getAsBoolean();) {
			assertTrue("condition not met in time", System.currentTimeMillis() < end);
			if (looper.isIdle()) {
				Thread.sleep(10);
				ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			} else {
				looper.runOneTask();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T page(DownloadActivity down, int index) {
		return (T) down.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String row(DowningFragment downing, int index, int id) {
		View row = downing.listView.getChildAt(index);
		return row == null ? "" : text(row, id);
	}

	private static Notification notification() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	private static String notice(int id) {
		return text(notification().contentView.apply(RuntimeEnvironment.getApplication(), null), id);
	}

	private File file(String name) {
		return new File(dir, name);
	}

	/** Completed bytes of each block of a running or paused download, from DownloadTab. */
	private int[] blocks(String path) {
		List<?> blocks = new CourseDatabase(RuntimeEnvironment.getApplication()).getDownloadBlocks(server.base() + path);
		return blocks.stream().mapToInt(b -> ((DownloadInfo) b).getCompleteSize()).toArray();
	}

	/** The downloaded file is the stub's file behind the app's header, the displaced first bytes at its end. */
	private static byte[] assertHeadered(File file, byte[] original) throws Exception {
		byte[] bytes = Files.readAllBytes(file.toPath());
		int header = bytes.length - original.length;
		assertTrue(header > 6);
		assertArrayEquals(new byte[] {7, 0x38, 0x6a, 0x65, 0x6e}, Arrays.copyOf(bytes, 5));
		assertArrayEquals(Arrays.copyOf(original, header), Arrays.copyOfRange(bytes, original.length, bytes.length));
		assertArrayEquals(Arrays.copyOfRange(original, header, original.length),
				Arrays.copyOfRange(bytes, header, original.length));
		return bytes;
	}

	/** How many descriptors this process holds open on the file. */
	private static int handles(File file) throws Exception {
		int count = 0;
		for (File fd : new File("/proc/self/fd").listFiles()) {
			count += fd.getCanonicalPath().equals(file.getCanonicalPath()) ? 1 : 0;
		}
		return count;
	}

	private static void assertFinishedPage(DownloadActivity down) {
		assertEquals(1, ((ViewPager) down.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(((RadioButton) down.findViewById(R.id.downfinishBtn)).isChecked());
	}

	@Test
	public void downloadsALecture() throws Exception {
		MyCourseListActivity list = downloadMode(myCourses(), 0);
		DownloadActivity down = tap(list, 1);
		feed();
		DowningFragment downing = page(down, 0);
		DownFinishFragment finished = page(down, 1);
		assertEquals(1, downing.listView.getAdapter().getCount());
		assertEquals("1.1 会计概念", row(downing, 0, R.id.filenameLab));
		// the row's percentage and sizes move while the file comes in
		step(() -> !row(downing, 0, R.id.fileFininshProgressLab).equals("00%"));
		String part = row(downing, 0, R.id.finishSizeTextView);
		assertTrue(part, part.endsWith("/2.0MB") && !part.startsWith("2.0MB"));
		assertEquals("正在下载：1", notice(R.id.downingnum));
		// at the end the row moves to the finished tab
		step(() -> downing.downloadList.isEmpty());
		step(() -> finished.listView.getAdapter().getCount() == 1);
		assertEquals(0, downing.listView.getAdapter().getCount());
		assertEquals("1.1 会计概念", ((FileRecord) finished.listView.getAdapter().getItem(0)).getFileName());
		assertEquals("正在下载：0", notice(R.id.downingnum));
		assertEquals("已完成：1", notice(R.id.finishnum));
		assertHeadered(file("1.1 会计概念30101.mp4"), server.file(BIG));
	}

	@Test
	public void startsALectureWithQuotesInItsName() throws Exception {
		server.data("courses").getJSONObject("classes").getJSONObject("301").getJSONArray("new").getJSONObject(0)
				.getJSONArray("lectures").getJSONObject(0).put("name", "1.1 \"会计\"概念");
		DowningFragment downing = page(tap(downloadMode(myCourses(), 0), 1), 0);
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
		assertEquals("1.1 \"会计\"概念", row(downing, 0, R.id.filenameLab));
	}

	/** Puts the three lectures of the class in the downloading list and starts them: two run at once, the third waits. */
	private DowningFragment downloadThree(MyCourseListActivity list) throws Exception {
		tap(list, 1);
		tap(list, 2);
		list.expandableList.performItemClick(null, 3, 0);
		DowningFragment downing = page(tap(list, 4), 0);
		assertEquals(3, downing.listView.getAdapter().getCount());
		feed();
		feed();
		// (the looper stays still here: it is the one that would let a finished task go)
		for (long end = System.currentTimeMillis() + 60000; DownloadService.downloadingTasks.values().stream()
				.filter(DownloadTask::isDownloading).count() < 2;) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		feed();
		return downing;
	}

	@Test
	public void pausesAndResumesWithinTheLimit() throws Exception {
		DowningFragment downing = downloadThree(downloadMode(myCourses(), 0));
		assertEquals("正在下载：2", notice(R.id.downingnum));
		assertEquals("等待下载：1", notice(R.id.loadingnum));
		step(() -> row(downing, 2, R.id.fileDownText).equals("等待"));
		assertEquals("下载中", row(downing, 0, R.id.fileDownText));
		// the row's button pauses the first one in the middle
		step(() -> blocks(BIG).length == 2 && Arrays.stream(blocks(BIG)).allMatch(done -> done >= 8192));
		toggle(downing, 0, "暂停");
		// it stays paused while the others finish
		step(() -> downing.downloadList.size() == 1);
		assertTrue(DownloadService.downloadingTasks.get(server.base() + BIG).isPaused());
		assertTrue(Arrays.stream(blocks(BIG)).sum() < 2097152);
		String size = row(downing, 0, R.id.finishSizeTextView);
		assertFalse(size, size.startsWith("2.0MB"));
		// its button resumes it: what it had is kept (a byte marked meanwhile stays), the rest comes in
		RandomAccessFile raf = new RandomAccessFile(file("1.1 会计概念30101.mp4"), "rw");
		raf.seek(4096);
		byte mark = (byte) ~raf.readByte();
		raf.seek(4096);
		raf.write(mark);
		raf.close();
		toggle(downing, 0, "下载中");
		step(() -> downing.downloadList.isEmpty());
		byte[] original = server.file(BIG);
		original[4096] = mark;
		assertHeadered(file("1.1 会计概念30101.mp4"), original);
	}

	@Test
	public void queuesMoreStartsThanAListHoldsWithoutBlocking() throws Exception {
		downloadThree(downloadMode(myCourses(), 0));
		// (the start threads post notifications of their own: let them finish first)
		for (long end = System.currentTimeMillis() + 60000; Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getClass().getSimpleName().equals("DownloadThread"));) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		// rows deleted while they wait stay queued, so more starts than a list's eight can wait at the limit
		// (a thread stands in for the main thread, so that a blocked start fails the test instead of hanging it)
		Thread starts = new Thread(() -> {
			for (int k = 0; k < 8; k++) {
				service.get().onStartCommand(new Intent().putExtra("flag", "startDownload").putExtra("userName", "student")
						.putExtra("filename", "x").putExtra("fileid", "9" + k)
						.putExtra("fileurl", server.base() + "/files/kc/9" + k + ".mp4"), 0, ++startId);
			}
		});
		starts.setDaemon(true);
		starts.start();
		starts.join(20000);
		assertFalse("a start blocked", starts.isAlive());
		assertEquals("等待下载：9", notice(R.id.loadingnum));
	}

	@Test
	@Config(qualifiers = "h240dp")
	public void rowsOffTheScreenKeepTheirOwnState() throws Exception {
		// three lectures of 2 MB
		server.data("courses").getJSONObject("files").put("/files/kc/30102.mp4", 2097152).put(SMALL, 2097152);
		DowningFragment downing = downloadThree(downloadMode(myCourses(), 0));
		// two rows show; scrolled down, the first is off the screen
		ListView rows = downing.listView;
		assertEquals(1, rows.getLastVisiblePosition());
		rows.setSelection(2);
		rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
		rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
		assertEquals(1, rows.getFirstVisiblePosition());
		step(() -> ((FileRecord) downing.downloadList.get(2)).getStatus() != -1
				&& ((FileRecord) downing.downloadList.get(0)).getFinishedSize() > 0);
		// each row on the screen shows its own lecture, state and sizes
		String[] states = { "暂停", "等待", "下载中" };
		for (int k = 0; k < rows.getChildCount(); k++) {
			FileRecord record = (FileRecord) downing.downloadList.get(rows.getFirstVisiblePosition() + k);
			assertEquals(record.getFileName() + "|" + states[record.getStatus() + 1] + "|" + (record.getFileSize() == 0
					? "0B/0M" : AppUtils.formatSize(record.getFinishedSize()) + "/" + AppUtils.formatSize(record.getFileSize())),
					row(downing, k, R.id.filenameLab) + "|" + row(downing, k, R.id.fileDownText) + "|"
							+ row(downing, k, R.id.finishSizeTextView));
		}
		// and all three come in to the end
		step(() -> downing.downloadList.isEmpty());
	}

	/** Downloads the small lecture of chapter 2 to its end. */
	private DownloadActivity downloadSmall(MyCourseListActivity list) throws Exception {
		list.expandableList.performItemClick(null, 3, 0);
		DownloadActivity down = tap(list, 4);
		feed();
		step(() -> ((DowningFragment) page(down, 0)).downloadList.isEmpty());
		return down;
	}

	@Test
	public void listsAndPlaysFinishedDownloads() throws Exception {
		MyCourseListActivity list = downloadMode(myCourses(), 0);
		downloadSmall(list);
		list.findViewById(R.id.MyfileDown_layout_btn).performClick();
		DownloadActivity mine = next(list, DownloadActivity.class);
		assertFinishedPage(mine);
		DownFinishFragment finished = page(mine, 1);
		assertEquals(1, finished.listView.getAdapter().getCount());
		View item = finished.listView.getAdapter().getView(0, null, finished.listView);
		assertEquals("2.1 货币资金", text(item, R.id.filenameLab));
		// a tap plays the local file: the player gets it without the header, which is put back after
		File file = file("2.1 货币资金30103.mp4");
		byte[] stored = assertHeadered(file, server.file(SMALL));
		byte[][] played = new byte[1][];
		DataSource[] source = new DataSource[1];
		ShadowMediaPlayer.setMediaInfoProvider(given -> {
			source[0] = given;
			try {
				played[0] = Files.readAllBytes(file.toPath());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
		MyCourseTest.tap(finished.listView, 0);
		VideoActivity video = next(mine, VideoActivity.class);
		SurfaceHolder holder = video.surfaceView.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(video.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertArrayEquals(server.file(SMALL), Arrays.copyOf(played[0], server.file(SMALL).length));
		assertArrayEquals(stored, Files.readAllBytes(file.toPath()));
		assertEquals(0, handles(file));
		// Back saves the position; the play records resume the local file there
		waitUntil(() -> video.player.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		int position = video.player.getCurrentPosition();
		assertTrue(position >= 20000);
		PlaybackTest.control(video, R.id.imageBack).performClick();
		played[0] = null;
		PlayrecordActivity records = MyCourseTest.menu(main, 4, PlayrecordActivity.class);
		assertEquals(1, records.getListView().getAdapter().getCount());
		MyCourseTest.tap(records.getListView(), 0);
		VideoActivity resumed = PlaybackTest.surface(next(records, VideoActivity.class), true);
		assertEquals(DataSource.toDataSource(file.getPath()), source[0]);
		assertArrayEquals(server.file(SMALL), Arrays.copyOf(played[0], server.file(SMALL).length));
		assertArrayEquals(stored, Files.readAllBytes(file.toPath()));
		int resumedAt = resumed.player.getCurrentPosition();
		assertTrue(resumedAt + " from " + position, resumedAt >= position && resumedAt < position + 5000);
	}

	/** Clicks a downloading row's pause/resume button and hands the service what it sends. */
	private void toggle(DowningFragment downing, int index, String shows) throws Exception {
		downing.listView.getChildAt(index).findViewById(R.id.fileDownBtn).performClick();
		feed();
		step(() -> row(downing, index, R.id.fileDownText).equals(shows));
	}

	@Test
	public void deletesDownloadedAndRunningLectures() throws Exception {
		MyCourseListActivity list = downloadMode(myCourses(), 0);
		downloadSmall(list);
		DownloadActivity down = tap(list, 1);
		DowningFragment downing = page(down, 0);
		feed();
		step(() -> row(downing, 0, R.id.finishSizeTextView).contains("kB/"));
		toggle(downing, 0, "暂停");
		down.findViewById(R.id.delbtn).performClick();
		Intent opened = shadowOf(down).getNextStartedActivity();
		ActivityController<DelfileActivity> screen = Robolectric.buildActivity(DelfileActivity.class, opened).setup();
		DelfileActivity del = screen.get();
		ListView files = del.fileList;
		assertEquals(2, files.getAdapter().getCount());
		View first = files.getAdapter().getView(0, null, files);
		assertEquals("1.1 会计概念", text(first, R.id.courseNameLab));
		assertEquals("正在下载", text(first, R.id.stateLab));
		assertEquals("已下载", text(files.getAdapter().getView(1, null, files), R.id.stateLab));
		// meanwhile the download goes on again from the notification's screen, and the screen learns it runs
		screen.pause();
		notification().contentIntent.send();
		DownloadActivity mine = next(del, DownloadActivity.class);
		assertEquals("Ad", mine.getIntent().getStringExtra("type"));
		toggle(page(mine, 0), 0, "下载中");
		screen.resume();
		step(() -> ((FileRecord) del.files.get(0)).getStatus() == 1);
		// select all and delete
		del.selectAllCheck.performClick();
		assertEquals(Arrays.asList(true, true), del.fileAdapter.checkedStates);
		del.delButton.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除这2个文件", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the running one is stopped through the service
		step(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		feed();
		step(() -> !del.progressDialog.isShowing());
		assertEquals(0, files.getAdapter().getCount());
		assertTrue(DownloadService.downloadingTasks.get(server.base() + BIG).isPaused());
		assertEquals(0, blocks(BIG).length);
		assertFalse(file("1.1 会计概念30101.mp4").exists());
		assertFalse(file("2.1 货币资金30103.mp4").exists());
		// my downloads no longer show them
		list.findViewById(R.id.MyfileDown_layout_btn).performClick();
		DownloadActivity local = next(list, DownloadActivity.class);
		assertEquals(0, ((DowningFragment) page(local, 0)).listView.getAdapter().getCount());
		assertEquals(0, ((DownFinishFragment) page(local, 1)).listView.getAdapter().getCount());
	}

	@Test
	public void opensMyDownloadsOnlineAndOffline() throws Exception {
		MyCourseActivity my = myCourses();
		my.findViewById(R.id.MyfileDown_layout_btn).performClick();
		assertFinishedPage(next(my, DownloadActivity.class));
		// a combined class: its screen opens them too; its part 304 may not be downloaded yet
		MyCourseTest.tap(my.getListView(), 2);
		MyCourseZhuheActivity zuhe = next(my, MyCourseZhuheActivity.class);
		waitUntil(() -> zuhe.getListView().getAdapter() != null);
		zuhe.findViewById(R.id.MyfileDown_layout_btn).performClick();
		assertFinishedPage(next(zuhe, DownloadActivity.class));
		MyCourseListActivity refused = downloadMode(zuhe, 0);
		assertEquals("该课程在7天保退服务中，尚不能下载", ShadowToast.getTextOfLatestToast());
		assertEquals("0", refused.currentVersionMode);
		// offline, only the finished page is there, with what was downloaded
		downloadSmall(downloadMode(my, 0));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.usernameText)).setText("student");
		((EditText) login.findViewById(R.id.pwdText)).setText("123456");
		login.findViewById(R.id.login2Btn).performClick();
		MyCourseActivity offline = MyCourseTest.menu(next(login, MainActivity.class), 0, MyCourseActivity.class);
		offline.findViewById(R.id.MyfileDown_layout_btn).performClick();
		DownloadActivity local = next(offline, DownloadActivity.class);
		assertEquals(1, ((ViewPager) local.findViewById(R.id.pager)).getAdapter().getCount());
		DownFinishFragment finished = page(local, 0);
		assertEquals(1, finished.listView.getAdapter().getCount());
		assertFalse(local.findViewById(R.id.downingBtn).isClickable());
	}

	@Test
	public void refusesWithoutACardOrRoomAndStopsOnAMissingFile() throws Exception {
		MyCourseListActivity list = downloadMode(myCourses(), 0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		tap(list, 1);
		assertEquals("SD卡异常", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
		tap(list, 1);
		assertEquals("SD卡内存不足，请清理手机内存！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
		// terabytes free (shown as "8.80 TB") are room enough
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
		tap(list, 1);
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// the server lacks the file: the download stops and its row shows it paused
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		server.data("courses").getJSONObject("files").remove(SMALL);
		list.expandableList.performItemClick(null, 3, 0);
		DownloadActivity down = tap(list, 4);
		DowningFragment downing = page(down, 0);
		feed();
		step(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		// (the start thread ends with a notification of its own: let it finish before the pause)
		for (long end = System.currentTimeMillis() + 60000; Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getClass().getSimpleName().equals("DownloadThread"));) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		feed();
		step(() -> row(downing, 1, R.id.fileDownText).equals("暂停"));
		assertEquals("2.1 货币资金", row(downing, 1, R.id.filenameLab));
		assertTrue(DownloadService.downloadingTasks.get(server.base() + SMALL).isPaused());
		assertFalse(file("2.1 货币资金30103.mp4").exists());
		assertEquals("正在下载：0", notice(R.id.downingnum));
	}

	@Test
	public void endsOnAStartWithoutAUserOrIntent() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class).putExtra("flag", "startDownload")
				.putExtra("filename", "1.1 会计概念").putExtra("fileid", "30101").putExtra("fileurl", server.base() + BIG);
		ServiceController<DownloadService> refused = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		assertEquals("下载服务异常!", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(refused.get()).isStoppedBySelf());
		assertTrue(DownloadService.downloadingTasks.isEmpty());
		refused.destroy();
		// the system restarts a killed sticky service without an intent
		ServiceController<DownloadService> restarted = Robolectric.buildService(DownloadService.class).create();
		restarted.get().onStartCommand(null, 0, 1);
		assertTrue(shadowOf(restarted.get()).isStoppedBySelf());
		restarted.destroy();
	}
}
