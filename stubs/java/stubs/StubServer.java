/*
 * Stand-in for the app's HTTP server (not part of the app): a small server on 127.0.0.1 that answers the
 * /search/shoujiapp/*.asp calls the app makes, serves the files it downloads (APK, videos, pictures) with
 * byte ranges, and takes picture uploads. Every answer is computed from the seed data in stubs/data/*.json
 * and from what the requests save; sessions are ASPSESSIONID cookies as the real server gives them.
 * Each part registers its .asp actions in a class of its own beside this one (see start()).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
	/** One .asp action: answers the request with the text the app parses. */
	public interface Action {
		String answer(Request request) throws Exception;
	}

	/** What an action sees of a request. */
	public static class Request {
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final StubServer server;
		public byte[] body;
		String session;

		Request(StubServer server) {
			this.server = server;
		}

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		/** The logged-in user's id, or null when the session has none. */
		public String user() {
			return session == null ? null : server.sessions.get(session);
		}

		public void login(String userId) {
			server.sessions.put(session, userId);
		}
	}

	private final HttpServer http;
	private final Map<String, Action> actions = new HashMap<String, Action>();
	final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** Uploaded pictures by path. */
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private final File dataDir;
	private final Map<String, JSONObject> data = new HashMap<String, JSONObject>();

	public StubServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
	}

	/** Starts a server with fresh seed data from stubs/data, with every part's actions registered. */
	public static StubServer start() throws IOException {
		StubServer server = new StubServer(new File(System.getProperty("stubs.data", "stubs/data")));
		StartActions.register(server);
		CourseActions.register(server);
		ExamActions.register(server);
		RecordActions.register(server);
		QaActions.register(server);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** http://127.0.0.1:port, the value of the app's gardetor.server setting. */
	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void on(String page, String act, Action action) {
		actions.put(page + "?" + act, action);
	}

	/** The seed data of stubs/data/NAME.json, loaded once per server and changed in memory by saves. */
	public synchronized JSONObject data(String name) {
		JSONObject json = data.get(name);
		if (json == null) {
			try {
				json = new JSONObject(new String(Files.readAllBytes(new File(dataDir, name + ".json").toPath()),
						StandardCharsets.UTF_8));
			} catch (Exception e) {
				throw new IllegalStateException("stub data " + name, e);
			}
			data.put(name, json);
		}
		return json;
	}

	/** URL-encodes a text the app URL-decodes. */
	public static String enc(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String json(Object... keysAndValues) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				json.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return json.toString();
	}

	private static void parse(String query, Map<String, String> into) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = readAll(exchange.getRequestBody());
			int slash = path.lastIndexOf('/');
			String page = path.substring(slash + 1);
			if (page.endsWith(".asp")) {
				Request request = new Request(this);
				request.body = body;
				parse(exchange.getRequestURI().getRawQuery(), request.params);
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
					parse(new String(body, StandardCharsets.UTF_8), request.params);
				}
				request.session = session(exchange);
				Action action = actions.get(page + "?" + request.param("act"));
				if (action == null) {
					send(exchange, 404, "text/plain", ("no stub for " + page + "?act=" + request.param("act"))
							.getBytes(StandardCharsets.UTF_8), null);
					return;
				}
				String answer = action.answer(request);
				send(exchange, 200, "text/html; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8), null);
			} else {
				byte[] file = file(path);
				if (file == null) {
					send(exchange, 404, "text/plain", new byte[0], null);
				} else {
					String range = exchange.getRequestHeaders().getFirst("Range");
					send(exchange, 200, "application/octet-stream", file, range);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
		}
	}

	/** Keeps the ASPSESSIONID cookie of the request, or gives a new one. */
	private String session(HttpExchange exchange) {
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2 && pair[0].startsWith("ASPSESSIONID")) {
					return pair[1];
				}
			}
		}
		String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase();
		exchange.getResponseHeaders().add("Set-Cookie", "ASPSESSIONIDSTUB=" + id + "; path=/");
		return id;
	}

	/**
	 * A file the app downloads: an upload, or one named with its length in the "files" object of a data file,
	 * whose bytes are made from its name so that every range of it reads the same each time.
	 */
	public byte[] file(String path) {
		byte[] upload = uploads.get(path);
		if (upload != null) {
			return upload;
		}
		int length = -1;
		for (String name : dataDir.list()) {
			JSONObject files = data(name.replace(".json", "")).optJSONObject("files");
			if (files != null && files.has(path)) {
				length = files.optInt(path);
			}
		}
		if (length < 0) {
			return null;
		}
		byte[] bytes = new byte[length];
		int seed = path.hashCode();
		for (int i = 0; i < bytes.length; i++) {
			seed = seed * 1103515245 + 12345;
			bytes[i] = (byte) (seed >>> 16);
		}
		return bytes;
	}

	/** Sends the body, or the part of it that a "Range: bytes=from-[to]" header asks for. */
	private static void send(HttpExchange exchange, int status, String type, byte[] body, String range)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		int start = 0;
		int end = body.length - 1;
		if (range != null && range.matches("bytes=\\d+-\\d*")) {
			String[] bounds = range.substring(6).split("-", -1);
			start = Integer.parseInt(bounds[0]);
			if (!bounds[1].isEmpty()) {
				end = Math.min(end, Integer.parseInt(bounds[1]));
			}
			status = 206;
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
		}
		int length = Math.max(0, end - start + 1);
		exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
		OutputStream out = exchange.getResponseBody();
		out.write(body, start, length);
		out.close();
	}

	/** Entries of a JSON array as objects, for the actions' loops. */
	public static Iterable<JSONObject> each(final JSONArray array) {
		java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}
}
