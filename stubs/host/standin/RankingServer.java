package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's ranking server, which is not to be had here: a small HTTP server on
 * 127.0.0.1 that keeps the entries in memory, one per id with its best score. It answers
 * mode=ranklist with the entries best first and mode=add (name, id, score, level) by storing the
 * entry, in EUC-KR JSON as {"result", "mode", "data"}; anything else gets result false. The app's
 * URL stays: useAsProxy points this JVM's HTTP connections at the stand-in.
 */
public class RankingServer {
	private final HttpServer server;
	private final Map<String, JSONObject> entries = new HashMap<String, JSONObject>();

	public RankingServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(port()));
	}

	public void stop() {
		server.stop(0);
	}

	/** The form's fields, as Post writes them: name=value pairs joined by '&', values URL-encoded. */
	private static Map<String, String> fields(String form) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return fields;
	}

	private void answer(HttpExchange exchange) throws IOException {
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (exchange.getRequestURI().getRawQuery() != null)
			form = exchange.getRequestURI().getRawQuery() + "&" + form;
		Map<String, String> fields = fields(form);
		String mode = fields.getOrDefault("mode", "");
		JSONObject reply = new JSONObject();
		try {
			reply.put("mode", mode);
			reply.put("result", Boolean.toString(reply(mode, fields, reply)));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = reply.toString().getBytes("EUC-KR");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=EUC-KR");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized boolean reply(String mode, Map<String, String> fields, JSONObject reply)
			throws JSONException {
		JSONArray data = new JSONArray();
		reply.put("data", data);
		if (mode.equals("ranklist")) {
			List<JSONObject> list = new ArrayList<JSONObject>(entries.values());
			list.sort((a, b) -> b.optInt("score") - a.optInt("score"));
			for (JSONObject entry : list)
				data.put(entry);
			return true;
		}
		if (!mode.equals("add"))
			return false;
		String name = fields.get("name"), id = fields.get("id");
		int score, level;
		try {
			score = Integer.parseInt(fields.get("score"));
			level = Integer.parseInt(fields.get("level"));
		} catch (NumberFormatException e) {
			return false;
		}
		if (name == null || id == null)
			return false;
		JSONObject old = entries.get(id);
		if (old == null || old.getInt("score") < score)
			entries.put(id, new JSONObject().put("name", name).put("score", score).put("level", level));
		return true;
	}
}
