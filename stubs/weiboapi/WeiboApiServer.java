/*
 * Stand-in for the Weibo API server, which can't be had here: a small server on the JDK's own HTTP
 * server. GET /statuses/friends_timeline.json?access_token=T&page=N answers page N (pageSize
 * statuses, newest first, [] past the end) of the account whose statuses are in DATA/T.jsonl, one
 * JSON status a line, newest first; a token without such a file is refused with 401. Any other
 * path serves the picture of that name from DATA/pics. "{base}" in a status stands for this
 * server's own address, so picture URLs point at it.
 * Run: java -cp target/classes weiboapi.WeiboApiServer DATA PORT [PAGE_SIZE]
 */
package weiboapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiboApiServer {
	public static void main(String[] args) throws IOException {
		start(new File(args[0]), Integer.parseInt(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 20);
	}

	/** Starts serving dataDir on the loopback port given (0 for a free one). */
	public static HttpServer start(final File dataDir, int port, final int pageSize) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/statuses/friends_timeline.json", exchange -> {
			Map<String, String> query = new HashMap<String, String>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			File statuses = new File(dataDir, query.getOrDefault("access_token", "") + ".jsonl");
			if (!statuses.isFile()) {
				send(exchange, 401, "{\"error\":\"invalid_access_token\"}".getBytes(StandardCharsets.UTF_8));
				return;
			}
			List<String> lines = Files.readAllLines(statuses.toPath(), StandardCharsets.UTF_8);
			lines.removeIf(String::isBlank);
			int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
			int from = Math.min(lines.size(), (page - 1) * pageSize);
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
			String body = "[" + String.join(",", lines.subList(from, Math.min(lines.size(), from + pageSize))) + "]";
			send(exchange, 200, body.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/", exchange -> {
			File picture = new File(new File(dataDir, "pics"), new File(exchange.getRequestURI().getPath()).getName());
			if (picture.isFile()) {
				send(exchange, 200, Files.readAllBytes(picture.toPath()));
			} else {
				send(exchange, 404, new byte[0]);
			}
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
