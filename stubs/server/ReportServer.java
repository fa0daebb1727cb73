/*
 * Stand-in for the server that the app's device report and contact form post to, which can't be
 * had here. It listens on 127.0.0.1 only, appends each posted form as one line to a file, and
 * answers the JSON the app reads: flag 0 when the post was stored, 1 for a contact post (one
 * with a "c" field) whose message is empty. It keeps nothing of the request's address.
 *
 * Run: java stubs/server/ReportServer.java [port, default 18765] [file, default reports.txt]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ReportServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		final String file = args.length > 1 ? args[1] : "reports.txt";
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> handle(exchange, file));
		server.start();
		System.out.println("Report server on 127.0.0.1:" + port + ", storing posts in " + file);
	}

	private static void handle(HttpExchange exchange, String file) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String reply;
		if (form.containsKey("c") && form.get("c").trim().isEmpty()) {
			reply = "{\"flag\":1,\"msg\":\"empty message\"}";
		} else {
			synchronized (ReportServer.class) {
				try (Writer out = new FileWriter(file, StandardCharsets.UTF_8, true)) {
					out.write(body.replace("\n", "%0A") + "\n");
				}
			}
			reply = "{\"flag\":0,\"msg\":\"success\"}";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}
}
