/*
 * Drives the question bank's record screens (wrong questions, done papers, favourites, my notes)
 * through their UI against the stub server's "exams" store, which the tests seed with attempts by
 * hand and later read back to check saves. Each test first writes attempts with attempt(), then
 * open() logs in, reaches the bank and taps one of its cells, and the list helpers wait for rows
 * before reading or clicking them, since rows appear only once the screens have their data. The
 * bank field carries the bank screen between open() calls within one test, and lostSession changes
 * what open() does before each tap.
 */
package com.gardetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import com.gardetor.AppTest;
import com.gardetor.app.HttpHelper;

/** Question bank records: wrong questions, done papers, favourites and notes. */
public class QuestionRecordsTest extends AppTest {
	/**
	 * The server's exams data itself: screens read it and saves change it, so assertions on it see
	 * what the app sent.
	 */
	JSONObject store;
	/**
	 * Set by the first open() of a test and reused by later calls, so one test logs in only once.
	 */
	QuestionMainActivity bank;
	/**
	 * When true, every open() replaces HttpHelper.sessionValue with "LOST" before tapping the
	 * cell.
	 */
	boolean lostSession;

	/**
	 * Empties attempts and favorites so each test sees only what it seeds; notes are left as they
	 * are, and the notes test replaces them itself.
	 */
	@Before
	public void clearRecords() throws Exception {
		store = server.data("exams");
		store.put("attempts", new JSONArray()).put("favorites", new JSONArray());
	}

	/** Stores an attempt of the user at the paper with answers given as examId, answer pairs. */
	void attempt(String user, String paperId, boolean finished, int seconds, String... answers) throws Exception {
		// Pairs are read two at a time, so an odd count throws at answers[i + 1];
		// "101","A","102","C" becomes {"101":"A","102":"C"}.
		JSONObject map = new JSONObject();
		for (int i = 0; i < answers.length; i += 2) {
			map.put(answers[i], answers[i + 1]);
		}
		// No lectureId is put, so this is a paper attempt; ExamActions.latest takes the last
		// matching entry, so a later call for the same user and paper wins.
		store.getJSONArray("attempts").put(new JSONObject().put("user", user).put("paperId", paperId)
				.put("answers", map).put("finished", finished).put("seconds", seconds));
	}

	/** Opens a cell of the question bank, which the student reaches by login and the main menu's third cell. */
	<T extends Activity> T open(int cell, Class<T> screen) {
		// Logs in and taps the main grid's third cell (position 2) only on the first call of a
		// test.
		if (bank == null) {
			MainActivity main = login("student", "123456");
			click(main, R.id.gridview1, 2, 0);
			bank = next(main, QuestionMainActivity.class);
		}
		// Applied after the bank is reached, so it is the screen opened by this tap that starts
		// with the unknown session.
		if (lostSession) {
			HttpHelper.sessionValue = "LOST";
		}
		AdapterView<?> grid = (AdapterView<?>) bank.findViewById(R.id.question_main_grid);
		// The grid needs at least cell + 1 children before getChildAt(cell) returns a view.
		waitUntil(() -> grid.getChildCount() > cell);
		// Goes through the grid's item click listener, with position and id both set to the cell
		// index.
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
		return next(bank, screen);
	}

	/** Clicks the on-screen row of a list (or the button of it with that id) through its own listener. */
	static void click(Activity activity, int listId, int position, int buttonId) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		waitUntil(() -> list.getChildCount() > position);
		View row = list.getChildAt(position);
		(buttonId == 0 ? row : row.findViewById(buttonId)).performClick();
	}

	/** Taps a row as the list's item click listener gets it. */
	static void tapItem(Activity activity, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		waitUntil(() -> list.getChildCount() > position);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/**
	 * Throws ClassCastException if the view is not a TextView.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Waits until the exam screen shows a question whose text holds the words. */
	static void shows(QuestionDoExamActivity exam, String words) {
		waitUntil(() -> exam.loadingLayout.getVisibility() == View.GONE && text(exam, R.id.exam_Content).contains(words));
	}

	/**
	 * Builds a fresh view from the adapter instead of taking the on-screen child, so it works for
	 * rows not yet laid out; the view is detached and cannot be clicked through the list.
	 */
	static View row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void wrongQuestionsAreListedByClassReviewedOneByOneAndRedone() throws Exception {
		// User 1001 gets two wrong answers in paper 201 and one in 204; user 1002's attempt must
		// not add to the counts below.
		attempt("1001", "201", false, 300, "101", "A", "102", "C", "104", "1");
		attempt("1001", "204", true, 200, "131", "B");
		attempt("1002", "201", false, 100, "102", "A");
		QuestionErrorsActivity errors = open(1, QuestionErrorsActivity.class);
		View row = row(errors, R.id.question_record_ListView, 0);
		assertEquals(2, errors.recordListView.getAdapter().getCount());
		assertEquals("会计要素", text(row, R.id.classNameTextView));
		assertEquals("错题数：2个", text(row, R.id.errorNumTextView));
		assertEquals("错题数：1个", text(row(errors, R.id.question_record_ListView, 1), R.id.errorNumTextView));

		// errorLayout1 opens the class's wrong questions for review, with the user's answer beside
		// the right one.
		click(errors, R.id.question_record_ListView, 0, R.id.errorLayout1);
		QuestionDoExamActivity review = next(errors, QuestionDoExamActivity.class);
		shows(review, "会计的基本职能");
		assertEquals("A", text(review, R.id.myAnswerTextView));
		assertEquals("B", text(review, R.id.sysAnswerTextView));
		review.findViewById(R.id.nextBtn).performClick();
		shows(review, "企业的资产一定是");
		// Judge answers show as 对/错 rather than the stored 1/0.
		assertEquals("对", text(review, R.id.myAnswerTextView));
		assertEquals("错", text(review, R.id.sysAnswerTextView));
		review.findViewById(R.id.nextBtn).performClick();
		waitUntil(() -> "已经是最后一题了".equals(ShadowToast.getTextOfLatestToast()));
		// Paging past the last question only shows a toast and never brings up the loading layout.
		assertEquals(View.GONE, review.loadingLayout.getVisibility());
		review.findViewById(R.id.previousBtn).performClick();
		shows(review, "会计的基本职能");

		review.findViewById(R.id.selectTopicId_ImgBtn).performClick();
		QuestionExamDirectoryActivity directory = next(review, QuestionExamDirectoryActivity.class);
		GridView cells = (GridView) row(directory, R.id.question_directoryListView, 0).findViewById(R.id.directory_exam_grid);
		assertEquals(2, cells.getAdapter().getCount());
		assertEquals("2", text(cells.getAdapter().getView(1, null, cells), R.id.optionTextView));
		// opened from the directory, the question pages to its own neighbours
		cells.performItemClick(cells.getAdapter().getView(1, null, cells), 1, 1);
		QuestionDoExamActivity second = next(directory, QuestionDoExamActivity.class);
		shows(second, "企业的资产一定是");
		// Clears the toast from the earlier review, so the wait below has to see a new one.
		ShadowToast.reset();
		second.findViewById(R.id.nextBtn).performClick();
		waitUntil(() -> "已经是最后一题了".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(text(second, R.id.exam_Content).contains("企业的资产一定是"));
		second.findViewById(R.id.previousBtn).performClick();
		shows(second, "会计的基本职能");

		// errorLayout2 opens the same questions to answer again; the errors activity is still
		// alive to click.
		click(errors, R.id.question_record_ListView, 0, R.id.errorLayout2);
		QuestionDoExamActivity redo = next(errors, QuestionDoExamActivity.class);
		shows(redo, "会计的基本职能");
		assertEquals(View.VISIBLE, redo.optionGroup.getVisibility());
		assertEquals(0, redo.optionGroup.getCheckedRadioButtonId());
		// Checking an option saves the answer at once, which the toast confirms.
		redo.optionGroup.check(1);
		waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// The wrong count drops from 2 to 1 only if the new answer was saved into paper 201's open
		// attempt as right.
		assertEquals("错题数：1个", text(row(open(1, QuestionErrorsActivity.class), R.id.question_record_ListView, 0),
				R.id.errorNumTextView));
	}

	@Test
	public void donePapersAreListedByClassAndOpenTheirReportCard() throws Exception {
		attempt("1001", "201", true, 1500, "101", "B", "102", "C", "103", "A,B,C", "104", "1");
		// The unfinished attempt at paper 204 must not be listed, hence one class with one record.
		attempt("1001", "204", false, 60, "131", "B");
		QuestionDoProblemRecordActivity records = open(2, QuestionDoProblemRecordActivity.class);
		View row = row(records, R.id.question_record_ListView, 0);
		assertEquals(1, records.recordListView.getAdapter().getCount());
		assertEquals("会计要素", text(row, R.id.classNameText));
		assertEquals("1", text(row, R.id.recordText));
		tapItem(records, R.id.question_record_ListView, 0);
		QuestionDoProblemRecordTier2Activity papers = next(records, QuestionDoProblemRecordTier2Activity.class);
		View paper = row(papers, R.id.question_record_ListView, 0);
		assertEquals("初级会计实务模拟试卷一", text(paper, R.id.paper_name_TextView));
		assertEquals("考试耗时：26分钟,得分：40分", text(paper, R.id.paper_info_TextView));
		tapItem(papers, R.id.question_record_ListView, 0);
		QuestionExamDirectoryActivity report = next(papers, QuestionExamDirectoryActivity.class);
		waitUntil(() -> report.scoreGridView.getAdapter() != null);
		// Third cell of the report card's score grid.
		assertEquals("本次得分：40分", text(report.scoreGridView.getAdapter().getView(2, null, null), R.id.optionTextView));
	}

	@Test
	public void favouritesMadeOnAQuestionArePagedByClassAndListedInTheDirectory() throws Exception {
		// Both answers are wrong, so the class lists both questions for review.
		attempt("1001", "201", false, 300, "101", "A", "104", "1");
		QuestionErrorsActivity errors = open(1, QuestionErrorsActivity.class);
		click(errors, R.id.question_record_ListView, 0, R.id.errorLayout1);
		QuestionDoExamActivity review = next(errors, QuestionDoExamActivity.class);
		shows(review, "会计的基本职能");
		review.findViewById(R.id.favoriteBtn).performClick();
		// the button shows it before the user goes on
		waitUntil(() -> store.optJSONArray("favorites").length() == 1 && review.examList.get(review.currentIndex).favFlag == 1);
		review.findViewById(R.id.nextBtn).performClick();
		shows(review, "企业的资产一定是");
		review.findViewById(R.id.favoriteBtn).performClick();
		waitUntil(() -> store.optJSONArray("favorites").length() == 2);

		// Cell 3 lists favourites by class; the count "2" is the two questions starred above.
		QuestionDoProblemRecordActivity classes = open(3, QuestionDoProblemRecordActivity.class);
		assertEquals("2", text(row(classes, R.id.question_record_ListView, 0), R.id.recordText));
		tapItem(classes, R.id.question_record_ListView, 0);
		QuestionDoExamActivity favourites = next(classes, QuestionDoExamActivity.class);
		shows(favourites, "会计的基本职能");
		assertEquals("B", text(favourites, R.id.sysAnswerTextView));
		favourites.findViewById(R.id.nextBtn).performClick();
		shows(favourites, "企业的资产一定是");
		// Paging is limited to the favourites, so a third press only shows the last-question
		// toast.
		favourites.findViewById(R.id.nextBtn).performClick();
		waitUntil(() -> "已经是最后一题了".equals(ShadowToast.getTextOfLatestToast()));
		favourites.findViewById(R.id.previousBtn).performClick();
		shows(favourites, "会计的基本职能");
		favourites.findViewById(R.id.selectTopicId_ImgBtn).performClick();
		QuestionExamDirectoryActivity directory = next(favourites, QuestionExamDirectoryActivity.class);
		GridView cells = (GridView) row(directory, R.id.question_directoryListView, 0).findViewById(R.id.directory_exam_grid);
		assertEquals(2, cells.getAdapter().getCount());
	}

	@Test
	public void notesAreAddedOnAQuestionAndListedByClassUpToTheQuestion() throws Exception {
		attempt("1001", "201", false, 300, "101", "A");
		// A note by another user on question 101, which the notebook lists but "my notes" must not
		// count.
		store.put("notes", new JSONArray().put(new JSONObject().put("id", 1).put("user", "1002").put("examId", 101)
				.put("content", "核算是基础").put("addTime", "2024-03-01 10:00:00")));
		QuestionErrorsActivity errors = open(1, QuestionErrorsActivity.class);
		click(errors, R.id.question_record_ListView, 0, R.id.errorLayout1);
		QuestionDoExamActivity review = next(errors, QuestionDoExamActivity.class);
		shows(review, "会计的基本职能");
		review.findViewById(R.id.notebook_ImgBtn).performClick();
		QuestionDoExamNotebookActivity notebook = next(review, QuestionDoExamNotebookActivity.class);
		View other = row(notebook, R.id.otherNotebook_ListView, 0);
		assertEquals("李华", text(other, R.id.nickNameText));
		// Only the date part of addTime is shown.
		assertEquals("2024-03-01", text(other, R.id.editTimeText));

		notebook.findViewById(R.id.exam_notebook_btn).performClick();
		// An empty note is refused at once with a toast, without a wait.
		assertEquals("请输入笔记内容！", ShadowToast.getTextOfLatestToast());
		EditText input = (EditText) notebook.findViewById(R.id.editNoteEditText);
		// "&" and "%" would break a form body if sent unescaped; the row and the store must give
		// the text back unchanged.
		input.setText("监督 & 核算 100%");
		notebook.findViewById(R.id.exam_notebook_btn).performClick();
		waitUntil(() -> "笔记添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful save clears the input box.
		assertEquals("", input.getText().toString());
		waitUntil(() -> notebook.otherNotebookListView.getAdapter().getCount() == 2);
		assertEquals("监督 & 核算 100%", text(row(notebook, R.id.otherNotebook_ListView, 1), R.id.noteContentText));
		// The new note is stored under user 1001, the id the student login maps to in these tests.
		assertEquals("1001", store.getJSONArray("notes").getJSONObject(1).getString("user"));

		QuestionDoProblemRecordActivity classes = open(4, QuestionDoProblemRecordActivity.class);
		// Only the student's own note counts, not user 1002's.
		assertEquals("1", text(row(classes, R.id.question_record_ListView, 0), R.id.recordText));
		tapItem(classes, R.id.question_record_ListView, 0);
		QuestionMyNotebookActivity mine = next(classes, QuestionMyNotebookActivity.class);
		View note = row(mine, R.id.question_record_ListView, 0);
		assertEquals(1, mine.listView.getAdapter().getCount());
		assertEquals("监督 & 核算 100%", text(note, R.id.notebookContent));
		tapItem(mine, R.id.question_record_ListView, 0);
		QuestionDoExamActivity question = next(mine, QuestionDoExamActivity.class);
		shows(question, "会计的基本职能");
		// The question opened from a note shows the student's saved answer from the seeded
		// attempt.
		assertEquals("A", text(question, R.id.myAnswerTextView));
	}

	@Test
	public void aSessionTheServerNoLongerKnowsIsRenewedByLoggingInAgain() throws Exception {
		// One finished attempt is enough for the done-papers list to show a row.
		attempt("1001", "201", true, 100, "101", "B");
		lostSession = true;
		QuestionDoProblemRecordActivity records = open(2, QuestionDoProblemRecordActivity.class);
		// The row can only load after the app gets a session the server knows, so its presence
		// shows the session was renewed.
		assertEquals("1", text(row(records, R.id.question_record_ListView, 0), R.id.recordText));
		assertEquals(View.GONE, records.noDataLayout.getVisibility());
	}
}
