/*
 * Runs the start screen (StartAcitivity, name as it stands) through a first launch, the guide, a
 * later launch and the update flow, against the stub server's "start" data. The "guidefile"
 * preferences decide whether the guide or the login comes next, and a newer entry in the server's
 * versions list brings up an update dialog. Accepting it starts UpdateService, which the test then
 * runs by hand and watches through "down_apk_action" broadcasts and the install intent.
 */
package com.gardetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import com.gardetor.AppTest;
import com.gardetor.service.UpdateService;

public class StartTest extends AppTest {
	@Test
	public void firstRunCountsTheInstallWritesDefaultsAndOpensTheGuide() {
		// setup() runs create, start and resume, so the start logic runs before get() returns.
		StartAcitivity start = Robolectric.buildActivity(StartAcitivity.class).setup().get();
		next(start, GuideActivity.class);
		// The install counter is sent once on the first run.
		assertEquals(1, server.data("start").optInt("upnum"));
		// The defaults passed differ from the expected values, so a missing key would fail.
		assertEquals(true, start.settingPrefs.getBoolean("setDownIsUse3G", false));
		assertEquals(0, start.guidePrefs.getInt("isUse", -1));
	}

	@Test
	public void guideStartButtonOpensLoginAndLaterStartsCheckWithoutCounting() {
		GuideActivity guide = next(Robolectric.buildActivity(StartAcitivity.class).setup().get(), GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePage);
		View startButton = guide.findViewById(R.id.starBtn);
		// The guide has five pages; the start button shows only on the last one (index 4).
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		assertFalse(startButton.getVisibility() == View.VISIBLE);
		pager.setCurrentItem(4);
		assertEquals(View.VISIBLE, startButton.getVisibility());
		startButton.performClick();
		next(guide, LoginActivity.class);
		// Pressing start records isfirst = 1, which sends later starts straight to login.
		assertEquals(1, guide.getSharedPreferences("guidefile", 0).getInt("isfirst", 0));

		// next start: no counter, and with the stub's version 6 (the app's own) nothing is newer
		next(Robolectric.buildActivity(StartAcitivity.class).setup().get(), LoginActivity.class);
		// Still 1: the counter was not sent again.
		assertEquals(1, server.data("start").optInt("upnum"));
	}

	@Test
	public void newerVersionDeclinedOpensLoginAcceptedDownloadsAndInstalls() throws Exception {
		server.data("start").getJSONArray("versions").put(new JSONObject().put("code", 7).put("version", "1.7")
				.put("file", "/files/gardetor.apk").put("notes", "新增题库"));
		// a later run: the guide was seen and the use counter sent
		RuntimeEnvironment.getApplication().getSharedPreferences("guidefile", 0).edit().putInt("isfirst", 1)
				.putInt("isUse", 0).commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		ActivityController<StartAcitivity> declined = Robolectric.buildActivity(StartAcitivity.class).setup();
		AlertDialog dialog = updateDialog();
		// Back does not dismiss the dialog, so the user has to choose a button.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		// Declining goes on to login without a download.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		next(declined.get(), LoginActivity.class);
		declined.destroy(); // finished: the system destroys it

		StartAcitivity start = Robolectric.buildActivity(StartAcitivity.class).setup().get();
		dialog = updateDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		AtomicInteger steps = new AtomicInteger();
		// Counts every progress broadcast the service sends while it downloads.
		start.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				steps.incrementAndGet();
			}
		}, new IntentFilter("down_apk_action"));
		// Robolectric does not run started services, so the test takes the intent and runs
		// UpdateService itself with start id 1.
		Intent service = shadowOf(start).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);

		StartAcitivity activity = start;
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// 204800 bytes is 200 × 1024, the size of the file the stub serves.
		assertEquals(204800, new File(install.getData().getPath()).length());
		assertEquals(100, progress.getProgress());
		// The progress dialog ends at 100 and is dismissed once the install intent is sent.
		assertFalse(progress.isShowing());
		// The receiver saw more than 100 broadcasts during the download.
		assertTrue(steps.get() > 100);
	}

	/**
	 * Waits for an alert dialog that is actually showing, then checks its message names version
	 * 1.7 and its notes.
	 */
	private static AlertDialog updateDialog() {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message, message.contains("1.7") && message.contains("新增题库"));
		return dialog;
	}
}
