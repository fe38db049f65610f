/*
 * Drives the teacher-side question-and-answer screens against the stub server. It covers the list
 * of questions in the teacher's classes with an answered tab, pull paging, answering with a camera
 * picture, and editing an existing answer. It reuses AnswerStudentTest's static helpers for login,
 * rows, pulls, photos and server lookups, and its phone() setup for storage. Some tests end or
 * replace the session, change the password or take the network away to check what the screens show
 * then.
 */
package com.gardetor.activity;

import static com.gardetor.activity.AnswerStudentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import com.gardetor.AppTest;
import com.gardetor.app.HttpHelper;

/** Questions and answers, the teacher's side: his questions, answering with a photo, editing his answer. */
public class AnswerTeacherTest extends AppTest {
	/**
	 * Prepares shared storage and the media provider, which the camera answers and picture caching
	 * need.
	 */
	@Before
	public void setUp() {
		phone();
	}

	/**
	 * The teacher account opens AnswerTMainActivity from cell 3; its content layout shows once the
	 * first page has loaded.
	 */
	static AnswerTMainActivity teacherList() {
		AnswerTMainActivity list = (AnswerTMainActivity) answers("teacher", "123456", AnswerTMainActivity.class);
		waitUntil(() -> list.contextLayout.getVisibility() == View.VISIBLE);
		return list;
	}

	/**
	 * Waits until both the heading and the loaded count report count, so callers read rows of the
	 * answered tab only after it has loaded.
	 */
	static void answeredTab(AnswerTMainActivity list, int count) {
		list.findViewById(R.id.isAnswerBtn).performClick();
		waitUntil(() -> list.questionInfosText.getText().toString().equals("王老师老师,您已回答的提问有" + count + "个")
				&& list.loadedNumText.getText().toString().equals("已加载" + count + "条"));
	}

	static AnswerTInfosActivity info(AnswerTMainActivity list, int position) {
		// Waits until the answer info layout is visible, so callers read a loaded detail.
		AnswerTInfosActivity info = open(list, list.questionList, position, AnswerTInfosActivity.class);
		waitUntil(() -> info.answerInfoLayout.getVisibility() == View.VISIBLE);
		return info;
	}

	@Test
	public void teachersQuestionsOnTwoTabsPullMore() throws Exception {
		AnswerTMainActivity list = teacherList();
		// Five questions concern the teacher, and the first page loads four of them.
		assertEquals("王老师老师,与您相关的提问有5个", list.questionInfosText.getText().toString());
		assertEquals("已加载4条", list.loadedNumText.getText().toString());
		View first = row(list.questionList, 0);
		// Title, answer count, class name and time of the first row, joined with bars; the time is
		// the date followed by a space.
		assertEquals("发票丢了怎么办？|已回答(0)|财经法规|2013-05-07 ", text(first, R.id.TAnswerTitleText) + "|"
				+ text(first, R.id.TAnswerNumText) + "|" + text(first, R.id.TAnswerClassText) + "|" + text(first, R.id.TAnswerTimeText));

		// A pull down adds the fifth question at position 4. The second pull down finds nothing
		// more to load.
		pull(list.pullRefreshView, 120);
		waitUntil(() -> list.loadedNumText.getText().toString().equals("已加载5条"));
		assertEquals("支票的提示付款期是多久？", text(row(list.questionList, 4), R.id.TAnswerTitleText));
		pull(list.pullRefreshView, 120);

		// A student asks one more in a class of his; pulling up at the bottom puts it on top.
		server.data("qa").optJSONArray("questions").put(new JSONObject(
				"{id:108,user:'1001',class:11,time:'2013-05-08 09:00:00',title:'新的提问',content:'',answers:[]}"));
		// The new question is in class 11, one of the teacher's. The pull up puts it first, with
		// that class's name in its row.
		pull(list.pullRefreshView, -120);
		waitUntil(() -> list.loadedNumText.getText().toString().equals("已加载6条"));
		assertEquals("新的提问|会计要素", text(row(list.questionList, 0), R.id.TAnswerTitleText) + "|"
				+ text(row(list.questionList, 0), R.id.TAnswerClassText));

		// The answered tab holds two questions, most recently answered first.
		answeredTab(list, 2);
		assertEquals("资产和负债怎么区分？|已回答(2)", text(row(list.questionList, 0), R.id.TAnswerTitleText) + "|"
				+ text(row(list.questionList, 0), R.id.TAnswerNumText));
		// pulling up there brings only answered ones: the new question stays on the other tab
		pull(list.pullRefreshView, -120);
		// Waits for the view after the list to hide, meaning the pull has finished; the count
		// stays at 2 because the new question has no answer.
		waitUntil(() -> list.pullRefreshView.getChildAt(2).getVisibility() == View.GONE);
		assertEquals("已加载2条", list.loadedNumText.getText().toString());
	}

	@Test
	public void teacherListLogsInAgainWhenTheSessionIsGone() {
		MainActivity main = login("teacher", "123456");
		// The list loads in spite of the replaced session, and the screen stays open.
		HttpHelper.sessionValue = "GONE";
		AnswerTMainActivity list = (AnswerTMainActivity) cell3(main, AnswerTMainActivity.class);
		waitUntil(() -> list.contextLayout.getVisibility() == View.VISIBLE);
		assertFalse(list.isFinishing());
		assertEquals("已加载4条", list.loadedNumText.getText().toString());
	}

	@Test
	public void pullingUpAnEmptyListBringsNewQuestions() throws Exception {
		// With no questions stored, the first page is empty, yet a pull up still fetches the
		// question added afterwards.
		server.data("qa").put("questions", new JSONArray());
		AnswerTMainActivity list = teacherList();
		assertEquals("已加载0条", list.loadedNumText.getText().toString());
		server.data("qa").optJSONArray("questions").put(new JSONObject(
				"{id:108,user:'1001',class:11,time:'2013-05-08 09:00:00',title:'新的提问',content:'',answers:[]}"));
		pull(list.pullRefreshView, -120);
		waitUntil(() -> list.loadedNumText.getText().toString().equals("已加载1条"));
		assertEquals("新的提问", text(row(list.questionList, 0), R.id.TAnswerTitleText));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // a damaged picture decodes to nothing, as on the phone
	public void questionWithADamagedCachedPicture() throws Exception {
		new File(CACHE).mkdirs();
		// A non-image cached copy of the first picture must not stop the answered question's
		// detail from showing its text, votes and picture span.
		Files.write(Paths.get(CACHE + "qa-105-1.png"), "no picture".getBytes());
		AnswerTMainActivity list = teacherList();
		answeredTab(list, 2);
		AnswerTInfosActivity info = info(list, 0);
		assertEquals("资产和负债怎么区分？", info.answerText.getText().toString());
		assertEquals("3|1", info.bestFavourNumText.getText() + "|" + info.bestOpposeNumText.getText());
		assertTrue(pictures(info.contentText).contains("/pic/qa-105-1.png"));
	}

	@Test
	public void teacherAnswersWithAPhotoAndTheStudentSeesIt() throws Exception {
		AnswerTMainActivity list = teacherList();
		AnswerTInfosActivity info = info(list, 0);
		assertEquals("发票丢了怎么办？", info.answerText.getText().toString());
		// Submitting before anything is typed gets the empty-answer toast.
		info.findViewById(R.id.answerSubmit).performClick();
		waitUntil(() -> "回答内容不能为空".equals(ShadowToast.getTextOfLatestToast()));

		info.answerEditText.setText("挂失并登报声明。");
		info.findViewById(R.id.CameraButton).performClick();
		takePhoto(server, info);
		waitUntil(() -> !pictures(info.answerEditText).isEmpty());
		String url = pictures(info.answerEditText).trim();
		info.findViewById(R.id.answerSubmit).performClick();
		waitUntil(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, info.answerList.getCount());
		JSONObject saved = question(server, 107).optJSONArray("answers").optJSONObject(0);
		// 2001 is the teacher's user id; the picture is stored as an img tag after the typed text.
		assertEquals("2001|挂失并登报声明。<img src=\"" + url + "\" alt=\"\" />", saved.optString("user") + "|" + saved.optString("content"));
		// a second answer on the same screen is stored as typed
		info.answerEditText.setText("再补开发票。");
		info.findViewById(R.id.answerSubmit).performClick();
		// Waits on the server's data, because this answer's toast has the same text as the first
		// one's.
		waitUntil(() -> question(server, 107).optJSONArray("answers").length() == 2);
		assertEquals("再补开发票。", question(server, 107).optJSONArray("answers").optJSONObject(1).optString("content"));

		// Closing the answer screen and reopening the answered tab gives three, with this question
		// first.
		info.finish();
		answeredTab(list, 3);
		assertEquals("发票丢了怎么办？", text(row(list.questionList, 0), R.id.TAnswerTitleText));

		// The asking student's detail shows no best answer; the first answer, with its picture, is
		// in row 1 of the other answers.
		AnswerMainActivity asker = myQuestions("lihua", "abc123");
		AnswerInfosActivity detail = detail(asker, asker.answerList, 0);
		assertEquals("发票丢了怎么办？", detail.answerText.getText().toString());
		assertEquals(View.VISIBLE, detail.noBestLayout.getVisibility());
		assertEquals("王老师", text(row(detail.answerListView, 1), R.id.answererStr));
		assertTrue(text(row(detail.answerListView, 1), R.id.answerStr).startsWith("挂失并登报声明。"));
	}

	@Test
	public void teacherEditsHisAnswer() {
		AnswerTMainActivity list = teacherList();
		answeredTab(list, 2);
		AnswerTInfosActivity info = info(list, 1);
		assertEquals("所有者权益包括哪些？", info.answerText.getText().toString());
		info.findViewById(R.id.updateAnswerBtn).performClick();
		AnswerShowUpdateActivity edit = next(info, AnswerShowUpdateActivity.class);
		assertEquals("实收资本、资本公积、盈余公积和未分配利润。", edit.answerEditText.getText().toString());
		// without a network the screen says so and stays
		ConnectivityManager network = (ConnectivityManager) edit.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		edit.findViewById(R.id.updateMyAnswerContentBtn).performClick();
		waitUntil(() -> "网络未连接!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
		shadowOf(network).setActiveNetworkInfo(online);
		// The edit only inserts a space, so the shown and stored text differ from the original
		// there alone.
		edit.answerEditText.setText("实收资本、资本公积、盈余公积 和未分配利润。");
		edit.findViewById(R.id.updateMyAnswerContentBtn).performClick();
		waitUntil(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The detail's answer list picks up the new text after the edit screen closes.
		waitUntil(() -> text(row(info.answerList, 0), R.id.answerStr).equals("实收资本、资本公积、盈余公积 和未分配利润。"));
		assertEquals("实收资本、资本公积、盈余公积 和未分配利润。",
				question(server, 101).optJSONArray("answers").optJSONObject(0).optString("content"));
	}

	@Test
	public void answerAndQuestionStopAfterOneNewLoginWhenThePasswordChanged() throws Exception {
		AnswerTMainActivity list = teacherList();
		AnswerTInfosActivity info = info(list, 0);
		// The third user entry's password changes while the session ends, so the answer submit's
		// attempt to log in again fails.
		server.data("users").optJSONArray("users").optJSONObject(2).put("password", "654321");
		HttpHelper.sessionValue = "ENDED";

		info.answerEditText.setText("挂失并登报声明。");
		info.findViewById(R.id.answerSubmit).performClick();
		// Waits for the submit thread alone; the toast and the hidden loading layout then show its
		// refusal.
		joinThreads(AnswerSubmitThread.class);
		waitUntil(() -> "未登录".equals(ShadowToast.getTextOfLatestToast()) && info.loadLayout.getVisibility() == View.GONE);
		// Question 107 still has no answers.
		assertEquals(0, question(server, 107).optJSONArray("answers").length());

		// Opening another question then fails with the network toast, while its detail layout
		// stays visible.
		AnswerTInfosActivity other = open(list, list.questionList, 1, AnswerTInfosActivity.class);
		joinThreads(AnswerTInfosLoadThread.class);
		waitUntil(() -> "网络异常!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, other.answerInfoLayout.getVisibility());
	}
}
