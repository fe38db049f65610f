/*
 * Exercises the main screen after a stub login. The six grid cells start their screens with the
 * user's extras, and the menu buttons open the about, help and settings screens and a logout
 * confirmation. The settings check boxes are stored in the settingfile preferences. Two tests make
 * the stub forget the session by overwriting HttpHelper.sessionValue, then check that sending
 * feedback and playing a recorded lecture log in again before going on.
 */
package com.gardetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import com.gardetor.AppTest;
import com.gardetor.app.DatabaseHelper;
import com.gardetor.app.HttpHelper;
import com.gardetor.db.CourseDatabase;
import com.gardetor.service.DownloadService;

public class MainTest extends AppTest {
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent openCell(MainActivity main, int cell) {
		((GridView) main.findViewById(R.id.gridview1)).getChildAt(cell).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private static <T extends Activity> T openScreen(MainActivity main, int cell, Class<T> screen) {
		((GridView) main.findViewById(R.id.gridview1)).getChildAt(cell).performClick();
		return next(main, screen);
	}

	/** The server forgets the app's session, as when it times out. */
	private static void sessionGone() {
		// After this, the stub's online check answers "False" until the app logs in again.
		HttpHelper.sessionValue = "EXPIRED";
	}

	@Test
	public void gridOpensEachScreenWithTheExtrasItReads() {
		MainActivity main = login("student", "123456");
		GridView grid = (GridView) main.findViewById(R.id.gridview1);
		assertEquals(6, grid.getChildCount());
		assertEquals("意见反馈", ((TextView) grid.getChildAt(5).findViewById(R.id.question_grid_text)).getText());
		Class<?>[] screens = { MyCourseActivity.class, Class1Activity.class, QuestionMainActivity.class,
				AnswerMainActivity.class, PlayrecordActivity.class, SuggestionActivity.class };
		for (int cell = 0; cell < 6; cell++) {
			Intent intent = openCell(main, cell);
			assertEquals(screens[cell].getName(), intent.getComponent().getClassName());
			assertEquals("student", intent.getStringExtra("userName"));
			assertEquals("123456", intent.getStringExtra("userPwd"));
			assertEquals("0", intent.getStringExtra("Logintype"));
			assertEquals("小明", intent.getStringExtra("nickname"));
		}
		// For a teacher, cell 3 opens a different screen than for a student.
		Intent teacher = openCell(login("teacher", "123456"), 3);
		assertEquals(AnswerTMainActivity.class.getName(), teacher.getComponent().getClassName());
		assertEquals("王老师", teacher.getStringExtra("nickname"));
	}

	@Test
	public void menuButtonsOpenAboutHelpAndLogoutAsksFirst() {
		MainActivity main = login("student", "123456");
		main.findViewById(R.id.menuabout).performClick();
		assertEquals("版本号：V1.6", text(next(main, AboutActivity.class), R.id.versionstext));

		main.findViewById(R.id.menuhelp).performClick();
		HelpActivity help = next(main, HelpActivity.class);
		ExpandableListView questions = (ExpandableListView) help.findViewById(R.id.helpExpList);
		assertEquals(5, questions.getExpandableListAdapter().getGroupCount());
		questions.performItemClick(questions.getChildAt(0), 0, 0);
		// The wait ends once expanding group 0 adds a child row after the five group rows.
		waitUntil(() -> questions.getChildCount() == 6);
		assertEquals(help.getString(R.string.helpChildStr1),
				((TextView) questions.getChildAt(1).findViewById(R.id.helpChildText)).getText().toString());

		main.findViewById(R.id.menuclose).performClick();
		// The negative button only closes the dialog; the main screen stays open.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(main.isFinishing());
		main.findViewById(R.id.menuclose).performClick();
		AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
		logout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(main::isFinishing);
		// Confirming logout finishes the main screen and stops the download service.
		assertEquals(DownloadService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void settingsShowSpaceAndPathsAndKeepTheCheckBoxes() {
		// Mounted external storage lets the settings screen report free space and the download
		// path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = login("student", "123456");
		main.findViewById(R.id.menusetting).performClick();
		SettingActivity settings = next(main, SettingActivity.class);
		assertTrue(text(settings, R.id.set_down_spaceavailable).startsWith("可用空间："));
		assertEquals("下载路径：/mnt/sdcard/examapp/download/student/", text(settings, R.id.set_down_filepath));
		int[] boxes = { R.id.set_IsUser3G_check, R.id.set_filetype_check, R.id.set_IsUser3G_check2,
				R.id.set_filetype_check2, R.id.set_IsCoverfile_check };
		String[] keys = { "setDownIsUse3G", "setDownfiletype", "setPlayIsUse3G", "setPlayfiletype", "setLeadIsCoverfile" };
		boolean[] stored = new boolean[5];
		for (int i = 0; i < 5; i++) {
			CheckBox box = (CheckBox) settings.findViewById(boxes[i]);
			boolean shown = box.isChecked();
			box.performClick();
			stored[i] = !shown;
			// The default passed to getBoolean is the value shown before the click, so a key that
			// was never written fails the check.
			assertEquals(keys[i], stored[i], settings.getSharedPreferences("settingfile", 0).getBoolean(keys[i], shown));
		}
		main.findViewById(R.id.menusetting).performClick();
		SettingActivity reopened = next(main, SettingActivity.class);
		// A reopened settings screen reads each box back from the same preferences.
		for (int i = 0; i < 5; i++) {
			assertEquals(keys[i], stored[i], ((CheckBox) reopened.findViewById(boxes[i])).isChecked());
		}
	}

	@Test
	public void feedbackIsStoredForTheUserAndResentAfterLoggingInAgain() throws Exception {
		MainActivity main = login("student", "123456");
		SuggestionActivity suggestion = openScreen(main, 5, SuggestionActivity.class);
		assertEquals("小明", text(suggestion, R.id.nickNameText));
		EditText input = (EditText) suggestion.findViewById(R.id.suggestionText);
		suggestion.findViewById(R.id.submitSugBtn).performClick();
		assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());

		JSONArray feedback = server.data("start").optJSONArray("feedback");
		// The text holds "&" and "%", so it must arrive at the stub unchanged after encoding.
		input.setText("视频很清楚 & 100%满意");
		suggestion.findViewById(R.id.submitSugBtn).performClick();
		waitUntil(() -> "意见已提交，谢谢！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", input.getText().toString());
		assertEquals("视频很清楚 & 100%满意", feedback.optJSONObject(0).optString("text"));
		assertEquals("1001", feedback.optJSONObject(0).optString("user"));

		sessionGone();
		ShadowToast.reset();
		input.setText("希望增加下载");
		suggestion.findViewById(R.id.submitSugBtn).performClick();
		waitUntil(() -> "意见已提交，谢谢！".equals(ShadowToast.getTextOfLatestToast()));
		// The first send is refused for the lost session, and after a new login the resend is
		// stored under the same user.
		assertEquals(1, server.data("start").optInt("refused")); // sent once more, after the new login
		assertEquals(2, feedback.length());
		assertEquals("1001", feedback.optJSONObject(1).optString("user"));
		assertEquals("希望增加下载", feedback.optJSONObject(1).optString("text"));

		// the password was changed elsewhere: one new login and one resend, then the app stops asking
		server.data("users").optJSONArray("users").optJSONObject(0).put("password", "654321");
		HttpHelper.sessionValue = "ENDED";
		input.setText("希望增加练习");
		suggestion.findViewById(R.id.submitSugBtn).performClick();
		// Joining the send thread makes the refused count final before it is read.
		joinThreads(SendSuggestionThread.class);
		// The count goes from 1 to 3: the first send is refused, and so is the single resend after
		// a login with the old password.
		assertEquals(3, server.data("start").optInt("refused"));
	}

	@Test
	public void playRecordLogsInAgainWhenTheSessionIsGone() {
		MainActivity main = login("student", "123456");
		// a lecture the student watched before
		SQLiteDatabase db = new DatabaseHelper(main).getWritableDatabase();
		db.execSQL("insert into ClassTab (classid, classname, username, fatherclassid) values (9, '高等数学', 'student', 0)");
		// The file address is stored Base64-encoded and points at the stub, as the course table
		// holds it.
		db.execSQL("insert into CourseTab (courseid, coursename, classid, state, fileurl) values (31, '第一讲', 9, 2, ?)",
				new Object[] { Base64.encodeToString((server.base() + "/files/31.mp4").getBytes(), Base64.DEFAULT) });
		db.close();
		// The play record links course 31 to the student, so the record list shows one row.
		new CourseDatabase(main).insertPlayRecord("31", "student", 0, main);

		PlayrecordActivity records = openScreen(main, 4, PlayrecordActivity.class);
		ListView list = records.getListView();
		assertEquals(1, list.getCount());
		sessionGone();
		assertEquals("False", HttpHelper.get(server.base() + "/search/shoujiapp/memberlogin.asp?act=checkonline"));
		// Tapping the record logs in again first, then opens the video screen, and the stub
		// reports the session online once more.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(VideoActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
		assertEquals("True", HttpHelper.get(server.base() + "/search/shoujiapp/memberlogin.asp?act=checkonline"));
	}
}
