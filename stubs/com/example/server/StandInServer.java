// Stand-in for the project's servers (thumbsup, game center, payment, ads): not the real services.
// One JDK HttpServer on 127.0.0.1 with port 0, reached through the JVM's standard proxy
// (http.proxyHost/http.proxyPort), so the code keeps its own URLs. It dispatches on the Host
// header; each host's handler computes its reply from what it was sent and what it holds in memory.
package com.example.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class StandInServer {

	/** Answers one request: the path, and the body (JSON, or the form/query fields as JSON). null = 404. */
	public interface Handler {
		String handle(String path, JSONObject body) throws Exception;
	}

	private static final Map<String, List<Handler>> hosts = new ConcurrentHashMap<String, List<Handler>>();
	private static HttpServer server;

	/** Adds a handler for a host; the first handler that answers a request wins. */
	public static void route(String host, Handler handler) {
		hosts.computeIfAbsent(host, h -> new CopyOnWriteArrayList<Handler>()).add(handler);
	}

	/** Starts the server once, registers every stand-in host and points the JVM proxy at it. */
	public static synchronized int start() throws Exception {
		if (server == null) {
			ThumbsupServer.register();
			PaymentServer.register();
			AllianceRankServer.register();
			AdServer.register();
			PlanServer.register();
			GameCenterServer.register();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", StandInServer::serve);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	private static void serve(HttpExchange ex) {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host != null && host.contains(":")) {
				host = host.substring(0, host.indexOf(':'));
			}
			String body = new String(readAll(ex.getRequestBody()), "UTF-8");
			String query = ex.getRequestURI().getRawQuery();
			String reply = null;
			for (Handler handler : hosts.getOrDefault(host == null ? "" : host, new ArrayList<Handler>())) {
				reply = reply != null ? reply : handler.handle(ex.getRequestURI().getPath(), toJson(body, query));
			}
			System.out.println("[server] " + host + ex.getRequestURI().getPath() + " " + body + " -> " + reply);
			byte[] out = (reply == null ? "not found" : reply).getBytes("UTF-8");
			ex.sendResponseHeaders(reply == null ? 404 : 200, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static JSONObject toJson(String body, String query) throws Exception {
		JSONObject json = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
		String form = body.trim().startsWith("{") ? query : (query == null ? body : query + "&" + body);
		if (form != null) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					json.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return json;
	}

	public static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
