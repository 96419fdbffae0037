// Stand-in for the shop's servers, which can't be had: mobile.shop.example (the app's JSON service,
// POST forms and answers in GBK) and api-test.shop.example (the logistics service, over HTTPS).
// It keeps real state, loaded from seed.jsonl beside it, and computes every answer from that state and
// the request; it serves the pictures it names too, also those of the picture hosts (Pictures.java). The hosts
// file stubs/hosts points all these names at 127.0.0.1 (-Djdk.net.hosts.file).
package shop.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopBackend {

	public static final Charset GBK = Charset.forName("GBK");
	static String dir = System.getProperty("shop.backend.dir", "stubs/backend");
	private static ShopBackend running;

	/** One answer of a path: a JsonElement or a String, written as the body in GBK, or a picture's bytes; null: none. */
	public interface Route {
		Object answer(Request request) throws Exception;
	}

	final Map<String, Route> routes = new HashMap<>();
	final Map<String, List<JsonObject>> state = new LinkedHashMap<>();
	final Map<String, String> sessions = new HashMap<>(); // JSESSIONID -> loginId ("" when logged out)
	/** SMS codes "sent": mobile and code, in order. */
	public final List<String[]> outbox = new ArrayList<>();
	private final List<ServerSocket> sockets = new ArrayList<>();

	ShopBackend() throws Exception {
		load();
		Guide.register(this);
		Home.register(this);
		Catalogue.register(this);
		Products.register(this);
		Promotions.register(this);
		Checkout.register(this);
		Addresses.register(this);
		Accounts.register(this);
		Security.register(this);
		MyAccount.register(this);
		Orders.register(this);
		OfflinePay.register(this);
		Pictures.register(this);
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("shop backend stand-in listening on 127.0.0.1:80 and :443");
		Thread.currentThread().join();
	}

	public static synchronized ShopBackend start() throws Exception {
		if (running == null) {
			ShopBackend backend = new ShopBackend();
			backend.listen(new ServerSocket(80, 50, InetAddress.getLoopbackAddress()));
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(dir + "/keystore.p12")) {
				keys.load(in, "changeit".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, "changeit".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			backend.listen(ssl.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getLoopbackAddress()));
			running = backend;
		}
		return running;
	}

	public static synchronized void stop() throws Exception {
		if (running != null) {
			for (ServerSocket s : running.sockets) {
				s.close();
			}
			running = null;
		}
	}

	/** Back to the seed data, with no sessions and an empty outbox. */
	public synchronized void reset() throws Exception {
		load();
		sessions.clear();
		outbox.clear();
	}

	private void load() throws Exception {
		state.clear();
		for (String line : Files.readAllLines(Paths.get(dir, "seed.jsonl"), java.nio.charset.StandardCharsets.UTF_8)) {
			if (!line.isBlank()) {
				JsonObject o = JsonParser.parseString(line).getAsJsonObject();
				all(o.remove("kind").getAsString()).add(o);
			}
		}
	}

	/** A path ending in "/" answers the paths in that folder that have no route of their own. */
	void route(String path, Route route) {
		routes.put(path, route);
	}

	// ---- state ----

	public synchronized List<JsonObject> all(String kind) {
		return state.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	public synchronized JsonObject find(String kind, String key, Object value) {
		for (JsonObject o : all(kind)) {
			if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) {
				return o;
			}
		}
		return null;
	}

	public synchronized List<JsonObject> where(String kind, String key, Object value) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject o : all(kind)) {
			if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) {
				found.add(o);
			}
		}
		return found;
	}

	/** The next free number of a numeric key within a kind. */
	int nextId(String kind, String key) {
		int max = 0;
		for (JsonObject o : all(kind)) {
			max = Math.max(max, o.get(key).getAsInt());
		}
		return max + 1;
	}

	/** Starts a session for a user, as a login does, and returns the cookie the app would keep. */
	public synchronized String sessionFor(String loginId) {
		String id = UUID.randomUUID().toString().replace("-", "");
		sessions.put(id, loginId);
		return "JSESSIONID=" + id;
	}

	/** The last SMS code sent to a mobile, or null. */
	public synchronized String lastCode(String mobile) {
		String code = null;
		for (String[] sms : outbox) {
			if (sms[0].equals(mobile)) {
				code = sms[1];
			}
		}
		return code;
	}

	// ---- JSON ----

	/** An object from name, value pairs. */
	static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			if (v instanceof JsonElement) {
				o.add((String) pairs[i], (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty((String) pairs[i], (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty((String) pairs[i], (Boolean) v);
			} else {
				o.addProperty((String) pairs[i], v == null ? null : v.toString());
			}
		}
		return o;
	}

	static JsonArray array(List<JsonObject> items) {
		JsonArray a = new JsonArray();
		items.forEach(a::add);
		return a;
	}

	/** A field of a record, "" when it is absent. */
	static String text(JsonObject record, String key) {
		return record.has(key) && !record.get(key).isJsonNull() ? record.get(key).getAsString() : "";
	}

	static String text(String value) {
		return value == null ? "" : value;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * For answers that the app reads as UTF-8: every non-ASCII character goes as a JSON unicode escape,
	 * so the body's bytes are the same in GBK and UTF-8.
	 */
	static String utf8(JsonObject answer) {
		StringBuilder s = new StringBuilder();
		for (char c : answer.toString().toCharArray()) {
			s.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return s.toString();
	}

	// ---- HTTP ----

	/** One request: its path, form fields (query and body), and session. */
	public class Request {
		public final String path;
		public final Map<String, String> form = new HashMap<>();
		final String session;
		byte[] body;

		Request(String path, String session) {
			this.path = path;
			this.session = session;
		}

		public String param(String name) {
			return form.get(name);
		}

		public int intParam(String name, int otherwise) {
			try {
				return Integer.parseInt(form.get(name).trim());
			} catch (RuntimeException e) {
				return otherwise;
			}
		}

		/** The logged-in user of this session, or null. */
		public JsonObject user() {
			String loginId = sessions.get(session);
			return loginId == null || loginId.isEmpty() ? null : find("user", "loginId", loginId);
		}

		public void login(String loginId) {
			sessions.put(session, loginId);
		}

		public String sessionId() {
			return session;
		}
	}

	private void listen(ServerSocket socket) {
		sockets.add(socket);
		Thread t = new Thread(() -> {
			while (!socket.isClosed()) {
				try (Socket s = socket.accept()) {
					serve(s);
				} catch (Exception e) {
					if (!socket.isClosed()) {
						e.printStackTrace();
					}
				}
			}
		}, "shop-backend-" + socket.getLocalPort());
		t.setDaemon(true);
		t.start();
	}

	private void serve(Socket s) throws Exception {
		s.setSoTimeout(10000);
		InputStream in = s.getInputStream();
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1) {
			head.write(c);
			byte[] b = head.toByteArray();
			int n = b.length;
			if (n >= 4 && b[n - 4] == '\r' && b[n - 3] == '\n' && b[n - 2] == '\r' && b[n - 1] == '\n') {
				break;
			}
		}
		String[] lines = head.toString("ISO-8859-1").split("\r\n");
		if (lines.length == 0 || lines[0].split(" ").length < 2) {
			return;
		}
		String target = lines[0].split(" ")[1];
		int length = 0;
		String cookie = "";
		for (String line : lines) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				String name = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				if (name.equalsIgnoreCase("Content-Length")) {
					length = Integer.parseInt(value);
				} else if (name.equalsIgnoreCase("Cookie")) {
					cookie = value;
				}
			}
		}
		byte[] body = in.readNBytes(length);
		String session = null;
		for (String part : cookie.split(";")) {
			if (part.trim().startsWith("JSESSIONID=")) {
				session = part.trim().substring("JSESSIONID=".length());
			}
		}
		int status = 200;
		byte[] answer;
		String type = "application/json;charset=GBK";
		String setCookie = null;
		synchronized (this) {
			if (session == null || !sessions.containsKey(session)) {
				session = UUID.randomUUID().toString().replace("-", "");
				sessions.put(session, "");
				setCookie = "JSESSIONID=" + session + "; Path=/";
			}
			String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
			Request request = new Request(path, session);
			request.body = body;
			if (target.contains("?")) {
				parseForm(target.substring(target.indexOf('?') + 1), request.form);
			}
			parseForm(new String(body, "ISO-8859-1"), request.form);
			Route route = routes.getOrDefault(path, routes.get(path.substring(0, path.lastIndexOf('/') + 1)));
			Object result;
			try {
				result = route == null ? null : route.answer(request);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
				status = 500;
			}
			if (result == null && status == 200) {
				status = 404;
			}
			answer = result == null ? new byte[0] : result instanceof byte[] ? (byte[]) result : result.toString().getBytes(GBK);
			if (result instanceof byte[]) {
				type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(answer)),
						"application/octet-stream");
			}
		}
		StringBuilder response = new StringBuilder("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n");
		response.append("Content-Type: ").append(type).append("\r\n");
		response.append("Content-Length: ").append(answer.length).append("\r\n");
		if (setCookie != null) {
			response.append("Set-Cookie: ").append(setCookie).append("\r\n");
		}
		response.append("Connection: close\r\n\r\n");
		OutputStream out = s.getOutputStream();
		out.write(response.toString().getBytes("ISO-8859-1"));
		out.write(answer);
		out.flush();
	}

	private static void parseForm(String text, Map<String, String> form) throws Exception {
		for (String pair : text.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "GBK");
				form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "GBK"));
			}
		}
	}
}
