/*
 * Stand-in server, start-up and account part: checkup.asp (use counter, newest version) and
 * memberlogin.asp (login against stubs/data/users.json, session check), exam.asp act=yijian (feedback, kept in
 * start.json under "feedback"). Part of the stub server, not the app.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartActions {
	static void register(final StubServer server) {
		server.on("checkup.asp", "upnum", request -> {
			JSONObject start = server.data("start");
			synchronized (start) {
				start.put("upnum", start.optInt("upnum") + 1);
			}
			return StubServer.json("S", 1);
		});
		server.on("checkup.asp", "check", request -> {
			JSONObject newest = null;
			for (JSONObject version : StubServer.each(server.data("start").optJSONArray("versions"))) {
				if (newest == null || version.optInt("code") > newest.optInt("code")) {
					newest = version;
				}
			}
			int appcode = Integer.parseInt(request.param("appcode"));
			if (newest == null || newest.optInt("code") <= appcode) {
				return StubServer.json("S", 0);
			}
			return StubServer.json("S", 1, "version", newest.optString("version"),
					"url", StubServer.enc(server.base() + newest.optString("file")),
					"Content", StubServer.enc(newest.optString("notes")));
		});
		server.on("memberlogin.asp", "", request -> {
			JSONObject user = user(server, request.param("uid"));
			if (user == null || !user.optString("password").equals(request.param("pwd"))) {
				return StubServer.json("UserID", "0", "MsgStr", "用户名或密码错误！");
			}
			request.login(user.optString("id"));
			return StubServer.json("UserID", user.optString("id"), "GroupID", user.optInt("group"),
					"nickname", user.optString("nickname"), "MsgStr", "登录成功");
		});
		server.on("memberlogin.asp", "checkonline", request -> request.user() != null ? "True" : "False");
		server.on("exam.asp", "yijian", request -> {
			if (request.user() == null) {
				JSONObject start = server.data("start");
				synchronized (start) {
					start.put("refused", start.optInt("refused") + 1);
				}
				return StubServer.json("S", 2);
			}
			// the app URL-encodes the text before the form encodes it again
			String text = java.net.URLDecoder.decode(request.param("sayconeten"), "UTF-8");
			JSONArray feedback = server.data("start").getJSONArray("feedback");
			synchronized (feedback) {
				feedback.put(new JSONObject().put("user", request.user()).put("apptype", request.param("apptype"))
						.put("text", text));
			}
			return StubServer.json("S", 1, "msg", StubServer.enc("意见已提交，谢谢！"));
		});
	}

	/** The user of users.json with this account, or null. */
	public static JSONObject user(StubServer server, String account) {
		JSONArray users = server.data("users").optJSONArray("users");
		for (JSONObject user : StubServer.each(users)) {
			if (user.optString("account").equals(account)) {
				return user;
			}
		}
		return null;
	}
}
