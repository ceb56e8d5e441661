// Stand-in for the IP-location server (see the class comment).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the IP-location server that Utils.fetchCityByIp asks (its URL is the setting
 * ip.location.url). It answers on 127.0.0.1 with the city that its table ip-cities.txt gives for
 * the asking address: {"status":0,"content":{"address_detail":{"city":...}}}, or {"status":1}
 * for an address not in the table.
 */
public class IpLocationServer {

	private final HttpServer server;
	private final Map<String, String> cities = new HashMap<String, String>();

	public IpLocationServer() throws IOException {
		for (String line : Files.readAllLines(new File("stubs/host/standin/ip-cities.txt").toPath())) {
			String[] w = line.trim().split("\\s+", 2);
			if (w.length == 2) {
				cities.put(w[0], w[1]);
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String city = cities.get(exchange.getRemoteAddress().getAddress().getHostAddress());
				JSONObject answer = new JSONObject();
				try {
					answer.put("status", city == null ? 1 : 0);
					if (city != null) {
						answer.put("content", new JSONObject().put("address_detail", new JSONObject().put("city", city)));
					}
				} catch (JSONException e) {
					throw new IOException(e);
				}
				byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/location/ip";
	}

	public void stop() {
		server.stop(0);
	}
}
