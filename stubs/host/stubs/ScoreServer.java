// Stand-in for the game's score server, which is not rebuilt: an HttpServer on 127.0.0.1 that
// answers makeuser and makescore. start() points the JVM's HTTP proxy at it, so the code's own
// URLs (http://scores.example/...) reach it unchanged.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ScoreServer {

	private final List<Integer> scores = new ArrayList<Integer>();
	private int users = 0;

	public static HttpServer start() throws Exception {
		final ScoreServer data = new ScoreServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					byte[] body = data.answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()))
							.toString().getBytes("UTF-8");
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				} catch (Exception e) {
					exchange.sendResponseHeaders(400, -1);
				}
				exchange.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	private synchronized JSONObject answer(String path, Map<String, String> q) throws Exception {
		JSONObject json = new JSONObject();
		if (path.equals("/makeuser")) {
			json.put("user_id", ++users).put("secret_id", UUID.randomUUID().toString()).put("nickname", q.get("nickname"));
		} else if (path.equals("/makescore")) {
			int score = Integer.parseInt(q.get("score"));
			int rank = 1;
			for (int kept : scores) {
				if (kept > score)
					rank++;
			}
			scores.add(score);
			json.put("code01", q.get("code01")).put("code02", q.get("code02")).put("result", rank);
		} else {
			throw new Exception("not found: " + path);
		}
		return json;
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
		}
		return q;
	}
}
