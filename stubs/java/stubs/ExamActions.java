/*
 * Stand-in server, question-bank part: papers, exams, answers, scores (exam.asp, khxt.asp). Part of the stub server, not the app.
 *
 * The store is server.data("exams") (seed: stubs/data/exams.json), changed in memory by saves; lock it while changing it:
 *  - "papers": [{id (String), classId (String, a category of myaq.asp wtclass), name, minutes, score,
 *               rules: [{id, title, count}] (the batches, cutting "questions" in order), questions: [main question ids]}]
 *  - "questions": [{id, type (1 single letter, 2/3 multiple "A,C", 4 judge "0"/"1", 5 number "47", 6/7 text),
 *               content, options: [texts], answer, analysis, score, links: [sub-questions of the same shape],
 *               lectureId (exercise questions only)}]
 *  - "lectures": [{myClassId, className, teacher, users: [user ids], chapters: [{id, lectures: [{id, name}]}]}]
 *  - "attempts": [{user, paperId ("" for an exercise, which has lectureId), answers: {examId: answer, also sub ids},
 *               finished, seconds}]: a user's latest attempt at a paper is the one shown and scored; "redo" adds one.
 *  - "favorites": [{user, examId, addTime}] ("seq" counts addTime).
 * Helpers for other parts: question(), paperOf(), latest(), right(), tally().
 */
package stubs;

import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExamActions {
	static void register(final StubServer server) {
	}

	static JSONObject store(StubServer server) {
		return server.data("exams");
	}

	public static JSONObject paper(StubServer server, String id) {
		for (JSONObject paper : StubServer.each(store(server).optJSONArray("papers"))) {
			if (paper.optString("id").equals(id)) {
				return paper;
			}
		}
		return null;
	}

	/** A question or sub-question by id, or null. */
	public static JSONObject question(StubServer server, int id) {
		for (JSONObject question : StubServer.each(store(server).optJSONArray("questions"))) {
			if (question.optInt("id") == id) {
				return question;
			}
			for (JSONObject link : StubServer.each(question.optJSONArray("links"))) {
				if (link.optInt("id") == id) {
					return link;
				}
			}
		}
		return null;
	}

	/** The paper whose questions hold this main question, or null (exercise questions). */
	public static JSONObject paperOf(StubServer server, int examId) {
		for (JSONObject paper : StubServer.each(store(server).optJSONArray("papers"))) {
			JSONArray ids = paper.optJSONArray("questions");
			for (int i = 0; i < ids.length(); i++) {
				if (ids.optInt(i) == examId) {
					return paper;
				}
			}
		}
		return null;
	}

	/** The user's latest attempt at the paper (or, with paperId "", at the lecture's exercise), or null. */
	public static JSONObject latest(StubServer server, String user, String paperId, int lectureId) {
		JSONObject found = null;
		for (JSONObject attempt : StubServer.each(store(server).optJSONArray("attempts"))) {
			if (attempt.optString("user").equals(user) && attempt.optString("paperId").equals(paperId)
					&& attempt.optInt("lectureId") == lectureId) {
				found = attempt;
			}
		}
		return found;
	}

	/** The latest attempt if still open, else a new one appended (create). */
	static JSONObject open(StubServer server, String user, String paperId, int lectureId) throws Exception {
		JSONObject attempt = latest(server, user, paperId, lectureId);
		if (attempt == null || attempt.optBoolean("finished")) {
			attempt = new JSONObject().put("user", user).put("paperId", paperId).put("answers", new JSONObject())
					.put("finished", false).put("seconds", 0);
			if (lectureId != 0) {
				attempt.put("lectureId", lectureId);
			}
			store(server).getJSONArray("attempts").put(attempt);
		}
		return attempt;
	}

	/** Whether an answer is the question's correct one (multiple-choice letters in any order, text trimmed). */
	public static boolean right(JSONObject question, String answer) {
		if (answer == null || answer.isEmpty()) {
			return false;
		}
		String correct = question.optString("answer");
		int type = question.optInt("type");
		if (type == 2 || type == 3) {
			String[] a = answer.replace(" ", "").split(",");
			String[] b = correct.split(",");
			Arrays.sort(a);
			Arrays.sort(b);
			return Arrays.equals(a, b);
		}
		return correct.trim().equalsIgnoreCase(answer.trim());
	}

	/** Whether the answers hold a right answer to the main question and to every sub-question. */
	public static boolean rightWithLinks(JSONObject question, JSONObject answers) {
		if (!right(question, answers.optString(question.optString("id")))) {
			return false;
		}
		for (JSONObject link : StubServer.each(question.optJSONArray("links"))) {
			if (!right(link, answers.optString(link.optString("id")))) {
				return false;
			}
		}
		return true;
	}

	/** Counts of an attempt at a paper: num, done, right, wrong, score (sum of the scores of right questions). */
	public static JSONObject tally(StubServer server, JSONObject attempt) throws Exception {
		JSONObject paper = paper(server, attempt.optString("paperId"));
		JSONObject answers = attempt.optJSONObject("answers");
		JSONArray ids = paper.optJSONArray("questions");
		int done = 0;
		int right = 0;
		int score = 0;
		for (int i = 0; i < ids.length(); i++) {
			JSONObject question = question(server, ids.optInt(i));
			if (!answers.optString(question.optString("id")).isEmpty()) {
				done++;
				if (rightWithLinks(question, answers)) {
					right++;
					score += question.optInt("score");
				}
			}
		}
		return new JSONObject().put("num", ids.length()).put("done", done).put("right", right)
				.put("wrong", done - right).put("score", score);
	}
}
