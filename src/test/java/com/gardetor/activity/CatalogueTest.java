/*
 * Drives the public catalogue screens end to end. Each test logs in, opens the catalogue from the
 * main menu and taps rows, then checks each next screen's list against the stub server's course
 * data. The helpers `listed` and `groups` wait until a screen has its adapter, because the lists
 * fill only after the server replies. The tests share MyCourseTest's menu, rows, tap and tree
 * helpers. Some steps edit the server data partway through, so that later requests fail or come
 * back empty; the order of the steps therefore matters.
 */
package com.gardetor.activity;

import static com.gardetor.activity.MyCourseTest.menu;
import static com.gardetor.activity.MyCourseTest.rows;
import static com.gardetor.activity.MyCourseTest.tap;
import static com.gardetor.activity.MyCourseTest.tree;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.view.View;
import android.widget.EditText;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import com.gardetor.AppTest;
import com.gardetor.app.HttpHelper;

/** The public course catalogue, from the top classes down to a lesson, and the search. */
public class CatalogueTest extends AppTest {
	/**
	 * Asserting on the rows before the adapter is set would find no list. The same screen is
	 * returned so that calls can be chained.
	 */
	static <T extends ListActivity> T listed(T screen) {
		waitUntil(() -> screen.getListView().getAdapter() != null);
		return screen;
	}

	/**
	 * Takes the screen started from the given one and waits for its expandable adapter; this is
	 * the grouped counterpart of `listed`.
	 */
	static BJClassActivity groups(android.app.Activity from) {
		BJClassActivity bj = next(from, BJClassActivity.class);
		waitUntil(() -> bj.getExpandableListView().getExpandableListAdapter() != null);
		return bj;
	}

	@Test
	public void walksFromTheTopClassesToALessonAndItsPlaylist() throws Exception {
		Class1Activity class1 = listed(menu(login("student", "123456"), 1, Class1Activity.class));
		assertEquals("会计职称,建造师", rows(class1.getListView()));
		// the header buttons are as wide as their words and leave the title room
		assertTrue(class1.findViewById(R.id.TopTitle1).getWidth() > 0);
		tap(class1.getListView(), 0);
		Class2Activity class2 = listed(next(class1, Class2Activity.class));
		assertEquals("初级会计职称,中级会计职称", rows(class2.getListView()));
		tap(class2.getListView(), 0);
		BJClassActivity bj = groups(class2);
		assertEquals("精品班[初级会计实务,经济法基础]套餐班[初级会计全科套餐]", tree(bj.getExpandableListView().getExpandableListAdapter()));

		// Taps use flat positions: 0 expands the first group, 精品班, so 1 is its first child,
		// 初级会计实务.
		tap(bj.getExpandableListView(), 0);
		tap(bj.getExpandableListView(), 1);
		CourseActivity course = listed(next(bj, CourseActivity.class));
		assertEquals("1.1 会计概念,1.2 会计要素,2.1 货币资金", rows(course.getListView()));
		tap(course.getListView(), 1);
		VideoActivity video = next(course, VideoActivity.class);
		assertEquals("正在播放:1.2 会计要素", video.titleNameText.getText().toString());
		assertEquals(3, video.player.videoList.size());
		// Index 1 matches the lesson tapped at row 1, out of the three lessons that make up the
		// playlist.
		assertEquals(1, video.player.currentIndex);

		course.findViewById(R.id.MyCourse_layout_btn).performClick();
		listed(next(course, MyCourseActivity.class));
		course.findViewById(R.id.LearningRecord_layout_btn).performClick();
		next(course, LearnActivity.class);

		// The first group stays expanded with its two children at positions 1 and 2. So 3 is the
		// second group, 套餐班, and 4 is its only child, the combined class.
		tap(bj.getExpandableListView(), 3);
		tap(bj.getExpandableListView(), 4);
		ZuheClassActivity zuhe = listed(next(bj, ZuheClassActivity.class));
		assertEquals("财经法规,会计电算化", rows(zuhe.getListView()));
		tap(zuhe.getListView(), 0);
		assertEquals("1.1 会计法", rows(listed(next(zuhe, CourseActivity.class)).getListView()));

		// a combined class that holds no classes: the no-data view, and the loading dialog goes
		server.data("courses").getJSONObject("classes").getJSONObject("303").put("children", new JSONArray());
		// The groups are still expanded, so position 4 opens the combined class again, now with an
		// empty children array.
		tap(bj.getExpandableListView(), 4);
		ZuheClassActivity empty = next(bj, ZuheClassActivity.class);
		waitUntil(() -> !empty.loadingDialog.isShowing());
		assertEquals(View.VISIBLE, empty.loadingLayout.getVisibility());
	}

	@Test
	public void aListTheServerFailsOrRefusesEndsInItsErrorOrNoData() throws Exception {
		MainActivity main = login("student", "123456");
		Class1Activity class1 = listed(menu(main, 1, Class1Activity.class));
		tap(class1.getListView(), 0);
		Class2Activity class2 = listed(next(class1, Class2Activity.class));
		tap(class2.getListView(), 0);
		BJClassActivity bj = groups(class2);

		// the password was changed elsewhere and the session is gone: one new login and one retry, then no data
		JSONObject classes = server.data("courses").getJSONObject("classes");
		// Class 301 now needs a session, and the stored password no longer matches. The one
		// automatic re-login is refused, and the lessons screen ends on its no-data view.
		classes.getJSONObject("301").put("members", true);
		server.data("users").optJSONArray("users").optJSONObject(0).put("password", "654321");
		HttpHelper.sessionValue = "ENDED";
		tap(bj.getExpandableListView(), 0);
		tap(bj.getExpandableListView(), 1);
		CourseActivity refused = next(bj, CourseActivity.class);
		waitUntil(() -> refused.noDataLayout.getVisibility() == View.VISIBLE);
		// the server fails on the login itself: no data again, not a crash on an empty message
		server.data("users").put("users", new JSONArray().put("broken"));
		HttpHelper.sessionValue = "GONE";
		tap(bj.getExpandableListView(), 1);
		CourseActivity loginFailed = next(bj, CourseActivity.class);
		waitUntil(() -> loginFailed.noDataLayout.getVisibility() == View.VISIBLE);

		// the server fails on the class groups, then on the top classes: its error is told, and the dialog goes
		classes.remove("303");
		tap(class2.getListView(), 0);
		BJClassActivity failed = next(class2, BJClassActivity.class);
		waitUntil(() -> !failed.loadingDialog.isShowing());
		assertEquals("网络异常！", ShadowToast.getTextOfLatestToast());
		// A bare number in the top-class array makes that request fail as well.
		server.data("courses").getJSONArray("bigclass").put(0);
		Class1Activity failedTop = menu(main, 1, Class1Activity.class);
		waitUntil(() -> !failedTop.loadingDialog.isShowing());
		assertEquals("网络异常！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchesByKeywordFromBothClassLevels() {
		Class1Activity class1 = listed(menu(login("student", "123456"), 1, Class1Activity.class));
		EditText key = (EditText) class1.findViewById(R.id.serchkey);
		View search = class1.findViewById(R.id.searchImgBtn);
		// Both an empty key and the text 课程名 count as no keyword: they show the prompt toast and
		// start no screen.
		for (String empty : new String[] {"", "课程名"}) {
			key.setText(empty);
			search.performClick();
			assertEquals("请输入要查找的课程！", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(class1).peekNextStartedActivity());
		}
		key.setText("经济法");
		search.performClick();
		SearchActivity found = listed(next(class1, SearchActivity.class));
		assertEquals("初级会计职称", rows(found.getListView()));
		tap(found.getListView(), 0);
		assertEquals("精品班[初级会计实务,经济法基础]套餐班[初级会计全科套餐]", tree(groups(found).getExpandableListView().getExpandableListAdapter()));

		key.setText("数学");
		search.performClick();
		SearchActivity none = listed(next(class1, SearchActivity.class));
		// A search with no match still sets an adapter, an empty one, and the none-data layout is
		// then shown.
		assertEquals(0, none.getListView().getAdapter().getCount());
		waitUntil(() -> none.findViewById(R.id.noneDataLayout).getVisibility() == View.VISIBLE);

		tap(class1.getListView(), 1);
		Class2Activity class2 = listed(next(class1, Class2Activity.class));
		((EditText) class2.findViewById(R.id.serchkey)).setText("建设");
		class2.findViewById(R.id.searchImgBtn).performClick();
		assertEquals("一级建造师", rows(listed(next(class2, SearchActivity.class)).getListView()));
	}
}
