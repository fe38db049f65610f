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
 *               finished, seconds}]: a user's latest attempt at a paper is the one shown and scored; "redo" (doTF=2)
 *               adds one. khxt.asp saveexam of a question without lectureId goes to the attempt {paperId "", lectureId 0}.
 *  - "favorites": [{user, examId, addTime}] ("seq" counts addTime).
 * Helpers for other parts: question(), paperOf(), latest(), right(), rightWithLinks(), tally(), item(), favorite().
 */
package stubs;

import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExamActions {
	static void register(final StubServer server) {
		server.on("exam.asp", "paper", request -> {
			if (request.user() == null) {
				return StubServer.json("S", 2);
			}
			JSONArray list = new JSONArray();
			synchronized (store(server)) {
				for (JSONObject paper : StubServer.each(store(server).optJSONArray("papers"))) {
					if (paper.optString("classId").equals(request.param("cid"))) {
						JSONObject attempt = latest(server, request.user(), paper.optString("id"), 0);
						list.put(new JSONObject().put("PaperID", paper.optString("id"))
								.put("ClassID", paper.optString("classId"))
								.put("PaperName", StubServer.enc(paper.optString("name")))
								.put("ExamTime", paper.optString("minutes")).put("Score", paper.optString("score"))
								.put("Price", 0).put("CourseTF", 1)
								.put("CompletedTF", attempt == null ? -1 : attempt.optBoolean("finished") ? 1 : 0));
					}
				}
			}
			return StubServer.json("S", 1, "PaperList", list);
		});
		server.on("exam.asp", "exam", request -> {
			JSONObject paper = paper(server, request.param("paperid"));
			String refused = refusal(request, paper);
			if (refused != null) {
				return refused;
			}
			synchronized (store(server)) {
				JSONObject attempt = "2".equals(request.param("doTF"))
						? open(server, request.user(), paper.optString("id"), 0)
						: latest(server, request.user(), paper.optString("id"), 0);
				JSONObject answers = attempt == null ? new JSONObject() : attempt.optJSONObject("answers");
				JSONArray rules = paper.optJSONArray("rules");
				JSONArray ids = paper.optJSONArray("questions");
				int rule = 0;
				int first = 0;
				if ("1".equals(request.param("doTF"))) {
					// 继续考试: the batch of the first question not yet answered
					int unanswered = 0;
					while (unanswered < ids.length() - 1 && answers.has(ids.optString(unanswered))) {
						unanswered++;
					}
					while (first + rules.optJSONObject(rule).optInt("count") <= unanswered) {
						first += rules.optJSONObject(rule++).optInt("count");
					}
				} else {
					int rulesId = Integer.parseInt("0" + request.param("rulesid"));
					while (rulesId != 0 && rule < rules.length() - 1 && rules.optJSONObject(rule).optInt("id") != rulesId) {
						first += rules.optJSONObject(rule++).optInt("count");
					}
				}
				JSONObject batch = rules.optJSONObject(rule);
				JSONArray list = new JSONArray();
				for (int i = first; i < first + batch.optInt("count"); i++) {
					JSONObject question = question(server, ids.optInt(i));
					JSONObject item = item(server, request.user(), question, answers, i + 1, 0);
					JSONArray links = new JSONArray();
					for (JSONObject link : StubServer.each(question.optJSONArray("links"))) {
						// a sub-question travels as a URL-encoded JSON text whose values are not encoded
						links.put(StubServer.enc(new JSONObject().put("ExamID", link.optInt("id"))
								.put("Content", link.optString("content")).put("sysAnswer", link.optString("answer"))
								.put("Analysis", link.optString("analysis"))
								.put("UserAnswer", answers.optString(link.optString("id")))
								.put("ExamType", link.optInt("type")).put("SelectNum", link.optJSONArray("options").length())
								.put("LinkExamID", question.optInt("id")).put("OrderID", i + 1).put("IsRepeatTF", 0)
								.put("ExamOption", link.optJSONArray("options")).toString()));
					}
					list.put(item.put("sysAnswer", item.remove("Answer")).put("ExamType", item.remove("Exam_Type"))
							.put("LinkExamList", links));
				}
				return StubServer.json("S", 1, "ExamID", batch.optInt("id"),
						"nextRulesID", rule + 1 < rules.length() ? rules.optJSONObject(rule + 1).optInt("id") : 0,
						"lastRulesID", rule > 0 ? rules.optJSONObject(rule - 1).optInt("id") : 0,
						"ExamNum", ids.length(), "rtitle", StubServer.enc(batch.optString("title")), "ExamList", list);
			}
		});
		server.on("exam.asp", "saveexam", request -> save(server, request, false));
		server.on("khxt.asp", "saveexam", request -> save(server, request, true));
		server.on("exam.asp", "finish", request -> {
			JSONObject paper = paper(server, request.param("PaperID"));
			String refused = refusal(request, paper);
			if (refused != null) {
				return refused;
			}
			synchronized (store(server)) {
				open(server, request.user(), paper.optString("id"), 0).put("finished", true)
						.put("seconds", Integer.parseInt("0" + request.param("ExamTime")));
			}
			return StubServer.json("S", 1, "msg", StubServer.enc("交卷成功"));
		});
		server.on("exam.asp", "favExam", request -> {
			if (request.user() == null) {
				return StubServer.json("S", 2);
			}
			JSONObject question = question(server, Integer.parseInt("0" + request.param("examId")));
			if (question == null) {
				return StubServer.json("S", 0, "msg", StubServer.enc("试题不存在"));
			}
			synchronized (store(server)) {
				if (favorite(server, request.user(), question.optInt("id"))) {
					return StubServer.json("S", 0, "msg", StubServer.enc("已经收藏过了"));
				}
				JSONObject data = store(server);
				data.put("seq", data.optInt("seq") + 1);
				data.getJSONArray("favorites").put(new JSONObject().put("user", request.user())
						.put("examId", question.optInt("id")).put("addTime", data.optInt("seq")));
			}
			return StubServer.json("S", 1, "msg", StubServer.enc("收藏成功"));
		});
		server.on("exam.asp", "examDirectory", request -> directory(server, request, false));
		server.on("exam.asp", "chengji", request -> directory(server, request, true));
		server.on("khxt.asp", "classlist", request -> {
			if (request.user() == null) {
				return StubServer.json("S", 2);
			}
			JSONArray list = new JSONArray();
			for (JSONObject course : StubServer.each(store(server).optJSONArray("lectures"))) {
				if (!course.optJSONArray("users").toString().contains("\"" + request.user() + "\"")) {
					continue;
				}
				JSONObject row = new JSONObject().put("MyClassID", course.optString("myClassId"))
						.put("className", StubServer.enc(course.optString("className")))
						.put("teacher", StubServer.enc(course.optString("teacher")));
				if (request.param("myclassID").isEmpty()) {
					list.put(row.put("classType", "0").put("SchoolID", "1"));
				} else if (course.optString("myClassId").equals(request.param("myclassID"))) {
					JSONArray chapters = new JSONArray();
					for (JSONObject chapter : StubServer.each(course.optJSONArray("chapters"))) {
						for (JSONObject lecture : StubServer.each(chapter.optJSONArray("lectures"))) {
							chapters.put(new JSONObject().put("LectureID", lecture.optInt("id"))
									.put("LectureName", StubServer.enc(lecture.optString("name")))
									.put("ChapterID", chapter.optInt("id")));
						}
					}
					list.put(row.put("ChapterList", chapters));
				}
			}
			if (list.length() == 0) {
				return StubServer.json("S", 0, "msg", StubServer.enc("您没有此课程"));
			}
			return StubServer.json("S", 1, "ClassList", list);
		});
		server.on("khxt.asp", "exercise", request -> {
			if (request.user() == null) {
				return StubServer.json("S", 2);
			}
			int lectureId = Integer.parseInt("0" + request.param("LectureID"));
			JSONArray list = new JSONArray();
			synchronized (store(server)) {
				JSONObject attempt = latest(server, request.user(), "", lectureId);
				JSONObject answers = attempt == null ? new JSONObject() : attempt.optJSONObject("answers");
				for (JSONObject question : StubServer.each(store(server).optJSONArray("questions"))) {
					if (question.optInt("lectureId") == lectureId) {
						list.put(item(server, request.user(), question, answers, list.length() + 1, 0));
					}
				}
			}
			if (list.length() == 0) {
				return StubServer.json("S", 0, "msg", StubServer.enc("本讲暂无练习"));
			}
			return StubServer.json("S", 1, "ExamList", list);
		});
	}

	/**
	 * One question as exercise, shiti and the like give it: ExamID, Content, Answer, Analysis, UserAnswer (all URL-encoded),
	 * Exam_Type, SelectNum, LinkExamID, OrderID, IsRepeatTF, favFlag, ExamOption (URL-encoded texts).
	 */
	public static JSONObject item(StubServer server, String user, JSONObject question, JSONObject answers, int order,
			int linkExamId) throws Exception {
		JSONArray options = new JSONArray();
		for (int i = 0; i < question.optJSONArray("options").length(); i++) {
			options.put(StubServer.enc(question.optJSONArray("options").optString(i)));
		}
		return new JSONObject().put("ExamID", question.optInt("id"))
				.put("Content", StubServer.enc(question.optString("content")))
				.put("Answer", StubServer.enc(question.optString("answer")))
				.put("Analysis", StubServer.enc(question.optString("analysis")))
				.put("UserAnswer", StubServer.enc(answers.optString(question.optString("id"))))
				.put("Exam_Type", question.optInt("type")).put("SelectNum", options.length())
				.put("LinkExamID", linkExamId).put("OrderID", order).put("IsRepeatTF", 0)
				.put("favFlag", favorite(server, user, question.optInt("id")) ? 1 : 0).put("ExamOption", options);
	}

	public static boolean favorite(StubServer server, String user, int examId) {
		for (JSONObject favorite : StubServer.each(store(server).optJSONArray("favorites"))) {
			if (favorite.optString("user").equals(user) && favorite.optInt("examId") == examId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * saveexam: form examlist "id[-]answer" or "id[-]answer[|]subId[-]answer[|]..." and ExamTime (seconds). A paper's
	 * answers go to the user's open attempt at it; khxt.asp (exercise and the other modes) to the open attempt of the
	 * question's lecture (paperId "", lectureId 0 when the question has none). Texts sent there arrive encoded once more.
	 */
	static String save(StubServer server, StubServer.Request request, boolean khxt) throws Exception {
		if (request.user() == null) {
			return StubServer.json("S", 2);
		}
		String[] parts = request.param("examlist").split("\\[\\|\\]");
		int examId = Integer.parseInt("0" + parts[0].split("\\[-\\]")[0].trim());
		JSONObject question = question(server, examId);
		JSONObject paper = paperOf(server, examId);
		if (question == null || (!khxt && paper == null) || !parts[0].contains("[-]")) {
			return StubServer.json("S", 0, "msg", StubServer.enc("试题不存在"));
		}
		synchronized (store(server)) {
			JSONObject attempt = khxt ? open(server, request.user(), "", question.optInt("lectureId"))
					: open(server, request.user(), paper.optString("id"), 0);
			for (String part : parts) {
				String[] pair = part.split("\\[-\\]", 2);
				String answer = khxt ? java.net.URLDecoder.decode(pair[1], "UTF-8") : pair[1];
				attempt.getJSONObject("answers").put(pair[0].trim(), answer);
			}
			attempt.put("seconds", Integer.parseInt("0" + request.param("ExamTime")));
		}
		return StubServer.json("S", 1, "msg", StubServer.enc("保存成功"));
	}

	/** The answer to a paper call without a login (S 2) or for an unknown paper (S 0), else null. */
	static String refusal(StubServer.Request request, JSONObject paper) {
		if (request.user() == null) {
			return StubServer.json("S", 2);
		}
		return paper == null ? StubServer.json("S", 0, "msg", StubServer.enc("试卷不存在")) : null;
	}

	/** examDirectory / chengji: the paper's batches with every question and the latest (for chengji: finished) attempt's answers. */
	static String directory(StubServer server, StubServer.Request request, boolean report) throws Exception {
		JSONObject paper = paper(server, request.param("paperid"));
		String refused = refusal(request, paper);
		if (refused != null) {
			return refused;
		}
		synchronized (store(server)) {
			JSONObject attempt = report ? RecordActions.done(server, request.user()).get(paper.optString("id"))
					: latest(server, request.user(), paper.optString("id"), 0);
			if (report && attempt == null) {
				return StubServer.json("S", 0, "msg", StubServer.enc("还没有考试记录"));
			}
			JSONObject answers = attempt == null ? new JSONObject() : attempt.optJSONObject("answers");
			JSONArray ids = paper.optJSONArray("questions");
			JSONArray rules = new JSONArray();
			int order = 0;
			for (JSONObject rule : StubServer.each(paper.optJSONArray("rules"))) {
				JSONArray list = new JSONArray();
				for (int i = 0; i < rule.optInt("count"); i++, order++) {
					JSONObject question = question(server, ids.optInt(order));
					String answer = answers.optString(question.optString("id"));
					JSONObject cell = new JSONObject().put("ExamID", question.optInt("id")).put("OrderID", order + 1)
							.put("Answer", question.optString("answer")).put("UserAnswer", answer).put("LinkExamID", 0);
					if (report) {
						cell.put("Rightorwrong", answer.isEmpty() ? "" : rightWithLinks(question, answers) ? "1" : "0");
					}
					list.put(cell);
				}
				rules.put(new JSONObject().put("RulesID", rule.optInt("id"))
						.put("Title", StubServer.enc(rule.optString("title"))).put("RID", rules.length() + 1)
						.put("ExamList", list));
			}
			JSONObject reply = new JSONObject().put("S", 1).put("examTime", paper.optInt("minutes")).put("RulesList", rules);
			if (report) {
				JSONObject tally = tally(server, attempt);
				reply.put("tongji", new JSONObject().put("ExamNum", tally.optInt("num"))
						.put("paperScore", paper.optInt("score")).put("paperTime", paper.optInt("minutes"))
						.put("userScore", tally.optInt("score")).put("userTime", attempt.optInt("seconds"))
						.put("donenum", tally.optInt("done")).put("wrightnum", tally.optInt("right"))
						.put("errornum", tally.optInt("wrong")).toString());
			}
			return reply.toString();
		}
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
