/*
 * Drives the student-side question-and-answer screens through Robolectric against the stub
 * server's qa and users data. It covers the list of the student's own questions with pull paging,
 * asking with class spinners and camera or gallery pictures, the question detail with its zoomable
 * picture viewer, editing a question and commenting on an answer. Static helpers log in, open
 * main-menu cell 3, read rows through the list adapter, fake pulls, touches and camera results,
 * and look up questions in the server's live data; AnswerTeacherTest reuses them by static import.
 * Some tests replace HttpHelper.sessionValue or change a password on the server to exercise
 * re-login.
 */
package com.gardetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import com.gardetor.AppTest;
import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;
import com.gardetor.view.PullToRefreshView;
import stubs.StubServer;

/** Questions and answers, the student's side: my questions, asking, the detail, editing, comments. */
public class AnswerStudentTest extends AppTest {
	/**
	 * Picture cache under shared storage, ending in a slash. Tests plant damaged files here or
	 * delete them to force a download, and find uploaded copies by the URL's last segment.
	 */
	static final String CACHE = "/mnt/sdcard/233/savepic/";

	@Before
	public void setUp() {
		phone();
	}

	/** The phone's shared storage, where the camera writes and the app's picture caches live, and its media scanner. */
	static void phone() {
		// Roots the shadowed external storage at /mnt/sdcard, so camera output, the gallery file
		// and CACHE all live under one tree.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/mnt/sdcard"));
		// Registers MediaScanner under the MediaStore authority, so the app's media-store calls
		// during camera and gallery handling reach this provider.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	/** The phone's media scanner, as far as a camera intent with a file Uri needs it (the file stays where it is). */
	public static class MediaScanner extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, arg != null ? Uri.fromFile(new File(arg)) : extras.getParcelable(Intent.EXTRA_STREAM));
			return out;
		}

		/**
		 * Returning true reports the provider as loaded.
		 */
		public boolean onCreate() {
			return true;
		}

		/** A picture picked in the gallery: the Uri's path is its file. */
		public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			android.database.MatrixCursor picked = new android.database.MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			picked.addRow(new Object[] { u.getPath() });
			return picked;
		}

		@Override
		public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// Opens the file at the Uri's path read-only, whatever mode is asked for.
			return android.os.ParcelFileDescriptor.open(new File(uri.getPath()), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
		}

		/**
		 * The remaining operations are inert: no type, no inserted row, zero rows deleted or
		 * updated.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, android.content.ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** Logs in and opens the main menu's questions-and-answers cell (3). */
	static Activity answers(String account, String password, Class<? extends Activity> screen) {
		return cell3(login(account, password), screen);
	}

	/**
	 * The grid's cells are read as children, so it waits for more than three of them before
	 * clicking index 3. It then expects that cell to start the given screen class.
	 */
	static Activity cell3(MainActivity main, Class<? extends Activity> screen) {
		GridView grid = (GridView) main.findViewById(R.id.gridview1);
		waitUntil(() -> grid.getChildCount() > 3);
		grid.getChildAt(3).performClick();
		return next(main, screen);
	}

	static AnswerMainActivity myQuestions(String account, String password) {
		AnswerMainActivity list = (AnswerMainActivity) answers(account, password, AnswerMainActivity.class);
		// The content layout becomes visible only after the first page has loaded, and callers
		// read rows right away.
		waitUntil(() -> list.contentLayout.getVisibility() == View.VISIBLE);
		return list;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the row afresh from the adapter instead of reading a laid-out child, so rows below
	 * the visible part can be read as well.
	 */
	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static <T extends Activity> T open(Activity from, AdapterView<?> list, int position, Class<T> screen) {
		// Passing the adapter's row with the position as both position and id fires the item
		// listener as a tap would. next() then picks up the screen it started.
		list.performItemClick(row(list, position), position, position);
		return next(from, screen);
	}

	/** A pull of the list: down (dy > 0) at its top or up (dy < 0) at its bottom, then let go. */
	static void pull(PullToRefreshView view, float dy) {
		// Children 0 and 2 sit before and after the list (child 1). A new gesture starts only once
		// neither is showing, so it does not land on a pull still in progress.
		waitUntil(() -> view.getChildAt(0).getVisibility() == View.GONE && view.getChildAt(2).getVisibility() == View.GONE);
		if (dy < 0) {
			AdapterView<?> list = (AdapterView<?>) view.getChildAt(1);
			// A pull up counts only at the bottom, so the list is scrolled to its last row first,
			// and the wait lets layout confirm the last position.
			list.setSelection(list.getCount() - 1);
			waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		}
		long t = SystemClock.uptimeMillis();
		// Down pulls start 20 px from the top and up pulls 20 px above the bottom edge, all at x
		// 50.
		float y = dy > 0 ? 20 : view.getHeight() - 20;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		// Two moves, to a quarter of dy and then the full dy. For dy 120 from y 20 the finger goes
		// 20, 50, 140 and lifts at 140.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + dy / 4, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	/** Answers the camera the activity started with a picture written where its intent says. */
	static void takePhoto(StubServer server, Activity activity) throws Exception {
		// The camera was started for a result. Its intent is also popped from the plain
		// started-activity queue, so a later next() does not mistake it for a screen.
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The picture goes to the file path in EXTRA_OUTPUT, with its directories created. The
		// result is then RESULT_OK with no data intent.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), server.file("/pic/qa-105-1.png"));
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** The sources of the pictures shown in a text. */
	static String pictures(TextView view) {
		// Each ImageSpan source is followed by a space, so one picture gives "url " and callers
		// trim or split on spaces. Text without spans gives an empty string.
		StringBuilder sources = new StringBuilder();
		CharSequence text = view.getText();
		if (text instanceof Spanned) {
			for (ImageSpan span : ((Spanned) text).getSpans(0, text.length(), ImageSpan.class)) {
				sources.append(span.getSource()).append(' ');
			}
		}
		return sources.toString();
	}

	static JSONObject question(StubServer server, int id) {
		// Reads the server's live questions array on each step and matches by id, so assertions
		// see what the app actually stored. Returns null when no question has the id.
		for (int i = 0; i < server.data("qa").optJSONArray("questions").length(); i++) {
			JSONObject q = server.data("qa").optJSONArray("questions").optJSONObject(i);
			if (q.optInt("id") == id) {
				return q;
			}
		}
		return null;
	}

	@Test
	public void myQuestionsListPullsOlderAndNewerAndReloads() throws Exception {
		AnswerMainActivity list = myQuestions("student", "123456");
		assertEquals("student,您有5个提问", list.answerInfosText.getText().toString());
		assertEquals(4, list.answerList.getCount());
		assertEquals("资产和负债怎么区分？", text(row(list.answerList, 0), R.id.questionStr));
		assertEquals("已回答(2)", text(row(list.answerList, 0), R.id.questionState));

		// A pull down adds the fifth question at the end (position 4). A second pull down ends
		// with the toast that everything is loaded, since nothing older remains.
		pull(list.refreshView, 120);
		waitUntil(() -> list.answerList.getCount() == 5);
		assertEquals("所有者权益包括哪些？", text(row(list.answerList, 4), R.id.questionStr));
		pull(list.refreshView, 120);
		waitUntil(() -> "已加载完全部数据".equals(ShadowToast.getTextOfLatestToast()));

		// Meanwhile the student asks one more from elsewhere; pulling up at the bottom puts it on top.
		server.data("qa").optJSONArray("questions").put(new JSONObject(
				"{id:108,user:'1001',class:20,time:'2013-05-08 09:00:00',title:'新的提问',content:'',answers:[]}"));
		// The pull up at the bottom brings question 108 in at position 0, making six rows.
		pull(list.refreshView, -120);
		waitUntil(() -> list.answerList.getCount() == 6);
		assertEquals("新的提问", text(row(list.answerList, 0), R.id.questionStr));

		// The refresh button reloads from scratch: back to a first page of four rows, with the
		// total now six and 108 on top.
		list.findViewById(R.id.refreshbtn).performClick();
		waitUntil(() -> list.contentLayout.getVisibility() == View.VISIBLE && list.answerList.getCount() == 4);
		assertEquals("student,您有6个提问", list.answerInfosText.getText().toString());
		assertEquals("新的提问", text(row(list.answerList, 0), R.id.questionStr));
	}

	@Test
	public void myQuestionsLogInAgainWhenTheSessionIsGone() {
		MainActivity main = login("student", "123456");
		// Replacing the session value makes the list's first request run without a valid session.
		// The full list loading anyway shows that the app logged in again by itself.
		HttpHelper.sessionValue = "GONE";
		AnswerMainActivity list = (AnswerMainActivity) cell3(main, AnswerMainActivity.class);
		waitUntil(() -> list.contentLayout.getVisibility() == View.VISIBLE);
		assertEquals("student,您有5个提问", list.answerInfosText.getText().toString());
		assertEquals(4, list.answerList.getCount());
	}

	@Test
	public void askWithClassSupplementAndPhoto() throws Exception {
		AnswerMainActivity list = myQuestions("student", "123456");
		list.findViewById(R.id.answer_btn).performClick();
		AnswerAskActivity ask = next(list, AnswerAskActivity.class);
		waitUntil(() -> ask.uiLayout.getVisibility() == View.VISIBLE);
		// The student holds two classes, and the first one's child spinner is shown. Choosing its
		// second entry is what the saved question later records as class 12.
		assertEquals(2, ask.classSpinner.getAdapter().getCount());
		assertEquals("会计基础", ask.classSpinner.getAdapter().getItem(0));
		assertEquals(View.VISIBLE, ask.childClassSpinner.getVisibility());
		assertEquals("会计科目", ask.childClassSpinner.getAdapter().getItem(1));
		ask.childClassSpinner.setSelection(1);

		ask.titleEdit.setText("借方和贷方各表示什么？");
		// The title has 11 characters and the counter shows 39 left, so the limit here is 50.
		assertEquals("还可以输入39个字", ask.listenerText.getText().toString());
		ask.addContentButton.performClick();
		assertEquals(View.VISIBLE, ask.addContentLayout.getVisibility());
		ask.addContentEdit.setText("见图");
		ask.findViewById(R.id.cameraingBtn).performClick();
		takePhoto(server, ask);
		// The photo is uploaded before it shows. The wait ends when the upload indicator hides and
		// an ImageSpan has appeared in the supplement text.
		waitUntil(() -> ask.uploadLayout.getVisibility() == View.GONE && !pictures(ask.addContentEdit).isEmpty());
		String url = pictures(ask.addContentEdit).trim();
		// The span's source is an upload URL on the stub server. A copy sits in CACHE under the
		// URL's last segment, whose leading slash is harmless after CACHE's own.
		assertTrue(url, url.startsWith(server.base() + "/upload/") && new File(CACHE + url.substring(url.lastIndexOf('/'))).exists());
		// Text appended after the picture must end up after the img tag in the saved content.
		ask.addContentEdit.append("，第二行");

		ask.findViewById(R.id.submitBtn).performClick();
		waitUntil(() -> ask.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JSONObject saved = question(server, 108);
		// 1001 is the student's user id and 12 the chosen child class, as stored by the stub
		// server.
		assertEquals("1001 12 借方和贷方各表示什么？", saved.optString("user") + " " + saved.optInt("class") + " " + saved.optString("title"));
		// The picture is saved as an img tag at its place in the text, between the two typed
		// parts.
		assertEquals("见图<img src=\"" + url + "\" alt=\"\" />，第二行", saved.optString("content"));

		// After the ask screen closes, refreshing the list shows the new question first and a
		// total of six.
		list.findViewById(R.id.refreshbtn).performClick();
		waitUntil(() -> list.contentLayout.getVisibility() == View.VISIBLE && list.answerList.getCount() == 4);
		assertEquals("借方和贷方各表示什么？", text(row(list.answerList, 0), R.id.questionStr));
		assertEquals("student,您有6个提问", list.answerInfosText.getText().toString());
	}

	@Test
	public void askNeedsAHeldClassAndATitle() {
		// This account holds no class, so submitting a title is refused with a toast.
		AnswerMainActivity list = myQuestions("lihua", "abc123");
		list.findViewById(R.id.answer_btn).performClick();
		AnswerAskActivity ask = next(list, AnswerAskActivity.class);
		waitUntil(() -> ask.uiLayout.getVisibility() == View.VISIBLE);
		ask.titleEdit.setText("能提问吗？");
		ask.findViewById(R.id.submitBtn).performClick();
		assertEquals("你没有购买课程，不能提问", ShadowToast.getTextOfLatestToast());

		// The student with classes submits with the title left empty through the second submit
		// button and is asked for a question instead.
		AnswerMainActivity mine = myQuestions("student", "123456");
		mine.findViewById(R.id.answer_btn).performClick();
		AnswerAskActivity ask2 = next(mine, AnswerAskActivity.class);
		waitUntil(() -> ask2.uiLayout.getVisibility() == View.VISIBLE && ask2.classSpinner.getChildCount() > 0);
		ask2.findViewById(R.id.submitBtn2).performClick();
		assertEquals("请输入要提的问题", ShadowToast.getTextOfLatestToast());
		// The stored count stays at 7, the count before any new question gets id 108, so neither
		// refused attempt was saved.
		assertEquals(7, server.data("qa").optJSONArray("questions").length());
	}

	/**
	 * Opens the ask screen from the student's own list and waits until its form is shown.
	 */
	static AnswerAskActivity ask(String account, String password) {
		AnswerMainActivity list = myQuestions(account, password);
		list.findViewById(R.id.answer_btn).performClick();
		AnswerAskActivity ask = next(list, AnswerAskActivity.class);
		waitUntil(() -> ask.uiLayout.getVisibility() == View.VISIBLE);
		return ask;
	}

	@Test
	public void askAgainAfterTheSessionIsGone() throws Exception {
		AnswerAskActivity ask = ask("student", "123456");
		ask.titleEdit.setText("会计分录怎么写？");
		// the password was changed elsewhere: one new login and one resend, then the screen shows the refusal
		server.data("users").optJSONArray("users").optJSONObject(0).put("password", "654321");
		HttpHelper.sessionValue = "ENDED";
		ask.findViewById(R.id.submitBtn).performClick();
		waitUntil(() -> "未登录".equals(ShadowToast.getTextOfLatestToast()));
		// The form stays up and the question count stays at 7, so the refused attempt saved
		// nothing.
		assertEquals(View.VISIBLE, ask.uiLayout.getVisibility());
		assertEquals(7, server.data("qa").optJSONArray("questions").length());

		// the session is gone: the question is sent again after the new login
		server.data("users").optJSONArray("users").optJSONObject(0).put("password", "123456");
		// With the password restored, the automatic login succeeds and the same title is stored
		// under the next id, 108.
		HttpHelper.sessionValue = "GONE";
		ask.findViewById(R.id.submitBtn).performClick();
		waitUntil(() -> ask.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("会计分录怎么写？", question(server, 108).optString("title"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // a damaged picture decodes to nothing, as on the phone
	public void askWithAPhotoOfACameraThatAnswersWithData() throws Exception {
		AnswerAskActivity ask = ask("student", "123456");
		ask.addContentButton.performClick();
		ask.findViewById(R.id.cameraingBtn).performClick();
		// Unlike takePhoto, this camera also returns a data intent carrying the output Uri, the
		// other way a camera can report its picture.
		Intent camera = shadowOf(ask).getNextStartedActivityForResult().intent;
		shadowOf(ask).getNextStartedActivity();
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		new File(output.getPath()).getParentFile().mkdirs();
		Files.write(Paths.get(output.getPath()), server.file("/pic/qa-105-1.png"));
		shadowOf(ask).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(output));
		waitUntil(() -> ask.uploadLayout.getVisibility() == View.GONE && !pictures(ask.addContentEdit).isEmpty());
		String url = pictures(ask.addContentEdit).trim();
		// CACHE plus the URL's last segment, slash included, is where the uploaded copy is cached;
		// the wait lets that write finish.
		File cached = new File(CACHE + url.substring(url.lastIndexOf('/')));
		waitUntil(() -> cached.exists());

		// the cached copy of the first picture is damaged; showing the text with the second one still works
		Files.write(cached.toPath(), "no picture".getBytes());
		// A second photo makes the text render again with both pictures, and the damaged cached
		// first picture must not stop it.
		ask.findViewById(R.id.cameraingBtn).performClick();
		takePhoto(server, ask);
		waitUntil(() -> pictures(ask.addContentEdit).trim().split(" ").length == 2);
		// The damaged cache file is replaced again: its length comes to match the bytes the stub
		// received at the URL's path part.
		waitUntil(() -> cached.length() == server.uploads.get(url.substring(server.base().length())).length);
	}

	@Test
	public void askWithAPictureFromTheGalleryKeepsTheOriginal() throws Exception {
		AnswerAskActivity ask = ask("student", "123456");
		ask.addContentButton.performClick();
		// The picked picture lives outside the app's cache, under DCIM on shared storage.
		File original = new File("/mnt/sdcard/DCIM/gallery-pick.png");
		original.getParentFile().mkdirs();
		Files.write(original.toPath(), server.file("/pic/qa-105-2.png"));
		ask.findViewById(R.id.localpicBtn).performClick();
		Intent gallery = shadowOf(ask).getNextStartedActivityForResult().intent;
		shadowOf(ask).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The gallery answers with a content Uri whose path is the file's path, which
		// MediaScanner.query maps back to that file.
		shadowOf(ask).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media" + original.getPath())));
		waitUntil(() -> ask.uploadLayout.getVisibility() == View.GONE && !pictures(ask.addContentEdit).isEmpty());
		// The picked file still holds its original bytes after the upload. It is deleted
		// afterwards so it cannot affect other tests.
		assertTrue(java.util.Arrays.equals(server.file("/pic/qa-105-2.png"), Files.readAllBytes(original.toPath())));
		original.delete();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // a damaged picture decodes to nothing, as on the phone
	public void questionDetailWithADamagedCachedPicture() throws Exception {
		// A non-image file is planted as the cached first picture. The detail must still show the
		// question and keep a span for that picture.
		new File(CACHE).mkdirs();
		Files.write(Paths.get(CACHE + "qa-105-1.png"), "no picture".getBytes());
		AnswerMainActivity list = myQuestions("student", "123456");
		AnswerInfosActivity detail = detail(list, list.answerList, 0);
		assertEquals("资产和负债怎么区分？", detail.answerText.getText().toString());
		assertTrue(pictures(detail.contentText).contains("/pic/qa-105-1.png"));
	}

	static AnswerInfosActivity detail(Activity list, AdapterView<?> rows, int position) {
		AnswerInfosActivity detail = open(list, rows, position, AnswerInfosActivity.class);
		waitUntil(() -> detail.anserinfoLayout.getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void questionDetailWithPicturesBestAndOtherAnswers() {
		// Deleting both cached pictures forces the detail to fetch them; the later wait shows both
		// were written again.
		new File(CACHE + "qa-105-1.png").delete();
		new File(CACHE + "qa-105-2.png").delete();
		AnswerMainActivity list = myQuestions("student", "123456");
		AnswerInfosActivity detail = detail(list, list.answerList, 0);
		assertEquals("资产和负债怎么区分？", detail.answerText.getText().toString());
		// The expected time text is the date followed by a space.
		assertEquals("2013-05-05 ", detail.askTimeText.getText().toString());
		assertEquals("2", detail.pinglunNumText.getText().toString());
		assertEquals("王老师", detail.answererNameText.getText().toString());
		assertEquals("资产是企业拥有的资源，负债是企业承担的义务。", detail.bestContentText.getText().toString());
		assertEquals("1", detail.bestPinglunNumText.getText().toString());
		// Favour and oppose counts of the best answer, joined with a bar.
		assertEquals("3|1", detail.bestFavourNumText.getText() + "|" + detail.bestOpposeNumText.getText());
		assertEquals(1, detail.answerListView.getCount());
		assertEquals("看课本第二章。", text(row(detail.answerListView, 0), R.id.answerStr));
		assertEquals("李华", text(row(detail.answerListView, 0), R.id.answererStr));
		waitUntil(() -> new File(CACHE + "qa-105-1.png").exists() && new File(CACHE + "qa-105-2.png").exists());
		assertTrue(pictures(detail.contentText).contains("/pic/qa-105-2.png"));

		// Tapping the content opens the large picture viewer at picture 1 of 2. The wait lasts
		// until the viewer has set zoomObservable.
		detail.contentText.performClick();
		waitUntil(() -> detail.zoomObservable != null);
		assertEquals("1/2", detail.imgNumText.getText().toString());
		// The zoom-in control is found by the platform id zoomIn in the viewer's root view, and
		// one press takes the scale to 1.25.
		detail.largeImageView.getRootView().findViewById(android.content.res.Resources.getSystem()
				.getIdentifier("zoomIn", "id", "android")).performClick();
		assertEquals(1.25f, detail.zoomObservable.getScale(), 0.001f);
		// Moving to the next picture resets the scale to 1.
		detail.largeImageView.getRootView().findViewById(R.id.nextImgBtn).performClick();
		waitUntil(() -> "2/2".equals(detail.imgNumText.getText().toString()));
		assertEquals(1f, detail.zoomObservable.getScale(), 0.001f);

		// A pinch after three fingers went down and the first one up: the two left have ids 1 and 2.
		touch(detail.largeImageView, MotionEvent.ACTION_DOWN, 100, 0);
		// The action carries the new pointer's index in the bits above ACTION_POINTER_INDEX_SHIFT:
		// index 1 for the finger with id 1, then index 2 for id 2.
		touch(detail.largeImageView, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 0, 200, 1);
		touch(detail.largeImageView, MotionEvent.ACTION_POINTER_DOWN | 2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 0, 200, 1, 300, 2);
		// ACTION_POINTER_UP with index 0 lifts the finger with id 0, leaving ids 1 and 2 at x 200
		// and 300.
		touch(detail.largeImageView, MotionEvent.ACTION_POINTER_UP, 100, 0, 200, 1, 300, 2);
		// The two remaining fingers move from 100 apart to 200 apart (x 200 and 400), and the
		// scale after this move is expected to be 5.
		touch(detail.largeImageView, MotionEvent.ACTION_MOVE, 200, 1, 400, 2);
		assertEquals(5f, detail.zoomObservable.getScale(), 0.001f);
	}

	/** One touch event on the view: its action, then each finger's x (y is 100) and pointer id. */
	static void touch(View view, int action, int... xAndIds) {
		// Values come in pairs of x and id, so the integer halving ignores an odd trailing value.
		// Every pointer gets y 100 and the finger tool type.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xAndIds.length / 2];
		MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = xAndIds[2 * i + 1];
			ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			places[i] = new MotionEvent.PointerCoords();
			places[i].x = xAndIds[2 * i];
			places[i].y = 100;
		}
		long t = SystemClock.uptimeMillis();
		// This obtain overload takes explicit pointer properties, so the given ids are kept; the
		// pinch depends on that. Down time and event time are the same instant.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, ids.length, ids, places, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void avatarCutOffMidwayIsNotKeptAsCache() throws Exception {
		// The nanoTime suffix gives a unique name, so a file left by an earlier run cannot decide
		// the check.
		File cached = new File("/mnt/sdcard/examapp/savepic/cut-" + System.nanoTime() + ".png");
		AtomicBoolean dropped = new AtomicBoolean();
		// A loopback server on a free port, with a backlog of one, plays the image host for a
		// single connection.
		try (ServerSocket network = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket socket = network.accept()) {
					// The headers promise 509 bytes but only three are sent. The thread then waits
					// up to 4 s (200 rounds of 20 ms) for the app to create the cache file.
					socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 509\r\n\r\nPNG".getBytes("UTF-8"));
					for (int i = 0; i < 200 && !cached.exists(); i++) {
						Thread.sleep(20);
					}
					socket.setSoLinger(true, 0); // the connection drops (reset) partway through the picture
				} catch (Exception e) {
					e.printStackTrace();
				}
				// dropped is set even when the exchange threw, so the final wait cannot hang on
				// it.
				dropped.set(true);
			}).start();
			// Pointing the app's server setting at this socket is what routes the avatar download
			// to it.
			System.setProperty("gardetor.server", "http://127.0.0.1:" + network.getLocalPort());
			AppUtils.loadImage("http://img.exam-portal.example/headpic/" + cached.getName(), new ImageView(RuntimeEnvironment.getApplication()));
			// Passes only once the connection was reset and the partially written file has been
			// removed.
			waitUntil(() -> dropped.get() && !cached.exists());
		}
	}

	@Test
	public void editMyQuestion() {
		AnswerMainActivity list = myQuestions("student", "123456");
		AnswerInfosActivity detail = detail(list, list.answerList, 1);
		assertEquals("会计档案保管多少年？", detail.answerText.getText().toString());
		detail.findViewById(R.id.updateImgBtn).performClick();
		ShowTextDialogActivity edit = next(detail, ShowTextDialogActivity.class);
		assertEquals("会计档案保管多少年？", edit.titleEdit.getText().toString());
		edit.titleEdit.setText("会计档案最低保管多少年？");
		// The label counts what is left: 12 characters typed of 50 leaves 38.
		assertEquals("提问: (38)个字", edit.titleLabel.getText().toString());
		edit.findViewById(R.id.addcontentBtn).performClick();
		edit.contentEdit.setText("比如 凭证");
		edit.findViewById(R.id.dialogbtn).performClick();
		waitUntil(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("会计档案最低保管多少年？", detail.answerText.getText().toString());
		assertEquals("比如 凭证", detail.contentText.getText().toString());
		// A plain tap on content without pictures must not open the viewer. Idling the looper
		// first runs any posted click handling.
		long t = SystemClock.uptimeMillis();
		detail.contentText.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		detail.contentText.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(detail.largeImageView.isShown());
		// Question 104 keeps its class, 20, while its title and content change.
		assertEquals("会计档案最低保管多少年？|比如 凭证|20",
				question(server, 104).optString("title") + "|" + question(server, 104).optString("content") + "|" + question(server, 104).optInt("class"));
	}

	@Test
	public void answerCommentsAndAddingOne() {
		AnswerMainActivity list = myQuestions("student", "123456");
		AnswerInfosActivity detail = detail(list, list.answerList, 0);
		detail.findViewById(R.id.bestLayout).performClick();
		AnswerReviewActivity review = next(detail, AnswerReviewActivity.class);
		assertEquals("王老师", ((TextView) review.findViewById(R.id.answererStr)).getText().toString());
		// 3 found the best answer meaningful (赞), 1 not (踩)
		assertEquals("3|1", ((TextView) review.findViewById(R.id.favourNumText)).getText() + "|"
				+ ((TextView) review.findViewById(R.id.opposeNumText)).getText());
		android.widget.ListView comments = (android.widget.ListView) review.findViewById(R.id.reviewList);
		assertEquals(1, comments.getCount());
		assertEquals("小明:", text(row(comments, 0), R.id.reviewerNameText));
		assertEquals("明白了，谢谢老师", text(row(comments, 0), R.id.reviewContentText));

		((TextView) review.findViewById(R.id.reviewTextView)).setText("负债要还 吗？");
		review.findViewById(R.id.reviewBtn).performClick();
		waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, comments.getCount());
		assertEquals("负债要还 吗？", question(server, 105).optJSONArray("answers").optJSONObject(0)
				.optJSONArray("reviews").optJSONObject(1).optString("content"));

		// Reopening the detail and its best answer reads the data back from the server: the
		// comment count is 2 and the new comment is in row 1.
		AnswerInfosActivity again = detail(list, list.answerList, 0);
		again.findViewById(R.id.bestLayout).performClick();
		AnswerReviewActivity review2 = next(again, AnswerReviewActivity.class);
		assertEquals("2", ((TextView) review2.findViewById(R.id.pinglunNumText)).getText().toString());
		android.widget.ListView comments2 = (android.widget.ListView) review2.findViewById(R.id.reviewList);
		assertEquals("负债要还 吗？", text(row(comments2, 1), R.id.reviewContentText));

		// An empty comment is refused by the server, whose message the screen shows.
		review2.findViewById(R.id.reviewBtn).performClick();
		waitUntil(() -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
		// The refused empty comment leaves two reviews stored.
		assertEquals(2, question(server, 105).optJSONArray("answers").optJSONObject(0).optJSONArray("reviews").length());
	}

	@Test
	public void questionRemovedMeanwhileShowsTheServersMessage() {
		AnswerMainActivity list = myQuestions("student", "123456");
		server.data("qa").optJSONArray("questions").remove(2); // 累计折旧是什么科目？, the third on the list
		// The row is still on the list, but loading its detail ends with the server's not-found
		// message as a toast.
		detail(list, list.answerList, 2);
		assertEquals("问题不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailCommentAndEditStopAfterOneNewLoginWhenThePasswordChanged() throws Exception {
		AnswerMainActivity list = myQuestions("student", "123456");
		AnswerInfosActivity detail = detail(list, list.answerList, 0);
		detail.findViewById(R.id.bestLayout).performClick();
		AnswerReviewActivity review = next(detail, AnswerReviewActivity.class);
		detail.findViewById(R.id.updateImgBtn).performClick();
		ShowTextDialogActivity edit = next(detail, ShowTextDialogActivity.class);
		// With the review and edit screens both open, the password changes on the server and the
		// session ends, so each submit meets a login that fails.
		server.data("users").optJSONArray("users").optJSONObject(0).put("password", "654321");
		HttpHelper.sessionValue = "ENDED";

		((TextView) review.findViewById(R.id.reviewTextView)).setText("还有一问");
		review.findViewById(R.id.reviewBtn).performClick();
		// Waits for the review thread alone, so the toast checked next comes from its finished
		// attempt.
		joinThreads(AnswerReviewLoadThread.class);
		waitUntil(() -> "网络异常!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, review.contentLayout.getVisibility());

		// Both screens show the same toast text, so clearing it keeps the review's toast from
		// satisfying the edit's wait.
		ShadowToast.reset();
		edit.findViewById(R.id.dialogbtn).performClick();
		joinThreads(ShowTextDialogSubmitThread.class);
		waitUntil(() -> "网络异常!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());

		// Opening another question afterwards leaves no loading layout showing, and question 105
		// still has its single review.
		AnswerInfosActivity other = detail(list, list.answerList, 1);
		assertEquals(View.GONE, other.loadLayout.getVisibility());
		assertEquals(1, question(server, 105).optJSONArray("answers").optJSONObject(0).optJSONArray("reviews").length());
	}
}
