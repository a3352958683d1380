package stats;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the stats server that the reports name (www.bubble-stats.example), on this
 * machine's loopback: it hands on the path and parameters of each request it receives and answers
 * 200. Run: java -cp target/classes stats.StatsServer PORT, and point the game at it with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
public class StatsServer {

	public interface Reports {
		void received(String path, Map<String, String> parameters);
	}

	public static HttpServer start(int port, Reports reports) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			// Through a proxy the request names the absolute URI: its path and query are read.
			URI uri = exchange.getRequestURI();
			Map<String, String> parameters = new LinkedHashMap<String, String>();
			if (uri.getRawQuery() != null) {
				for (String pair : uri.getRawQuery().split("&")) {
					String[] nameValue = pair.split("=", 2);
					parameters.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
				}
			}
			reports.received(uri.getPath(), parameters);
			byte[] body = "ok".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), (path, parameters) -> System.out.println(path + " " + parameters));
		System.out.println("stats stand-in listening on 127.0.0.1:" + args[0]);
	}
}
