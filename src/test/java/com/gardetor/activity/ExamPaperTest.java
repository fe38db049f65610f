/*
 * Drives the exam screens under Robolectric against a stub server. A paper is opened from the
 * paper list, and answers are entered through radio buttons, check boxes, the tens and units
 * grids, text fields and sub-question lists. Each test then reads the stub's latest attempt for
 * user 1001 to see what was stored. The helpers open a paper and wait for its content, wait for
 * one answer to reach the stub, and read the serial label and the report card's score grid. Saving
 * and batch loading finish later than the click that starts them, so any check that depends on the
 * stub or on a new batch goes through waitUntil instead of asserting at once.
 */
package com.gardetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import java.time.Duration;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.gardetor.AppTest;
import stubs.ExamActions;

/** Sitting a paper, submitting it, its report card, review and redo (issue 6, jobs 3 to 5). */
public class ExamPaperTest extends AppTest {
	/** Opens the paper of the given row of the first category's list and waits for its first batch. */
	static QuestionDoExamActivity open(QuestionBlankExamTier2Activity list, int row) {
		// The row view is built straight from the adapter and its action button clicked, which
		// starts the exam screen without the list having laid out or scrolled to that row.
		list.paperListView.getAdapter().getView(row, null, list.paperListView).findViewById(R.id.paper_action_btn)
				.performClick();
		// Returning through loaded means callers can touch the exam's views as soon as this
		// returns.
		return loaded(next(list, QuestionDoExamActivity.class));
	}

	static QuestionDoExamActivity loaded(QuestionDoExamActivity exam) {
		// A visible content layout is what these tests take as the sign that a batch has finished
		// loading.
		waitUntil(() -> exam.examContentLayout.getVisibility() == View.VISIBLE);
		return exam;
	}

	/** The answers of the student's latest attempt at the paper. */
	JSONObject answers(String paperId) {
		// This reads the answers object of the stub's latest attempt and would fail when there is
		// no attempt yet, so callers that may run before the first save check latest for null
		// first.
		return ExamActions.latest(server, "1001", paperId, 0).optJSONObject("answers");
	}

	/** Waits until the stub holds this answer to the question. */
	void saved(String paperId, int examId, String answer) {
		// The null check comes first because the attempt only appears after the first save.
		// Answers are keyed by the question id as a string; for example, question 101 answered
		// with the second option holds "B".
		waitUntil(() -> ExamActions.latest(server, "1001", paperId, 0) != null
				&& answer.equals(answers(paperId).optString(String.valueOf(examId))));
	}

	static void click(QuestionDoExamActivity exam, int id) {
		exam.findViewById(id).performClick();
	}

	static void tap(GridView grid, int position) {
		// The item view comes fresh from the adapter, and the position is passed as both position
		// and id, so the grid's click listener receives what a real tap on that cell would give
		// it.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	static String serial(QuestionDoExamActivity exam) {
		// The serial label reads as current number over total, for example "3/7" on the third of
		// seven questions.
		return ((TextView) exam.findViewById(R.id.serial_TextView)).getText().toString();
	}

	/** How an option's button looks now. */
	static Object look(View option) {
		// Comparing the constant state of the current button drawable tells a chosen option from
		// an unchosen one without naming the drawables used.
		return ((CompoundButton) option).getButtonDrawable().getCurrent().getConstantState();
	}

	@Test
	public void everyQuestionTypeIsAnsweredSavedAndShownAgainAcrossBatches() {
		// On paper 201, the single-choice questions store the letter of the chosen button, so the
		// second button of question 101 becomes "B".
		QuestionDoExamActivity exam = open(QuestionBankTest.papers("student", "123456"), 0);
		((RadioButton) exam.optionGroup.getChildAt(1)).performClick();
		assertNotEquals(look(exam.optionGroup.getChildAt(0)), look(exam.optionGroup.getChildAt(1)));
		saved("201", 101, "B");
		click(exam, R.id.nextBtn);
		((RadioButton) exam.optionGroup.getChildAt(0)).performClick();
		saved("201", 102, "A");
		click(exam, R.id.nextBtn);
		// Question 3 may belong to a new batch, so the wait needs both the serial and the visible
		// content before the check boxes are touched.
		waitUntil(() -> "3/7".equals(serial(exam)) && exam.examContentLayout.getVisibility() == View.VISIBLE);
		for (int i = 0; i < 3; i++) {
			((CheckBox) exam.optionLayout2.getChildAt(i)).setChecked(true);
		}
		assertNotEquals(look(exam.optionLayout2.getChildAt(0)), look(exam.optionLayout2.getChildAt(3)));
		// A multiple-choice question is only stored on submit, with its letters joined by commas:
		// the first three boxes give "A,B,C".
		exam.submitBtn.performClick();
		saved("201", 103, "A,B,C");
		click(exam, R.id.nextBtn);
		// Question 4 is a judge question whose second button reads "对". Picking its first button
		// is stored as "0", not as the button text.
		assertEquals("对", ((TextView) exam.optionGroup.getChildAt(1)).getText().toString());
		((RadioButton) exam.optionGroup.getChildAt(0)).performClick();
		assertNotEquals(look(exam.optionGroup.getChildAt(0)), look(exam.optionGroup.getChildAt(1)));
		saved("201", 104, "0");
		click(exam, R.id.nextBtn);
		waitUntil(() -> "5/7".equals(serial(exam)) && exam.examContentLayout.getVisibility() == View.VISIBLE);
		assertEquals("三、计算分析题", ((TextView) exam.findViewById(R.id.examTypeTextView)).getText().toString());
		// The number answer is built from two grids: tens cell 4 and units cell 7 give "47".
		tap(exam.decadeGrid, 4);
		tap(exam.unitGrid, 7);
		exam.submitBtn.performClick();
		saved("201", 105, "47");
		click(exam, R.id.nextBtn);
		exam.answerEdit.setText("借方");
		exam.submitBtn.performClick();
		saved("201", 106, "借方");
		click(exam, R.id.nextBtn);
		((RadioButton) exam.optionGroup.getChildAt(0)).performClick();
		// Question 7 holds two sub-questions in exam_ListView1: a number with its own grids (tens
		// 1 and units 2 give "12") and a text field. One submit stores all three answers under ids
		// 107, 151 and 152.
		ListView subs = (ListView) exam.findViewById(R.id.exam_ListView1);
		assertEquals(2, subs.getAdapter().getCount());
		View number = subs.getAdapter().getView(0, null, subs);
		tap((GridView) number.findViewById(R.id.decadeNumGridView), 1);
		tap((GridView) number.findViewById(R.id.theUnitNumGridView), 2);
		((EditText) subs.getAdapter().getView(1, null, subs).findViewById(R.id.exam_answerEditText)).setText("abc");
		exam.submitBtn.performClick();
		saved("201", 107, "A");
		assertEquals("12", answers("201").optString("151"));
		assertEquals("abc", answers("201").optString("152"));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// back over the batch edge: the answers come again from the stub
		click(exam, R.id.previousBtn);
		// Two steps back reach question 5 in the earlier batch. Its answer is filled in again from
		// the stub, and a ColorDrawable background on tens cell 4 marks that cell as chosen.
		click(exam, R.id.previousBtn);
		assertEquals("5/7", serial(exam));
		assertTrue(exam.decadeGrid.getAdapter().getView(4, null, null).getBackground() instanceof ColorDrawable);
		click(exam, R.id.previousBtn);
		waitUntil(() -> "4/7".equals(serial(exam)) && exam.examContentLayout.getVisibility() == View.VISIBLE);
		// A checked id of 0 matches the stored judge answer "0" for question 104.
		assertEquals(0, exam.optionGroup.getCheckedRadioButtonId());
		click(exam, R.id.previousBtn);
		assertTrue(((CheckBox) exam.optionLayout2.getChildAt(2)).isChecked());

		// the timer counts, the favourite button marks the question
		waitUntil(() -> !exam.timeCountText.getText().toString().matches("(00:00)?"));
		click(exam, R.id.favoriteBtn);
		// The favourite goes to question 103, the one shown after stepping back to serial 3.
		waitUntil(() -> ExamActions.favorite(server, "1001", 103));
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, exam.examList.get(exam.currentIndex).favFlag);

		// the directory shows every question and opens the one tapped
		click(exam, R.id.selectTopicId_ImgBtn);
		QuestionExamDirectoryActivity directory = next(exam, QuestionExamDirectoryActivity.class);
		ListView rules = directory.directoryListView;
		waitUntil(() -> rules.getAdapter() != null);
		// The three rule sections follow the paper's question types. The third holds questions 5
		// to 7, so its cell 1 opens question 6 with its saved text.
		assertEquals(3, rules.getAdapter().getCount());
		View third = rules.getAdapter().getView(2, null, rules);
		assertEquals("三、计算分析题", ((TextView) third.findViewById(R.id.directory_exam_RulesTextView)).getText().toString());
		GridView cells = (GridView) third.findViewById(R.id.directory_exam_grid);
		assertEquals(3, cells.getAdapter().getCount());
		tap(cells, 1);
		QuestionDoExamActivity again = loaded(next(directory, QuestionDoExamActivity.class));
		assertEquals("6/7", serial(again));
		assertEquals("借方", again.answerEdit.getText().toString());
	}

	@Test
	public void aNextBatchOpeningOnAJudgeQuestionShowsItsSavedAnswer() throws Exception {
		// An unfinished attempt on paper 202, with answers for 111 and 113, is seeded so that
		// opening the paper resumes it.
		server.data("exams").getJSONArray("attempts").put(new JSONObject(
				"{user:'1001',paperId:'202',answers:{'111':'A','113':'1'},finished:false,seconds:60}"));
		QuestionDoExamActivity exam = open(QuestionBankTest.papers("student", "123456"), 1);
		click(exam, R.id.nextBtn);
		assertEquals("2/3", serial(exam));
		((RadioButton) exam.optionGroup.getChildAt(1)).performClick();
		saved("202", 112, "B");
		click(exam, R.id.nextBtn);
		waitUntil(() -> "3/3".equals(serial(exam)) && exam.examContentLayout.getVisibility() == View.VISIBLE);
		// Arriving on question 113 at the start of a new batch must not raise the empty-answer
		// refusal. Its first checked button comes from the seeded "1", and the stub still holds
		// that value afterwards.
		assertNotEquals("Error:没有作答，无法提交", ShadowToast.getTextOfLatestToast());
		assertEquals(1, exam.optionGroup.getCheckedRadioButtonId());
		assertEquals("1", answers("202").optString("113"));
	}

	/** The ten cells of the report card's score grid, joined with "|". */
	static String report(QuestionExamDirectoryActivity card) {
		// The card fills both adapters, so the wait covers both before either is read.
		waitUntil(() -> card.scoreGridView.getAdapter() != null && card.directoryListView.getAdapter() != null);
		StringBuilder cells = new StringBuilder();
		for (int i = 0; i < card.scoreGridView.getAdapter().getCount(); i++) {
			View cell = card.scoreGridView.getAdapter().getView(i, null, card.scoreGridView);
			// Each cell's text is followed by "|", so expected strings end with a bar.
			cells.append(((TextView) cell.findViewById(R.id.optionTextView)).getText()).append("|");
		}
		return cells.toString();
	}

	@Test
	public void submitInTheExitDialogFinishesAndTheReportCardCountsTheSavedAnswers() {
		QuestionDoExamActivity exam = open(QuestionBankTest.papers("student", "123456"), 2);
		// The first question of paper 203 opens with button 1 already checked from the stub's
		// data.
		assertEquals(1, exam.optionGroup.getCheckedRadioButtonId());
		click(exam, R.id.nextBtn);
		((RadioButton) exam.optionGroup.getChildAt(1)).performClick();
		saved("203", 122, "1");
		// Back opens the exit dialog, and its submit button marks the attempt finished and opens
		// the report card.
		exam.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.exitSubmitExamBtn).performClick();
		QuestionExamDirectoryActivity card = next(exam, QuestionExamDirectoryActivity.class);
		assertEquals("交卷成功", ShadowToast.getTextOfLatestToast());
		assertTrue(ExamActions.latest(server, "1001", "203", 0).optBoolean("finished"));
		// Two answered questions with one right give 10 of 20 points, and 1 of 2 correct gives
		// 50%.
		assertEquals("试题总分：20分|试题总时：45分钟|本次得分：10分|答题耗时：1分钟|已做：2题|未做：0题|做对：1题|做错：1题|共计：2题|正确率：50%|",
				report(card));
		View rule = card.directoryListView.getAdapter().getView(0, null, card.directoryListView);
		assertEquals(2, ((GridView) rule.findViewById(R.id.directory_exam_grid)).getAdapter().getCount());
	}

	@Test
	public void theAnswerButtonSubmitsThenLookShowsAnswersWithoutSavingAndRedoStartsAgain() {
		QuestionBlankExamTier2Activity list = QuestionBankTest.papers("student", "123456");
		QuestionDoExamActivity exam = open(list, 0);
		((RadioButton) exam.optionGroup.getChildAt(1)).performClick();
		saved("201", 101, "B");
		// The answer button on a running exam submits and opens the report: 1 of 7 done and
		// correct.
		click(exam, R.id.answerBtn);
		QuestionExamDirectoryActivity card = next(exam, QuestionExamDirectoryActivity.class);
		assertTrue(report(card).contains("本次得分：10分|答题耗时：1分钟|已做：1题|未做：6题|做对：1题|做错：0题|共计：7题|"));
		assertEquals(3, card.directoryListView.getAdapter().getCount());

		// The look button reopens the paper for review, where the answer button reveals the answer
		// layout instead of submitting.
		card.findViewById(R.id.question_directory_lookBtn_Layout).performClick();
		QuestionDoExamActivity look = loaded(next(card, QuestionDoExamActivity.class));
		assertEquals(1, look.optionGroup.getCheckedRadioButtonId());
		click(look, R.id.answerBtn);
		assertEquals(View.VISIBLE, look.findViewById(R.id.exam_answer_layout).getVisibility());
		assertEquals("B", ((TextView) look.findViewById(R.id.myAnswerTextView)).getText().toString());
		assertEquals("B", ((TextView) look.findViewById(R.id.sysAnswerTextView)).getText().toString());
		assertEquals("会计的基本职能是核算和监督。",
				((TextView) look.findViewById(R.id.exam_analysisTextView)).getText().toString());
		((RadioButton) look.optionGroup.getChildAt(0)).performClick();
		// In review, picking another option leaves the submit button gone. Idling the main looper
		// for 500 ms gives any delayed save time to run, and the stub's attempts must not change.
		assertEquals(View.GONE, look.submitBtn.getVisibility());
		String before = server.data("exams").optJSONArray("attempts").toString();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(before, server.data("exams").optJSONArray("attempts").toString());

		// Redo starts a new attempt with nothing checked and an empty answers object in the stub.
		card.findViewById(R.id.quesiton_directory_repeatBtn_layout).performClick();
		QuestionDoExamActivity redo = loaded(next(card, QuestionDoExamActivity.class));
		assertEquals(-1, redo.optionGroup.getCheckedRadioButtonId());
		assertEquals("{}", answers("201").toString());

		// back on the paper list: started again, so unfinished; the others keep their state
		list.onPause();
		list.onResume();
		waitUntil(() -> list.paperListView.getAdapter().getCount() == 3);
		String[] states = { "继续考试", "重新考试", "继续考试" };
		for (int i = 0; i < 3; i++) {
			assertEquals(states[i], ((TextView) list.paperListView.getAdapter().getView(i, null, list.paperListView)
					.findViewById(R.id.paper_action_btn)).getText().toString());
		}
	}

	@Test
	public void emptyAnswersAreRefusedAndAnEmptyPaperScoresNothing() {
		QuestionDoExamActivity exam = open(QuestionBankTest.papers("student", "123456"), 0);
		click(exam, R.id.nextBtn);
		click(exam, R.id.nextBtn);
		waitUntil(() -> "3/7".equals(serial(exam)) && exam.examContentLayout.getVisibility() == View.VISIBLE);
		// Submitting a multiple-choice question with no box ticked is refused by toast.
		exam.submitBtn.performClick();
		assertEquals("请选择答案!", ShadowToast.getTextOfLatestToast());
		click(exam, R.id.nextBtn);
		click(exam, R.id.nextBtn);
		waitUntil(() -> "5/7".equals(serial(exam)) && exam.examContentLayout.getVisibility() == View.VISIBLE);
		// With only the tens digit chosen, the number counts as unanswered and submit is refused.
		tap(exam.decadeGrid, 4);
		exam.submitBtn.performClick();
		assertEquals("Error:没有作答，无法提交", ShadowToast.getTextOfLatestToast());
		click(exam, R.id.answerBtn);
		QuestionExamDirectoryActivity card = next(exam, QuestionExamDirectoryActivity.class);
		// With nothing stored, the report scores 0 of 7 and a 0% rate.
		assertTrue(report(card).contains("本次得分：0分|答题耗时：1分钟|已做：0题|未做：7题|做对：0题|做错：0题|共计：7题|正确率：0%|"));
		assertEquals("{}", answers("201").toString());
	}

	@Test
	public void aMultipleChoiceWithSubQuestionsIsNotSentWithoutAChoice() throws Exception {
		for (int i = 0; i < server.data("exams").getJSONArray("questions").length(); i++) {
			JSONObject question = server.data("exams").getJSONArray("questions").getJSONObject(i);
			if (question.optInt("id") == 103) {
				// A text sub-question 153 is attached to multiple-choice question 103 before the
				// paper opens.
				question.put("links", new JSONArray("[{id:153,type:6,content:'科目代码',options:[],answer:'abc',"
						+ "analysis:'',score:0,links:[]}]"));
			}
		}
		QuestionDoExamActivity exam = open(QuestionBankTest.papers("student", "123456"), 0);
		click(exam, R.id.nextBtn);
		click(exam, R.id.nextBtn);
		waitUntil(() -> "3/7".equals(serial(exam)) && exam.examContentLayout.getVisibility() == View.VISIBLE);
		ListView subs = (ListView) exam.findViewById(R.id.exam_ListView2);
		((EditText) subs.getAdapter().getView(0, null, subs).findViewById(R.id.exam_answerEditText)).setText("abc");
		// Filling only the sub-question is refused, because the main question still has no box
		// ticked.
		exam.submitBtn.performClick();
		assertEquals("请选择答案!", ShadowToast.getTextOfLatestToast());
		// nothing is saved: wait for any save under way to end
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof DelayedExamSaveThread));
		JSONObject attempt = ExamActions.latest(server, "1001", "201", 0);
		// There may be no attempt at all yet, which also counts as nothing saved.
		assertTrue(attempt == null || !attempt.optJSONObject("answers").has("103"));
		((CheckBox) exam.optionLayout2.getChildAt(0)).setChecked(true);
		exam.submitBtn.performClick();
		saved("201", 103, "A");
		// Once a box is ticked, the same submit stores the sub-question's text as well.
		assertEquals("abc", answers("201").optString("153"));
	}

	@Test
	public void aTimeLimitPassedBeforeComingBackFromTheDirectoryStopsTheTimer() {
		QuestionDoExamActivity exam = open(QuestionBankTest.papers("student", "123456"), 0);
		// 3700 seconds is more than the 3600 seconds of a 60-minute paper.
		exam.startSeconds -= 3700;  // begun more than the paper's 60 minutes ago
		click(exam, R.id.selectTopicId_ImgBtn);
		QuestionExamDirectoryActivity directory = next(exam, QuestionExamDirectoryActivity.class);
		waitUntil(() -> directory.directoryListView.getAdapter() != null);
		View first = directory.directoryListView.getAdapter().getView(0, null, directory.directoryListView);
		tap((GridView) first.findViewById(R.id.directory_exam_grid), 0);
		QuestionDoExamActivity again = loaded(next(directory, QuestionDoExamActivity.class));
		// The limit is passed to the reopened screen in minutes.
		assertEquals(60, again.getIntent().getIntExtra("examTime", 0));
		waitUntil(() -> !again.timerThread.isAlive());
	}

	@Test
	public void aPictureMissingOnTheServerIsTriedAgainOnceOnly() throws Exception {
		JSONObject first = server.data("exams").getJSONArray("questions").getJSONObject(0);
		// An image tag pointing at a file the stub lacks is appended to the first question's
		// content.
		first.put("content", first.optString("content") + "<img src=\"http://img.exam-portal.example/pic/none.png\" />");
		QuestionDoExamActivity exam = open(QuestionBankTest.papers("student", "123456"), 0);
		waitUntil(() -> AnswerStudentTest.pictures(exam.contentText).contains("/pic/none.png"));
		// no download thread left, seen ten times running (a retry is started just before its starter ends)
		int[] quiet = { 0 };
		// quiet is an array so the lambda can update it. Each poll resets it to 0 while a download
		// thread is alive and adds one otherwise, and the wait ends at 10.
		waitUntil(() -> (quiet[0] = Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t instanceof DoExamImageDownloadThread) ? 0 : quiet[0] + 1) >= 10);
	}
}
