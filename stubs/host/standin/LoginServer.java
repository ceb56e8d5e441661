// Stand-in for the sign-in service used by the share-platform login screen (LocalLogin).
//
// Binds 127.0.0.1 on a free port. Parameters come from the query string and/or a form-encoded
// POST body. Every known endpoint answers 200 with JSON:
//   /sms/code?phone=P               -> {"pass":"True","info":0}; issues a fresh 6-digit code for P
//                                      (read it with lastCode(P), i.e. "read the SMS")
//   /sms/login?phone=P&code=C       -> tokens if C is the last code issued to P, else {"error":…}
//   /account/login?account=A&password=W
//                                   -> tokens if "A W" is a line of login-accounts.txt, else {"error":…}
// Tokens: {"expires_in":7200,"refresh_token":…,"access_token":…,"cookie":…,"buddy":[]}, new per login.
// Unknown paths answer 404. Point the client at it with -Dshareplatform.server=<baseUrl()>.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LoginServer {
  /** Account list, relative to the project root: one "account password" a line. */
  public static final File ACCOUNTS = new File("stubs/host/standin/login-accounts.txt");

  private final Map<String, String> codes = new ConcurrentHashMap<>();
  private final Map<String, String> accounts = new HashMap<>();
  private final SecureRandom random = new SecureRandom();
  private HttpServer server;

  /** Reads the account file, binds a free port and starts serving; returns the port. */
  public int start() throws IOException {
    for (String line : Files.readAllLines(ACCOUNTS.toPath(), StandardCharsets.UTF_8)) {
      String[] parts = line.trim().split("\\s+", 2);
      if (parts.length == 2) accounts.put(parts[0], parts[1]);
    }
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::handle);
    server.start();
    return server.getAddress().getPort();
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  /** The last SMS code issued to phone, or null. */
  public String lastCode(String phone) {
    return codes.get(phone);
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException {
    Map<String, String> p = params(ex.getRequestURI().getRawQuery());
    p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
    int status = 200;
    String body;
    switch (ex.getRequestURI().getPath()) {
      case "/sms/code":
        String phone = p.get("phone");
        if (phone == null || phone.isEmpty()) {
          body = "{\"error\":\"missing phone\"}";
          break;
        }
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        body = "{\"pass\":\"True\",\"info\":0}";
        break;
      case "/sms/login":
        String code = codes.get(String.valueOf(p.get("phone")));
        body = code != null && code.equals(p.get("code")) ? tokens() : "{\"error\":\"wrong code\"}";
        break;
      case "/account/login":
        String password = accounts.get(String.valueOf(p.get("account")));
        body = password != null && password.equals(p.get("password"))
            ? tokens() : "{\"error\":\"wrong account or password\"}";
        break;
      default:
        status = 404;
        body = "{\"error\":\"not found\"}";
    }
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    ex.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static String tokens() {
    return "{\"expires_in\":7200,\"refresh_token\":\"" + UUID.randomUUID() + "\",\"access_token\":\""
        + UUID.randomUUID() + "\",\"cookie\":\"SID=" + UUID.randomUUID() + "\",\"buddy\":[]}";
  }

  private static Map<String, String> params(String raw) throws IOException {
    Map<String, String> map = new HashMap<>();
    if (raw == null || raw.isEmpty()) return map;
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0)
        map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
    }
    return map;
  }
}
