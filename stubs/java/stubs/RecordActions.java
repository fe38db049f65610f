/*
 * Stand-in server, question-bank records: wrong questions, done papers, favourites, notes (exam.asp). Part of the stub server, not the app.
 *
 * Reads the store of ExamActions (server.data("exams")): a user's wrong questions are the paper questions whose latest
 * saved answer (over all the user's attempts, sub-questions included) is not the correct one; done papers are the
 * papers of finished attempts; favourites are "favorites". Owns "notes": [{id, user, examId, content, addTime}].
 * A class is the classId of the paper that holds the question.
 */
package stubs;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class RecordActions {
	static final String GONE = StubServer.json("S", 2);

	/** An action of a logged-in user (S 2 without one), run with the store locked. */
	interface Body {
		String answer(StubServer.Request request, String user) throws Exception;
	}

	static void on(final StubServer server, String act, final Body body) {
		server.on("exam.asp", act, request -> {
			if (request.user() == null) {
				return GONE;
			}
			synchronized (server.data("exams")) {
				return body.answer(request, request.user());
			}
		});
	}

	static void register(final StubServer server) {
		final JSONObject store = server.data("exams");
		on(server, "cuotidir", (request, user) -> {
			Map<String, Integer> counts = new TreeMap<String, Integer>();
			for (JSONObject question : wrong(server, user, null)) {
				count(counts, classOf(server, question));
			}
			return classList(server, counts);
		});
		on(server, "showcuoti", (request, user) -> {
			List<JSONObject> list = wrong(server, user, request.param("classid"));
			JSONObject found = step(list, "id", request.param("examid"), request.param("AnswerID"),
					request.param("stepFlag"));
			if (found == null) {
				return StubServer.json("S", 0, "msg", StubServer.enc(list.isEmpty() ? "没有错题"
						: "1".equals(request.param("stepFlag")) ? "已经是第一题了" : "已经是最后一题了"));
			}
			return shiti(server, user, found, "UserAnswer").put("AnswerID", found.optInt("id")).toString();
		});
		on(server, "cuotilist", (request, user) -> examList(wrong(server, user, request.param("classid")), "id"));
		on(server, "recordpaper", (request, user) -> {
			Map<String, Integer> counts = new TreeMap<String, Integer>();
			for (JSONObject attempt : done(server, user).values()) {
				count(counts, ExamActions.paper(server, attempt.optString("paperId")).optString("classId"));
			}
			return classList(server, counts);
		});
		on(server, "donepaper", (request, user) -> {
			JSONArray papers = new JSONArray();
			for (JSONObject attempt : done(server, user).values()) {
				JSONObject paper = ExamActions.paper(server, attempt.optString("paperId"));
				if (paper.optString("classId").equals(request.param("classid"))) {
					papers.put(new JSONObject().put("PaperID", paper.optString("id"))
							.put("ClassID", paper.optString("classId"))
							.put("PaperName", StubServer.enc(paper.optString("name")))
							.put("ExamTime", String.valueOf(attempt.optInt("seconds")))
							.put("Score", String.valueOf(ExamActions.tally(server, attempt).optInt("score")))
							.put("Price", 0).put("CourseTF", 0).put("CompletedTF", 1));
				}
			}
			return StubServer.json("S", 1, "PaperList", papers);
		});
		on(server, "favclass", (request, user) -> {
			Map<String, Integer> counts = new TreeMap<String, Integer>();
			for (JSONObject favorite : favorites(server, user, null)) {
				count(counts, classOf(server, ExamActions.question(server, favorite.optInt("examId"))));
			}
			return classList(server, counts);
		});
		on(server, "myfav", (request, user) -> {
			List<JSONObject> list = favorites(server, user, request.param("ClassID"));
			// The first load and a directory entry send AddTime 0; paging sends the cursor of the shown one.
			JSONObject found = step(list, "addTime", request.param("examid"), request.param("AddTime"),
					request.param("stepFlag"));
			if (found == null) {
				return StubServer.json("S", 0, "msg", StubServer.enc(list.isEmpty() ? "没有收藏"
						: "1".equals(request.param("stepFlag")) ? "已经是第一题了" : "已经是最后一题了"));
			}
			JSONObject question = ExamActions.question(server, found.optInt("examId"));
			return shiti(server, user, question, "userAnswer").put("AddTime", found.optInt("addTime")).toString();
		});
		on(server, "favexamdir", (request, user) -> examList(favorites(server, user, request.param("ClassID")), "examId"));
		on(server, "shiti", (request, user) -> {
			JSONObject question = ExamActions.question(server, Integer.parseInt(request.param("examid")));
			if (question == null) {
				return StubServer.json("S", 0, "msg", StubServer.enc("试题不存在"));
			}
			return shiti(server, user, question, "userAnswer").toString();
		});
		on(server, "bijidir", (request, user) -> {
			Map<String, Integer> counts = new TreeMap<String, Integer>();
			for (JSONObject note : notes(store, user, -1)) {
				count(counts, classOf(server, ExamActions.question(server, note.optInt("examId"))));
			}
			return classList(server, counts);
		});
		on(server, "bijilist", (request, user) -> {
			JSONArray list = new JSONArray();
			for (JSONObject note : notes(store, user, -1)) {
				if (classOf(server, ExamActions.question(server, note.optInt("examId"))).equals(request.param("classID"))) {
					list.put(new JSONObject().put("NoteID", note.optInt("id")).put("ExamID", note.optInt("examId"))
							.put("Content", StubServer.enc(note.optString("content")))
							.put("Addtime", note.optString("addTime")));
				}
			}
			return StubServer.json("S", 1, "NotesList", list);
		});
		on(server, "showbiji", (request, user) -> {
			JSONArray list = new JSONArray();
			for (JSONObject note : notes(store, null, Integer.parseInt(request.param("Examid")))) {
				String nickname = "";
				for (JSONObject account : StubServer.each(server.data("users").optJSONArray("users"))) {
					if (account.optString("id").equals(note.optString("user"))) {
						nickname = account.optString("nickname");
					}
				}
				list.put(new JSONObject().put("NoteID", note.optInt("id"))
						.put("Content", StubServer.enc(note.optString("content")))
						.put("Addtime", note.optString("addTime"))
						.put("UserName", StubServer.enc(nickname))
						.put("HeadPic", ""));
			}
			return StubServer.json("S", 1, "NotesList", list);
		});
		on(server, "addbiji", (request, user) -> {
			// The app URL-encodes the text before it form-encodes it.
			String content = URLDecoder.decode(request.param("Content"), "UTF-8").trim();
			int examId = Integer.parseInt(request.param("Examid"));
			if (content.isEmpty() || ExamActions.question(server, examId) == null) {
				return StubServer.json("S", 0, "msg", StubServer.enc(content.isEmpty() ? "笔记内容不能为空" : "试题不存在"));
			}
			JSONArray notes = notesArray(store);
			int id = 1;
			for (JSONObject note : StubServer.each(notes)) {
				id = Math.max(id, note.optInt("id") + 1);
			}
			notes.put(new JSONObject().put("id", id).put("user", user).put("examId", examId).put("content", content)
					.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			return StubServer.json("S", 1, "msg", StubServer.enc("笔记添加成功"));
		});
	}

	/** The user's latest answer to each question, over all the user's attempts in order. */
	static JSONObject answers(StubServer server, String user) throws Exception {
		JSONObject merged = new JSONObject();
		for (JSONObject attempt : StubServer.each(server.data("exams").optJSONArray("attempts"))) {
			if (attempt.optString("user").equals(user)) {
				JSONObject answers = attempt.optJSONObject("answers");
				for (Iterator<String> keys = answers.keys(); keys.hasNext();) {
					String key = keys.next();
					merged.put(key, answers.get(key));
				}
			}
		}
		return merged;
	}

	/** The paper questions (of the class, or of every class with null) the user answered wrong, by id. */
	static List<JSONObject> wrong(StubServer server, String user, String classId) throws Exception {
		JSONObject answers = answers(server, user);
		TreeMap<Integer, JSONObject> found = new TreeMap<Integer, JSONObject>();
		for (Iterator<String> keys = answers.keys(); keys.hasNext();) {
			String key = keys.next();
			JSONObject question = ExamActions.question(server, Integer.parseInt(key));
			JSONObject paper = ExamActions.paperOf(server, Integer.parseInt(key));
			if (question != null && paper != null && !answers.optString(key).isEmpty()
					&& !ExamActions.rightWithLinks(question, answers)
					&& (classId == null || paper.optString("classId").equals(classId))) {
				found.put(question.optInt("id"), question);
			}
		}
		return new ArrayList<JSONObject>(found.values());
	}

	/** The user's latest finished attempt at each paper, by paper id. */
	static Map<String, JSONObject> done(StubServer server, String user) {
		Map<String, JSONObject> done = new LinkedHashMap<String, JSONObject>();
		for (JSONObject attempt : StubServer.each(server.data("exams").optJSONArray("attempts"))) {
			if (attempt.optString("user").equals(user) && attempt.optBoolean("finished")
					&& ExamActions.paper(server, attempt.optString("paperId")) != null) {
				done.put(attempt.optString("paperId"), attempt);
			}
		}
		return done;
	}

	/** The user's favourites (of the class, or all with null), in the order they were added. */
	static List<JSONObject> favorites(StubServer server, String user, String classId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject favorite : StubServer.each(server.data("exams").optJSONArray("favorites"))) {
			if (favorite.optString("user").equals(user) && (classId == null
					|| classOf(server, ExamActions.question(server, favorite.optInt("examId"))).equals(classId))) {
				list.add(favorite);
			}
		}
		return list;
	}

	static JSONArray notesArray(JSONObject store) throws Exception {
		if (!store.has("notes")) {
			store.put("notes", new JSONArray());
		}
		return store.getJSONArray("notes");
	}

	/** The notes of the user (all users with null) on the question (all questions with -1). */
	static List<JSONObject> notes(JSONObject store, String user, int examId) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject note : StubServer.each(notesArray(store))) {
			if ((user == null || note.optString("user").equals(user)) && (examId < 0 || note.optInt("examId") == examId)) {
				list.add(note);
			}
		}
		return list;
	}

	/**
	 * One entry of a list paged by a cursor: the one named by examid when the cursor is 0 and examid is given, else
	 * the first, else the one after (stepFlag 0) or before (stepFlag 1) the cursor; null past either end.
	 */
	static JSONObject step(List<JSONObject> list, String key, String examId, String cursor, String stepFlag) {
		int at = cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
		int exam = examId.isEmpty() ? 0 : Integer.parseInt(examId);
		JSONObject found = null;
		for (JSONObject entry : list) {
			int value = entry.optInt(key);
			int id = entry.has("examId") ? entry.optInt("examId") : entry.optInt("id");
			if (at == 0 && exam != 0) {
				if (id == exam) {
					return entry;
				}
			} else if (at == 0 || "0".equals(stepFlag) ? value > at && found == null : value < at) {
				found = entry;
			}
		}
		return found;
	}

	/** A question as shiti, myfav and showcuoti send it, with the user's latest answer under the given key. */
	static JSONObject shiti(StubServer server, String user, JSONObject question, String answerKey) throws Exception {
		JSONObject item = ExamActions.item(server, user, question, answers(server, user), 0, 0);
		return item.put("S", 1).put(answerKey, item.remove("UserAnswer"));
	}

	/** The class of a question: the classId of its paper ("" for none). */
	static String classOf(StubServer server, JSONObject question) {
		JSONObject paper = question == null ? null : ExamActions.paperOf(server, question.optInt("id"));
		return paper == null ? "" : paper.optString("classId");
	}

	static void count(Map<String, Integer> counts, String classId) {
		if (!classId.isEmpty()) {
			counts.put(classId, counts.containsKey(classId) ? counts.get(classId) + 1 : 1);
		}
	}

	static String classList(StubServer server, Map<String, Integer> counts) throws Exception {
		JSONArray list = new JSONArray();
		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			list.put(new JSONObject().put("ClassID", Integer.parseInt(entry.getKey()))
					.put("ClassCname", StubServer.enc(className(server, entry.getKey())))
					.put("recordNum", entry.getValue()));
		}
		return StubServer.json("S", 1, "ClassList", list);
	}

	static String examList(List<JSONObject> entries, String idKey) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < entries.size(); i++) {
			list.put(new JSONObject().put("ExamID", entries.get(i).optInt(idKey)).put("orderID", i + 1));
		}
		return StubServer.json("S", 1, "ExamList", list);
	}

	/** The name of a class of myaq.asp wtclass (stubs/data/qa.json "classes" and their children). */
	static String className(StubServer server, String classId) {
		for (JSONObject parent : StubServer.each(server.data("qa").optJSONArray("classes"))) {
			if (parent.optString("id").equals(classId)) {
				return parent.optString("name");
			}
			for (JSONObject child : StubServer.each(parent.optJSONArray("children"))) {
				if (child.optString("id").equals(classId)) {
					return child.optString("name");
				}
			}
		}
		return "";
	}
}
