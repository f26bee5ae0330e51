package adbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ad SDK's backend, which can't be had here: a small HTTP server on 127.0.0.1
 * with a free port. The SDK's addresses stay encrypted; use() points the JVM's HTTP proxy setting
 * at this server, so it answers whatever address is asked, and tells requests apart by their JSON
 * body. An AdAccount body whose unitld is "null" is an activation, one whose unitld is set asks
 * for that ad unit, and an AdPV body is a page-view or click report, counted per unit. Its app keys
 * and ad units come from backend.json beside it; it also serves the files beside it that its
 * units' url fields name.
 */
public class AdBackend {
	private static final File DIR = new File("stubs/adbackend");

	private final HttpServer server;
	private final JSONObject data;
	private final Map<String, Integer> reports = new ConcurrentHashMap<>();

	public AdBackend() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "backend.json").toPath()), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Sends the JVM's HTTP requests here through the standard proxy setting. */
	public void use() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** Page-view and click reports received for an ad unit. */
	public int reports(String unitId) {
		return reports.getOrDefault(unitId, 0);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			if ("GET".equals(exchange.getRequestMethod())) {
				File file = new File(DIR, new File(exchange.getRequestURI().getPath()).getName());
				if (file.isFile()) {
					send(exchange, 200, Files.readAllBytes(file.toPath()));
				} else {
					send(exchange, 404, "no such file".getBytes(StandardCharsets.UTF_8));
				}
			} else {
				JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				// an AdPV body, with no unitld, is a report: counted once answered, so that a
				// count seen means its reply is on its way
				boolean report = !body.has("unitld");
				send(exchange, 200, answer(report ? null : body).toString().getBytes(StandardCharsets.UTF_8));
				if (report) {
					reports.merge(body.getString("unitId"), 1, Integer::sum);
				}
			}
		} catch (JSONException e) {
			send(exchange, 400, e.getMessage().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The reply to an AdAccount body, or to a report (null). */
	private JSONObject answer(JSONObject account) throws JSONException {
		JSONObject reply = new JSONObject().put("ret", 0).put("msg", "ok");
		if (account == null) {
			return reply;
		}
		if ("null".equals(account.getString("unitld"))) {
			if (!data.getJSONObject("appkeys").has(account.getString("appkey"))) {
				reply.put("ret", 1).put("msg", "unknown appkey");
			}
		} else {
			JSONObject unit = data.getJSONObject("units").optJSONObject(account.getString("unitld"));
			if (unit == null) {
				reply.put("ret", 2).put("msg", "unknown ad unit");
			} else {
				reply.put("data", unit);
			}
		}
		return reply;
	}

	private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
