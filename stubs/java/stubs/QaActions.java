/*
 * Stand-in server, questions and answers: myaq.asp (wtclass, wtlb, savawt, wtny, savapl), teacher.asp (wtlb, hdwt)
 * and upimg.asp, from stubs/data/qa.json: the classes (each with its teacher) and which ones each student holds,
 * the questions with their answers (one may be the best) and the answers' comments. The seed pictures named in
 * "pictures" are made here as real pictures. Part of the stub server, not the app.
 */
package stubs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;

public class QaActions {
	static final String NO_LOGIN = StubServer.json("S", 2, "msg", "未登录");

	static void register(final StubServer server) {
		for (int i = 0; i < qa(server).optJSONArray("pictures").length(); i++) {
			String path = qa(server).optJSONArray("pictures").optString(i);
			server.uploads.put(path, picture(path.hashCode()));
		}

		// The classes the student holds, each with its child classes (also the exam categories of the question bank).
		server.on("myaq.asp", "wtclass", request -> {
			if (request.user() == null) {
				return NO_LOGIN;
			}
			JSONArray list = new JSONArray();
			for (JSONObject c : StubServer.each(qa(server).optJSONArray("classes"))) {
				if (holds(server, request.user(), c)) {
					JSONArray children = new JSONArray();
					for (JSONObject child : StubServer.each(c.optJSONArray("children"))) {
						children.put(new JSONObject(StubServer.json("ClassID", child.optInt("id"), "ClassName",
								child.optString("name"))));
					}
					list.put(new JSONObject(StubServer.json("ClassID", c.optInt("id"), "ClassName", c.optString("name"),
							"childListTF", children.length() > 0 ? 1 : 0, "childClassList", children)));
				}
			}
			return StubServer.json("S", 1, "ClassList", list);
		});

		// The student's own questions, newest first: page pn, or those older than minaskID / newer than maxaskID.
		server.on("myaq.asp", "wtlb", request -> {
			if (request.user() == null) {
				return NO_LOGIN;
			}
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject q : questions(server)) {
				if (q.optString("user").equals(request.user())) {
					mine.add(q);
				}
			}
			int size = qa(server).optInt("pageSize");
			JSONArray list = new JSONArray();
			for (JSONObject q : slice(mine, request, "pn", size, new int[1])) {
				list.put(new JSONObject(StubServer.json("askID", q.optInt("id"), "Title", StubServer.enc(q.optString("title")),
						"AnswerNum", q.optJSONArray("answers").length())));
			}
			return StubServer.json("S", 1, "AllRecord", mine.size(), "pgcount", (mine.size() + size - 1) / size,
					"WentiList", list);
		});

		// Asks a question (askid 0) in a held class, or edits the title and text of one's own question.
		server.on("myaq.asp", "savawt", request -> {
			if (request.user() == null) {
				return NO_LOGIN;
			}
			String title = dec(request.param("title")).trim();
			String content = dec(request.param("content")).replace("/>~", "/>");
			if (title.isEmpty()) {
				return StubServer.json("S", 0, "msg", "请输入问题标题");
			}
			JSONObject qa = qa(server);
			synchronized (qa) {
				int askid = Integer.parseInt(request.param("askid"));
				if (askid != 0) {
					JSONObject q = question(server, askid);
					if (q == null || !q.optString("user").equals(request.user())) {
						return StubServer.json("S", 0, "msg", "问题不存在");
					}
					q.put("title", title).put("content", content);
					return StubServer.json("S", 1);
				}
				int classid = Integer.parseInt(request.param("classid"));
				if (!holds(server, request.user(), mainClass(server, classid))) {
					return StubServer.json("S", 0, "msg", "你没有购买该课程，不能提问");
				}
				qa.optJSONArray("questions").put(new JSONObject(StubServer.json("id", nextId(server, "questions"),
						"user", request.user(), "class", classid, "time", now(), "title", title, "content", content,
						"answers", new JSONArray())));
			}
			return StubServer.json("S", 1);
		});

		// One question with its best answer and the other answers (newest first), each with its comments.
		server.on("myaq.asp", "wtny", request -> {
			if (request.user() == null) {
				return NO_LOGIN;
			}
			JSONObject q = question(server, Integer.parseInt(request.param("askid")));
			if (q == null) {
				return StubServer.json("S", 0, "msg", "问题不存在");
			}
			JSONObject reply = new JSONObject(StubServer.json("S", 1, "Problem", new JSONObject(StubServer.json(
					"AskID", q.optInt("id"), "Title", StubServer.enc(q.optString("title")),
					"content", StubServer.enc(q.optString("content")), "addtime", q.optString("time"),
					"AnswerNum", q.optJSONArray("answers").length()))));
			JSONArray others = new JSONArray();
			List<JSONObject> answers = new ArrayList<JSONObject>();
			for (JSONObject a : StubServer.each(q.optJSONArray("answers"))) {
				answers.add(0, a);
			}
			reply.put("bestAnsTF", 0);
			for (JSONObject a : answers) {
				JSONObject shown = answer(server, a, request.user());
				if (a.optBoolean("best")) {
					reply.put("bestAnsTF", 1).put("FirstAnswer", shown);
				} else {
					others.put(shown);
				}
			}
			return reply.put("AnsListTF", others.length() > 0 ? 1 : 0).put("AnswerList", others).toString();
		});

		// Comments on an answer.
		server.on("myaq.asp", "savapl", request -> {
			if (request.user() == null) {
				return NO_LOGIN;
			}
			String content = dec(request.param("plcontent")).trim();
			JSONObject qa = qa(server);
			synchronized (qa) {
				JSONObject a = findAnswer(server, Integer.parseInt(request.param("plid")));
				if (a == null) {
					return StubServer.json("S", 0, "msg", "回答不存在");
				}
				if (content.isEmpty()) {
					return StubServer.json("S", 0, "msg", "请输入评论内容");
				}
				a.optJSONArray("reviews").put(new JSONObject(StubServer.json("id", nextId(server, "reviews"),
						"user", request.user(), "time", now(), "content", content)));
			}
			return StubServer.json("S", 1, "msg", "评论成功");
		});

		// The teacher's questions (those of the classes he teaches): tp 1 those he answered, else the others.
		server.on("teacher.asp", "wtlb", request -> {
			String teacher = teacher(server, request);
			if (teacher == null) {
				return request.user() == null ? NO_LOGIN : StubServer.json("S", 0, "msg", "您不是老师");
			}
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject q : questions(server)) {
				JSONObject main = mainClass(server, q.optInt("class"));
				boolean answered = false;
				for (JSONObject a : StubServer.each(q.optJSONArray("answers"))) {
					answered |= a.optString("user").equals(teacher);
				}
				if (main != null && main.optString("teacher").equals(teacher) && answered == request.param("tp").equals("1")) {
					mine.add(q);
				}
			}
			int size = qa(server).optInt("pageSize");
			int[] end = new int[1];
			JSONArray list = new JSONArray();
			for (JSONObject q : slice(mine, request, "Page", size, end)) {
				list.put(new JSONObject(StubServer.json("AskID", String.valueOf(q.optInt("id")),
						"OtherTitle", StubServer.enc(q.optString("title")), "AddTime", q.optString("time"),
						"AnswerNum", String.valueOf(q.optJSONArray("answers").length()),
						"ClassName", StubServer.enc(className(server, q.optInt("class"))))));
			}
			return StubServer.json("S", 1, "AllCount", mine.size(), "PageCount", (mine.size() + size - 1) / size,
					"Page", Math.max(1, (end[0] + size - 1) / size), "AskList", list);
		});

		// The teacher answers a question, or (with AnswerID) edits his answer.
		server.on("teacher.asp", "hdwt", request -> {
			String teacher = teacher(server, request);
			if (teacher == null) {
				return request.user() == null ? NO_LOGIN : StubServer.json("S", 0, "msg", "您不是老师");
			}
			String content = dec(request.param("content")).replace("/>~", "/>");
			JSONObject qa = qa(server);
			synchronized (qa) {
				JSONObject q = question(server, Integer.parseInt(request.param("askid")));
				if (q == null) {
					return StubServer.json("S", 0, "msg", StubServer.enc("问题不存在"));
				}
				if (content.trim().isEmpty()) {
					return StubServer.json("S", 0, "msg", StubServer.enc("回答内容不能为空"));
				}
				if (!request.param("AnswerID").isEmpty()) {
					JSONObject a = findAnswer(server, Integer.parseInt(request.param("AnswerID")));
					if (a == null || !a.optString("user").equals(teacher) || a != findAnswer(q, a.optInt("id"))) {
						return StubServer.json("S", 0, "msg", StubServer.enc("回答不存在"));
					}
					a.put("content", content);
					return StubServer.json("S", 1, "msg", StubServer.enc("修改成功"));
				}
				q.optJSONArray("answers").put(new JSONObject(StubServer.json("id", nextId(server, "answers"),
						"user", teacher, "time", now(), "digg", 0, "against", 0, "content", content,
						"reviews", new JSONArray())));
			}
			return StubServer.json("S", 1, "msg", StubServer.enc("提交成功"));
		});

		// A picture upload (multipart, one part "imgFile"): kept and served; the reply (one line) gives its URL.
		server.on("upimg.asp", "", request -> {
			String body = new String(request.body, StandardCharsets.ISO_8859_1);
			int lineEnd = body.indexOf("\r\n");
			int start = body.indexOf("\r\n\r\n");
			int stop = lineEnd > 0 ? body.lastIndexOf("\r\n" + body.substring(0, lineEnd) + "--") : -1;
			if (start < 0 || stop <= start + 4 || !body.substring(0, start).contains("name=\"imgFile\"")) {
				return StubServer.json("error", 1, "message", "请选择图片");
			}
			String path = "/upload/qa-" + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
			server.uploads.put(path, Arrays.copyOfRange(request.body, start + 4, stop));
			return StubServer.json("error", 0, "url", StubServer.enc(server.base() + path));
		});
	}

	static JSONObject qa(StubServer server) {
		return server.data("qa");
	}

	/** The questions, newest first. */
	static List<JSONObject> questions(StubServer server) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject q : StubServer.each(qa(server).optJSONArray("questions"))) {
			list.add(q);
		}
		list.sort((a, b) -> b.optInt("id") - a.optInt("id"));
		return list;
	}

	static JSONObject question(StubServer server, int id) {
		for (JSONObject q : questions(server)) {
			if (q.optInt("id") == id) {
				return q;
			}
		}
		return null;
	}

	static JSONObject findAnswer(StubServer server, int id) {
		for (JSONObject q : questions(server)) {
			if (findAnswer(q, id) != null) {
				return findAnswer(q, id);
			}
		}
		return null;
	}

	static JSONObject findAnswer(JSONObject question, int id) {
		for (JSONObject a : StubServer.each(question.optJSONArray("answers"))) {
			if (a.optInt("id") == id) {
				return a;
			}
		}
		return null;
	}

	/** Whether the user holds the (main) class. */
	static boolean holds(StubServer server, String user, JSONObject main) {
		JSONArray held = qa(server).optJSONObject("holds").optJSONArray(user);
		for (int i = 0; main != null && held != null && i < held.length(); i++) {
			if (held.optInt(i) == main.optInt("id")) {
				return true;
			}
		}
		return false;
	}

	/** One page of the list, or the items older than minaskID or newer than maxaskID; end = how far down it reaches. */
	static List<JSONObject> slice(List<JSONObject> list, StubServer.Request request, String pageKey, int size, int[] end) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		if (!request.param("minaskID").isEmpty()) {
			int min = Integer.parseInt(request.param("minaskID"));
			for (JSONObject q : list) {
				if (q.optInt("id") < min && out.size() < size) {
					out.add(q);
				}
			}
			end[0] = out.isEmpty() ? list.size() : list.indexOf(out.get(out.size() - 1)) + 1;
		} else if (!request.param("maxaskID").isEmpty()) {
			int max = Integer.parseInt(request.param("maxaskID"));
			for (JSONObject q : list) {
				if (q.optInt("id") > max) {
					out.add(q);
				}
				end[0] += q.optInt("id") >= max ? 1 : 0;
			}
			out = out.subList(Math.max(0, out.size() - size), out.size());
		} else {
			int page = Math.max(1, request.param(pageKey).isEmpty() ? 1 : Integer.parseInt(request.param(pageKey)));
			int from = Math.min(list.size(), (page - 1) * size);
			out = list.subList(from, Math.min(list.size(), from + size));
			end[0] = from + out.size();
		}
		return out;
	}

	/** The main class that the class (or child class) id belongs to, or null. */
	static JSONObject mainClass(StubServer server, int id) {
		for (JSONObject c : StubServer.each(qa(server).optJSONArray("classes"))) {
			for (JSONObject child : StubServer.each(c.optJSONArray("children"))) {
				if (child.optInt("id") == id) {
					return c;
				}
			}
			if (c.optInt("id") == id) {
				return c;
			}
		}
		return null;
	}

	static String className(StubServer server, int id) {
		JSONObject main = mainClass(server, id);
		for (JSONObject child : StubServer.each(main.optJSONArray("children"))) {
			if (child.optInt("id") == id) {
				return child.optString("name");
			}
		}
		return main.optString("name");
	}

	static JSONObject user(StubServer server, String id) {
		for (JSONObject user : StubServer.each(server.data("users").optJSONArray("users"))) {
			if (user.optString("id").equals(id)) {
				return user;
			}
		}
		return null;
	}

	/** The logged-in user's id when he is a teacher (group 3 or 11), else null. */
	static String teacher(StubServer server, StubServer.Request request) {
		JSONObject user = request.user() == null ? null : user(server, request.user());
		return user != null && (user.optInt("group") == 3 || user.optInt("group") == 11) ? request.user() : null;
	}

	static JSONObject userInfo(StubServer server, String id) throws Exception {
		JSONObject user = user(server, id);
		return new JSONObject(StubServer.json("UserID", Integer.parseInt(id), "nickname",
				StubServer.enc(user == null ? id : user.optString("nickname")),
				"headpic", "http://img.exam-portal.example/headpic/qa-" + id + ".png"));
	}

	/** An answer as the app reads it; "content" must come first (the app edits the text in place). */
	static JSONObject answer(StubServer server, JSONObject a, String viewer) throws Exception {
		JSONArray reviews = new JSONArray();
		for (JSONObject r : StubServer.each(a.optJSONArray("reviews"))) {
			reviews.put(new JSONObject(StubServer.json("plID", r.optInt("id"), "AddTime", r.optString("time"),
					"Content", StubServer.enc(r.optString("content")), "UserInfo", userInfo(server, r.optString("user")))));
		}
		JSONObject shown = new JSONObject();
		shown.put("content", StubServer.enc(a.optString("content"))).put("answerID", a.optInt("id"))
				.put("addtime", a.optString("time")).put("Digg", a.optInt("digg"))
				.put("argueagainst", a.optInt("against")).put("myhdTF", a.optString("user").equals(viewer) ? 1 : 0)
				.put("UserInfo", userInfo(server, a.optString("user"))).put("RevieTF", reviews.length() > 0 ? 1 : 0)
				.put("ReviewList", reviews);
		return shown;
	}

	static int nextId(StubServer server, String kind) {
		int max = 0;
		for (JSONObject q : questions(server)) {
			max = Math.max(max, kind.equals("questions") ? q.optInt("id") : 0);
			for (JSONObject a : StubServer.each(q.optJSONArray("answers"))) {
				max = Math.max(max, kind.equals("answers") ? a.optInt("id") : 0);
				for (JSONObject r : StubServer.each(a.optJSONArray("reviews"))) {
					max = Math.max(max, kind.equals("reviews") ? r.optInt("id") : 0);
				}
			}
		}
		return max + 1;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A value the app URL-encoded before the form encoding. */
	static String dec(String value) throws Exception {
		return URLDecoder.decode(value, "UTF-8");
	}

	/** A real (PNG) picture, 240x160, of one colour. */
	static byte[] picture(int colour) {
		BufferedImage image = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 160; y++) {
				image.setRGB(x, y, colour & 0xFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
