/*
 * Walks the question-bank screens that open from the main menu's third cell: the home grid, the
 * bank list, the exam categories and paper lists, and the per-lecture exercises. The exercises
 * open through the my-courses screen with the question entrance type. The two path helpers, papers
 * and lectures, return a screen once its list has loaded, and each test continues from there.
 * Answers are checked both on screen and through ExamActions.latest against the stub server. A
 * session is broken by replacing HttpHelper.sessionValue, after which the screen must log in again
 * and still load its content.
 */
package com.gardetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import com.gardetor.AppTest;
import com.gardetor.app.HttpHelper;
import stubs.ExamActions;

/** Question bank home, paper categories and lists, and exercises by lecture (issue 6, jobs 1, 2 and 6). */
public class QuestionBankTest extends AppTest {
	/** Logs in and opens the question bank from the main menu's third cell. */
	static QuestionMainActivity home(String account, String password) {
		MainActivity main = login(account, password);
		GridView grid = (GridView) main.findViewById(R.id.gridview1);
		// Position 2 is the third cell, and clicking the built view runs the listener the adapter
		// set on it.
		grid.getAdapter().getView(2, null, grid).performClick();
		return next(main, QuestionMainActivity.class);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void tap(AdapterView<?> list, int position) {
		// Fires the list's item click with a freshly built row view, using the position as the id;
		// the row is never laid out on screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Home → 题库 → 模拟考试, and the papers of the first category once loaded. */
	static QuestionBlankExamTier2Activity papers(String account, String password) {
		QuestionMainActivity home = home(account, password);
		// In both paths, row 0 of the bank list leads to 模拟考试 and row 1 leads to 课后练习.
		tap((GridView) home.findViewById(R.id.question_main_grid), 0);
		QuestionBlankTier1Activity bank = next(home, QuestionBlankTier1Activity.class);
		tap((ListView) bank.findViewById(R.id.question_tier1_listView), 0);
		QuestionBlankExamTierActivity tier = next(bank, QuestionBlankExamTierActivity.class);
		ExpandableListView categories = tier.expandListView;
		waitUntil(() -> categories.getExpandableListAdapter() != null);
		// Expanding group 0 and idling the main looper lets the expansion settle before the click,
		// so flat position 1 is the first entry under 会计基础.
		categories.expandGroup(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("会计基础", tier.classNames.get(0));
		tap(categories, 1);
		QuestionBlankExamTier2Activity list = next(tier, QuestionBlankExamTier2Activity.class);
		waitUntil(() -> list.paperListView.getAdapter() != null && list.paperListView.getAdapter().getCount() > 0);
		return list;
	}

	/** Home → 题库 → 课后练习 → the first class, and its lectures once loaded. */
	static QuestionBlankExerciseTierActivity lectures() {
		QuestionMainActivity home = home("student", "123456");
		tap((GridView) home.findViewById(R.id.question_main_grid), 0);
		QuestionBlankTier1Activity bank = next(home, QuestionBlankTier1Activity.class);
		tap((ListView) bank.findViewById(R.id.question_tier1_listView), 1);
		MyCourseActivity courses = next(bank, MyCourseActivity.class);
		ListView classes = courses.getListView();
		// The wait ends only when the class list holds exactly two classes.
		waitUntil(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
		assertEquals("初级会计实务", text(classes.getAdapter().getView(0, null, classes), R.id.text1));
		// The click carries a null view and id 0, so the screen must open the exercises from the
		// position alone.
		classes.performItemClick(null, 0, 0);
		QuestionBlankExerciseTierActivity lectures = next(courses, QuestionBlankExerciseTierActivity.class);
		waitUntil(() -> lectures.chapterListView.getAdapter() != null);
		return lectures;
	}

	@Test
	public void homeOpensEachCellWithItsPositionAndTheBankOpensExamsAndExercises() {
		QuestionMainActivity home = home("student", "123456");
		GridView cells = (GridView) home.findViewById(R.id.question_main_grid);
		assertEquals(5, cells.getAdapter().getCount());
		assertEquals("我的笔记", text(cells.getAdapter().getView(4, null, cells), R.id.question_grid_text));
		Class<?>[] screens = { QuestionBlankTier1Activity.class, QuestionErrorsActivity.class,
				QuestionDoProblemRecordActivity.class, QuestionDoProblemRecordActivity.class,
				QuestionDoProblemRecordActivity.class };
		// Cells are tapped from 4 down to 0 and each intent is removed except cell 0's, which
		// stays queued because peek does not remove it; next then opens the bank from that intent.
		// Cells 2 to 4 open the same screen and differ only in classPostion.
		for (int i = 4; i >= 0; i--) {
			tap(cells, i);
			Intent intent = shadowOf(home).peekNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(i, intent.getIntExtra("classPostion", -1));
			assertEquals("student", intent.getStringExtra("userName"));
			if (i > 0) {
				shadowOf(home).getNextStartedActivity();
			}
		}
		QuestionBlankTier1Activity bank = next(home, QuestionBlankTier1Activity.class);
		ListView rows = (ListView) bank.findViewById(R.id.question_tier1_listView);
		assertEquals("模拟考试", text(rows.getAdapter().getView(0, null, rows), R.id.list_content_TextView));
		tap(rows, 0);
		next(bank, QuestionBlankExamTierActivity.class);
		tap(rows, 1);
		MyCourseActivity courses = next(bank, MyCourseActivity.class);
		// Opened from the bank, the my-courses screen receives entranceType question and shows
		// 课后练习 as its title.
		assertEquals("question", courses.getIntent().getStringExtra("entranceType"));
		assertEquals("课后练习", ((TextView) courses.findViewById(R.id.TopTitle1)).getText().toString());
	}

	@Test
	public void categoriesListPapersWithTheirStateAndAPaperOpensWithItsTimeLimit() {
		QuestionBlankExamTier2Activity list = papers("student", "123456");
		ListView rows = list.paperListView;
		// The three papers show the three button texts, 开始考试, 重新考试 and 继续考试, in that order.
		assertEquals(3, rows.getAdapter().getCount());
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("初级会计实务模拟试卷一", text(first, R.id.paper_name_TextView));
		assertEquals("考试时间：60分钟,总分：100分", text(first, R.id.paper_info_TextView));
		assertEquals("开始考试", text(first, R.id.paper_action_btn));
		assertEquals("重新考试", text(rows.getAdapter().getView(1, null, rows), R.id.paper_action_btn));
		assertEquals("继续考试", text(rows.getAdapter().getView(2, null, rows), R.id.paper_action_btn));
		first.findViewById(R.id.paper_action_btn).performClick();
		QuestionDoExamActivity exam = next(list, QuestionDoExamActivity.class);
		// The paper's 60-minute limit from its info line reaches the exam screen as examTime, and
		// the screen runs in doExam mode.
		assertEquals(60, exam.getIntent().getIntExtra("examTime", 0));
		assertEquals("doExam", exam.doMode);
		// The first question is read only after examList holds two entries and the content layout
		// is shown.
		waitUntil(() -> exam.examList.size() == 2 && exam.examContentLayout.getVisibility() == View.VISIBLE);
		assertEquals("1/7", text(exam.getWindow().getDecorView(), R.id.serial_TextView));
		assertEquals("一、单项选择题", text(exam.getWindow().getDecorView(), R.id.examTypeTextView));
		assertEquals("1、会计的基本职能是：", exam.contentText.getText().toString());
		assertEquals(4, exam.optionGroup.getChildCount());
	}

	@Test
	public void aLecturesExerciseIsAnsweredSavedAndTheAnswerButtonShowsTheKey() {
		QuestionBlankExerciseTierActivity lectures = lectures();
		// The class has three lectures; the third row, position 2, is the one used below for a
		// lecture with no exercises.
		assertEquals(3, lectures.chapterListView.getAdapter().getCount());
		assertEquals("初级会计实务", lectures.titleText.getText().toString());
		assertEquals("1.1 会计概念", text(lectures.chapterListView.getAdapter().getView(0, null, lectures.chapterListView), R.id.text1));
		tap(lectures.chapterListView, 0);
		QuestionDoExamActivity exercise = next(lectures, QuestionDoExamActivity.class);
		waitUntil(() -> exercise.examContentLayout.getVisibility() == View.VISIBLE);
		assertEquals("1/2", text(exercise.getWindow().getDecorView(), R.id.serial_TextView));
		assertEquals("1.1 会计概念", text(exercise.getWindow().getDecorView(), R.id.examTypeTextView));
		// Choosing the second option saves at once, with no submit, and the stub's latest action
		// for lecture 30101 records B for question 301.
		exercise.optionGroup.getChildAt(1).performClick();
		waitUntil(() -> ExamActions.latest(server, "1001", "", 30101) != null);
		assertEquals("B", ExamActions.latest(server, "1001", "", 30101).optJSONObject("answers").optString("301"));
		// The answer button opens the answer layout with the key and the analysis.
		exercise.findViewById(R.id.answerBtn).performClick();
		assertEquals(View.VISIBLE, exercise.findViewById(R.id.exam_answer_layout).getVisibility());
		assertEquals("B", text(exercise.getWindow().getDecorView(), R.id.sysAnswerTextView));
		assertEquals("会计以货币为主要计量单位。", text(exercise.getWindow().getDecorView(), R.id.exam_analysisTextView));
		exercise.findViewById(R.id.nextBtn).performClick();
		// submitting no choice is refused and the question stays open
		exercise.submitBtn.performClick();
		assertEquals("Error:没有作答，无法提交", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, exercise.submitBtn.getVisibility());
		exercise.optionGroup.getChildAt(0).performClick();
		// Once the first option is chosen, the submit goes through: the stub records 0 for
		// question 302 and the 保存成功 toast follows.
		exercise.submitBtn.performClick();
		waitUntil(() -> "0".equals(ExamActions.latest(server, "1001", "", 30101).optJSONObject("answers").optString("302")));
		waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		exercise.findViewById(R.id.previousBtn).performClick();
		exercise.findViewById(R.id.nextBtn).performClick();
		// Going back and forward again restores the saved choice, the radio button with id 0.
		assertEquals(0, exercise.optionGroup.getCheckedRadioButtonId());
	}

	@Test
	public void aLectureWithoutExercisesShowsNoData() throws Exception {
		QuestionBlankExerciseTierActivity lectures = lectures();
		tap(lectures.chapterListView, 2);
		QuestionDoExamActivity exercise = next(lectures, QuestionDoExamActivity.class);
		waitUntil(() -> exercise.noDataLayout.getVisibility() == View.VISIBLE);
		assertEquals("本讲暂无练习", ShadowToast.getTextOfLatestToast());
		// an exercise added since: reload asks for the lecture's exercises again
		server.data("exams").getJSONArray("questions").put(new JSONObject("{id:304,type:4,lectureId:30103,"
				+ "content:'库存现金属于货币资金。',options:[],answer:'1',analysis:'',score:0,links:[]}"));
		// Reloading asks the stub again, so the new question appears as number 1.
		exercise.findViewById(R.id.refreshQuick_TextView).performClick();
		waitUntil(() -> exercise.examContentLayout.getVisibility() == View.VISIBLE);
		assertEquals("1、库存现金属于货币资金。", exercise.contentText.getText().toString());
	}

	@Test
	public void anExpiredSessionIsLoggedInAgainAndThePaperStillLoads() {
		QuestionBlankExamTier2Activity list = papers("student", "123456");
		HttpHelper.sessionValue = "EXPIRED";
		// Row 1 is the paper whose button reads 重新考试, pressed here with the session expired.
		list.paperListView.getAdapter().getView(1, null, list.paperListView).findViewById(R.id.paper_action_btn)
				.performClick();
		QuestionDoExamActivity exam = next(list, QuestionDoExamActivity.class);
		waitUntil(() -> exam.examContentLayout.getVisibility() == View.VISIBLE);
		assertEquals("1、会计的主体假设界定了会计的：", exam.contentText.getText().toString());
		// the paper was finished, so the request repeated after the login starts it again too
		assertEquals(-1, exam.optionGroup.getCheckedRadioButtonId());
		// The stub's latest action for paper 202 holds no answers, as a restarted paper should.
		assertEquals("{}", ExamActions.latest(server, "1001", "202", 0).optJSONObject("answers").toString());
	}
}
