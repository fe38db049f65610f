/*
 * Drives the my-courses screens through their real views against the stub server of AppTest. It
 * checks both the rows shown and the rows written to the local class and lecture tables through
 * the content resolver. The playback and other tests reuse the static helpers here, menu and tap
 * above all. The offline test first makes an online visit, which fills the tables that the second
 * login then reads back.
 */
package com.gardetor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;
import com.gardetor.AppTest;
import com.gardetor.app.HttpHelper;
import com.gardetor.provider.MyClassColumns;
import com.gardetor.provider.MyCourseColumns;

/** My courses: the user's classes online (saved to the local tables) and offline (read back from them). */
public class MyCourseTest extends AppTest {
	/** Opens the screen of a main-menu cell as a tap on it does. */
	static <T extends Activity> T menu(MainActivity main, int cell, Class<T> screen) {
		GridView grid = (GridView) main.findViewById(R.id.gridview1);
		// Builds the cell's view from the adapter and clicks it, so the listener the adapter set
		// on that view runs; cell 0 opens my courses and cell 4 the play records.
		grid.getAdapter().getView(cell, null, grid).performClick();
		return next(main, screen);
	}

	/** Taps a row of a list as the user does. */
	static void tap(ListView list, int position) {
		shadowOf(list).performItemClick(position);
	}

	/** The texts of a list's rows. */
	static String rows(ListView list) {
		StringBuilder texts = new StringBuilder();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are joined by commas with no spaces, so rows A and B give "A,B"; an empty list
			// gives "", and a row with none of the text ids adds "null".
			texts.append(i == 0 ? "" : ",").append(text(adapter.getView(i, null, list)));
		}
		return texts.toString();
	}

	/** Groups and children of an expandable list, as "group[child,child]". */
	static String tree(ExpandableListAdapter adapter) {
		StringBuilder texts = new StringBuilder();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Groups follow each other with no separator and each is followed by its children in
			// brackets, so the result looks like "A[a,b]B[c]"; a group with no children gives
			// "A[]".
			texts.append(text(adapter.getGroupView(g, true, null, null))).append("[");
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				texts.append(c == 0 ? "" : ",").append(text(adapter.getChildView(g, c, false, null, null)));
			}
			texts.append("]");
		}
		return texts.toString();
	}

	private static String text(android.view.View row) {
		// Takes the first of text1 to text4 that the row has, so a row with several of them
		// reports only the earliest in this order.
		for (int id : new int[] {R.id.text1, R.id.text2, R.id.text3, R.id.text4}) {
			if (row.findViewById(id) != null) {
				return ((TextView) row.findViewById(id)).getText().toString();
			}
		}
		return null;
	}

	static int count(Activity activity, Uri uri, String where, String... args) {
		Cursor cursor = activity.getContentResolver().query(uri, null, where, args, null);
		int n = cursor.getCount();
		// Closing each cursor before returning keeps repeated counts from leaving cursors open.
		cursor.close();
		return n;
	}

	static MyCourseListActivity lectures(Activity from) {
		MyCourseListActivity list = next(from, MyCourseListActivity.class);
		// The screen counts as loaded only once its progress dialog exists, has been hidden again
		// and the content holds a view. The null check keeps the wait from failing before loading
		// starts.
		waitUntil(() -> list.progressDialog != null && !list.progressDialog.isShowing()
				&& list.contentLayout.getChildCount() > 0);
		return list;
	}

	@Test
	public void onlineListsTheClassesSavesThemAndOpensEachKind() {
		MyCourseActivity my = menu(login("student", "123456"), 0, MyCourseActivity.class);
		waitUntil(() -> my.getListView().getAdapter() != null);
		assertEquals("初级会计实务,经济法基础,初级会计全科套餐,建设工程经济", rows(my.getListView()));
		// All four classes are saved as top-level rows, with fatherclassid 0, under the logged-in
		// user's name.
		assertEquals(4, count(my, MyClassColumns.CONTENT_URI, "username=? and fatherclassid=0", "student"));

		tap(my.getListView(), 3);
		assertEquals("此课程暂时不支持", ShadowToast.getTextOfLatestToast());

		tap(my.getListView(), 2);
		MyCourseZhuheActivity zhuhe = next(my, MyCourseZhuheActivity.class);
		waitUntil(() -> zhuhe.getListView().getAdapter() != null);
		assertEquals("财经法规,会计电算化", rows(zhuhe.getListView()));
		// The bundle's two member classes are saved under the bundle's class id 303.
		assertEquals(2, count(my, MyClassColumns.CONTENT_URI, "fatherclassid=303"));

		tap(my.getListView(), 0);
		MyCourseListActivity list = lectures(my);
		assertEquals("第一章 总论[1.1 会计概念,1.2 会计要素]第二章 资产[2.1 货币资金]",
				tree(list.expandableList.getExpandableListAdapter()));
		assertEquals("2015版", list.newVersionButton.getText().toString());
		// The three saved lecture rows of class 301 match the three children in the tree, with
		// type 0 and mode 0.
		assertEquals(3, count(my, MyCourseColumns.CONTENT_URI, "classid=301 and coursetype=0 and coursemode=0"));
		list.oldVersionButton.performClick();
		waitUntil(() -> !list.progressDialog.isShowing());
		assertEquals("总论(2014)", rows(list.listView));

		tap(my.getListView(), 1);
		MyCourseListActivity switched = lectures(my);
		waitUntil(() -> switched.listView.getAdapter() != null);
		assertEquals("总则,劳动合同", rows(switched.listView));
		// This class gets a plain list with no old version to switch to, and it saves its two
		// lectures with type 1 and mode 1.
		assertEquals(false, switched.oldVersionButton.isEnabled());
		assertEquals(2, count(my, MyCourseColumns.CONTENT_URI, "classid=302 and coursetype=1 and coursemode=1"));

		// a single-row uri deletes that row only
		for (Uri table : new Uri[] {MyCourseColumns.CONTENT_URI, MyClassColumns.CONTENT_URI}) {
			// Each table is counted before row id 1 is deleted, so the check holds whatever the
			// earlier steps saved.
			int rows = count(my, table, null);
			assertEquals(1, count(my, ContentUris.withAppendedId(table, 1), null));
			assertEquals(1, my.getContentResolver().delete(ContentUris.withAppendedId(table, 1), null, null));
			assertEquals(rows - 1, count(my, table, null));
		}
	}

	@Test
	public void offlineListsWhatTheOnlineVisitSaved() {
		MyCourseActivity online = menu(login("student", "123456"), 0, MyCourseActivity.class);
		waitUntil(() -> online.getListView().getAdapter() != null);
		tap(online.getListView(), 2);
		MyCourseZhuheActivity zhuhe = next(online, MyCourseZhuheActivity.class);
		waitUntil(() -> zhuhe.getListView().getAdapter() != null);
		tap(online.getListView(), 0);
		lectures(online);

		// A fresh login screen, built directly, logs in through login2Btn, and the screens after
		// it are read without waiting for a load.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.usernameText)).setText("student");
		((EditText) login.findViewById(R.id.pwdText)).setText("123456");
		login.findViewById(R.id.login2Btn).performClick();
		MyCourseActivity my = menu(next(login, MainActivity.class), 0, MyCourseActivity.class);
		// Offline, the classes come back in the reverse of the online order, so the bundle is at
		// position 1 and the first class at position 3.
		assertEquals("建设工程经济,初级会计全科套餐,经济法基础,初级会计实务", rows(my.getListView()));

		tap(my.getListView(), 1);
		MyCourseZhuheActivity offlineZhuhe = next(my, MyCourseZhuheActivity.class);
		assertEquals("会计电算化,财经法规", rows(offlineZhuhe.getListView()));

		tap(my.getListView(), 3);
		MyCourseListActivity list = next(my, MyCourseListActivity.class);
		assertEquals("第一章 总论[1.1 会计概念,1.2 会计要素]第二章 资产[2.1 货币资金]",
				tree(list.expandableList.getExpandableListAdapter()));
	}

	@Test
	public void noClassesAndALostSessionAreToldToTheUser() {
		menu(login("teacher", "123456"), 0, MyCourseActivity.class);
		waitUntil(() -> "暂无课程".equals(ShadowToast.getTextOfLatestToast()));

		MainActivity main = login("student", "123456");
		HttpHelper.sessionValue = "GONE";
		MyCourseActivity lost = menu(main, 0, MyCourseActivity.class);
		waitUntil(() -> "异处登录".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> lost.isFinishing());

		// "重新登录" logs in again and then reloads the list in the new session
		HttpHelper.sessionValue = "GONE";
		// The earlier dialog is kept so the wait can tell the new one apart from it.
		android.app.AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		MyCourseActivity relogin = menu(main, 0, MyCourseActivity.class);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// After the positive button logs in again, the list fills with the same four classes.
		waitUntil(() -> relogin.getListView().getAdapter() != null && relogin.getListView().getAdapter().getCount() == 4);
	}
}
