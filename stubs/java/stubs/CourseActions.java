/*
 * Stand-in server, course part: kclist.asp (the public catalogue: top and child classes, class groups,
 * lessons, combined classes, search) and mykc.asp (the session user's classes, and a held class's lectures
 * in its new or old version), all from stubs/data/courses.json. Part of the stub server, not the app.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseActions {
	static void register(final StubServer server) {
		server.on("kclist.asp", "bigclass", request -> list(tree(server)));
		// Sent as a POST without the session cookie: the catalogue needs no login.
		server.on("kclist.asp", "childclass", request -> {
			JSONObject big = find(tree(server), request.param("pid"));
			return list(big == null ? null : big.optJSONArray("children"));
		});
		server.on("kclist.asp", "classlist", request -> {
			JSONArray groups = new JSONArray();
			JSONObject child = child(server, request.param("cid"));
			for (JSONObject group : StubServer.each(child == null ? null : child.optJSONArray("groups"))) {
				JSONArray classes = new JSONArray();
				for (int i = 0; i < group.optJSONArray("classes").length(); i++) {
					String id = group.optJSONArray("classes").optString(i);
					JSONObject course = course(server, id);
					classes.put(new JSONObject().put("MyClassID", id).put("MyClassName", course.optString("name"))
							.put("zuheTF", course.has("children") ? "1" : "0"));
				}
				groups.put(new JSONObject().put("BJName", group.optString("BJName")).put("MyClassList", classes));
			}
			return StubServer.json("S", "1", "BjmyClassList", groups);
		});
		// A class marked "members" lists its lessons to a logged-in session only.
		server.on("kclist.asp", "chapterlist", request -> {
			JSONArray lessons = new JSONArray();
			JSONObject course = course(server, request.param("myclassid"));
			if (course != null && course.optBoolean("members") && request.user() == null) {
				return StubServer.json("S", "2");
			}
			for (JSONObject lecture : StubServer.each(lectures(course))) {
				lessons.put(new JSONObject().put("DCourseID", lecture.optString("id"))
						.put("Subject", lecture.optString("name")).put("ListenUrl", server.base() + lecture.optString("file")));
			}
			return StubServer.json("S", "1", "DetailList", lessons);
		});
		server.on("kclist.asp", "zuheclass", request -> {
			JSONArray children = new JSONArray();
			JSONObject course = course(server, request.param("MyClassID"));
			JSONArray ids = course == null ? null : course.optJSONArray("children");
			for (int i = 0; ids != null && i < ids.length(); i++) {
				children.put(new JSONObject().put("MyClassID", ids.optString(i))
						.put("MyClassName", course(server, ids.optString(i)).optString("name")));
			}
			return StubServer.json("S", "1", "ChildMyclass", children);
		});
		// A child class matches when its name or the name of one of its classes holds the keyword.
		server.on("kclist.asp", "somyclass", request -> {
			String word = request.param("wd");
			JSONArray found = new JSONArray();
			for (JSONObject big : StubServer.each(tree(server))) {
				for (JSONObject child : StubServer.each(big.optJSONArray("children"))) {
					boolean match = child.optString("ClassName").contains(word);
					for (JSONObject group : StubServer.each(child.optJSONArray("groups"))) {
						for (int i = 0; i < group.optJSONArray("classes").length(); i++) {
							match |= course(server, group.optJSONArray("classes").optString(i)).optString("name")
									.contains(word);
						}
					}
					if (match && !word.isEmpty()) {
						found.put(new JSONObject().put("ClassID", child.optString("ClassID"))
								.put("ClassName", child.optString("ClassName")));
					}
				}
			}
			return found.length() == 0 ? StubServer.json("S", "0", "msg", "暂无数据")
					: StubServer.json("S", "1", "ClassList", found);
		});
		server.on("mykc.asp", "classlist", request -> {
			if (request.user() == null) {
				return StubServer.json("S", "2");
			}
			JSONArray held = server.data("courses").optJSONObject("holdings").optJSONArray(request.user());
			String myclassid = request.param("myclassid");
			if (myclassid.isEmpty()) {
				JSONArray classes = new JSONArray();
				for (int i = 0; held != null && i < held.length(); i++) {
					JSONObject course = course(server, held.optString(i));
					classes.put(new JSONObject().put("MyClassID", held.optString(i))
							.put("className", StubServer.enc(course.optString("name")))
							.put("teacher", StubServer.enc(course.optString("teacher")))
							.put("classType", course.has("children") ? "1" : "0")
							.put("SchoolID", course.optString("SchoolID")));
				}
				return classes.length() == 0 ? StubServer.json("S", "0", "msg", StubServer.enc("暂无课程"))
						: StubServer.json("S", "1", "ClassList", classes);
			}
			if (!holds(server, held, myclassid)) {
				return StubServer.json("S", "0", "msg", "您没有此课程");
			}
			JSONObject course = course(server, myclassid);
			boolean old = "1".equals(request.param("OldClass"));
			JSONObject chapters = new JSONObject().put("newyear", course.optString("newyear"))
					.put("oldyear", course.optString("oldyear"));
			JSONArray list = new JSONArray();
			if (old) {
				for (JSONObject lecture : StubServer.each(course.optJSONArray("old"))) {
					list.put(new JSONObject().put("ChapterID", lecture.optString("id"))
							.put("ChapterName", StubServer.enc(lecture.optString("name")))
							.put("FreelistenUrl", StubServer.enc(server.base() + lecture.optString("file"))));
				}
			} else {
				for (JSONObject chapter : StubServer.each(course.optJSONArray("new"))) {
					JSONArray lectures = new JSONArray();
					for (JSONObject lecture : StubServer.each(chapter.optJSONArray("lectures"))) {
						lectures.put(new JSONObject().put("LectureID", lecture.optString("id"))
								.put("LectureName", StubServer.enc(lecture.optString("name")))
								.put("FreelistenUrl", StubServer.enc(server.base() + lecture.optString("file"))));
					}
					list.put(new JSONObject().put("ChapterName", StubServer.enc(chapter.optString("ChapterName")))
							.put("List", lectures));
				}
			}
			chapters.put("S", list.length() == 0 ? "0" : "1").put("isOldVersion", old ? "1" : "0").put("List", list);
			JSONObject held1 = new JSONObject().put("CourseDownTF", course.optInt("CourseDownTF"))
					.put("ChapterList", chapters);
			return StubServer.json("S", "1", "ClassList", new JSONArray().put(held1));
		});
	}

	private static JSONArray tree(StubServer server) {
		return server.data("courses").optJSONArray("bigclass");
	}

	private static JSONObject course(StubServer server, String id) {
		return server.data("courses").optJSONObject("classes").optJSONObject(id);
	}

	/** The class in this list with this ClassID, or null. */
	private static JSONObject find(JSONArray classes, String id) {
		for (JSONObject item : StubServer.each(classes)) {
			if (item.optString("ClassID").equals(id)) {
				return item;
			}
		}
		return null;
	}

	private static JSONObject child(StubServer server, String id) {
		for (JSONObject big : StubServer.each(tree(server))) {
			JSONObject child = find(big.optJSONArray("children"), id);
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	/** {"S":"1","ClassList":[{ClassID, ClassName}]} of these classes, or S 0 when there are none. */
	private static String list(JSONArray classes) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject item : StubServer.each(classes)) {
			list.put(new JSONObject().put("ClassID", item.optString("ClassID")).put("ClassName", item.optString("ClassName")));
		}
		return list.length() == 0 ? StubServer.json("S", "0", "msg", "暂无数据") : StubServer.json("S", "1", "ClassList", list);
	}

	/** A class's lessons: those of its new version, or of its old one when the new one has none. */
	private static JSONArray lectures(JSONObject course) {
		JSONArray lectures = new JSONArray();
		for (JSONObject chapter : StubServer.each(course == null ? null : course.optJSONArray("new"))) {
			for (JSONObject lecture : StubServer.each(chapter.optJSONArray("lectures"))) {
				lectures.put(lecture);
			}
		}
		return lectures.length() > 0 || course == null ? lectures : course.optJSONArray("old");
	}

	/** Whether the user holds the class, itself or as part of a combined class. */
	private static boolean holds(StubServer server, JSONArray held, String id) {
		for (int i = 0; held != null && i < held.length(); i++) {
			JSONArray children = course(server, held.optString(i)).optJSONArray("children");
			if (held.optString(i).equals(id) || children != null && children.toString().contains("\"" + id + "\"")) {
				return true;
			}
		}
		return false;
	}
}
