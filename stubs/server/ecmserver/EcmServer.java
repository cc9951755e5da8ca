/*
 * Stand-in for the document-management server and its identity provider, which cannot be had here.
 * A small server on the JDK's own HTTP server, bound to 127.0.0.1, serving the calls the app makes
 * from the data file beside it (server-data.txt): the login page and the login form post, which
 * starts a real session (cookie AuthSessionId), the repositories, the IdP user and photo, the
 * features, and a small page with a "back" element for each feature url. Unknown sessions get 401,
 * unknown paths 404.
 *
 * Alone: java stubs/server/ecmserver/EcmServer.java [port] [data file]
 */
package ecmserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class EcmServer {
    public static final String DEFAULT_DATA = "stubs/server/ecmserver/server-data.txt";
    private static final String[] FEATURE_FIELDS = {"id", "title", "url", "iconname", "color"};

    private final HttpServer server;
    private final Path dataDir;
    private final Map<String, String[]> users = new LinkedHashMap<>();
    private final List<String[]> repositories = new ArrayList<>();
    private final List<String[]> features = new ArrayList<>();
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();

    private EcmServer(int port, Path data) throws IOException {
        dataDir = data.toAbsolutePath().getParent();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "user": users.put(f[1], f); break;
                case "repository": repositories.add(f); break;
                case "feature": features.add(f); break;
                default: throw new IOException("Unknown line in " + data + ": " + line);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the given port, or on a free one for 0. */
    public static EcmServer start(int port, String dataFile) throws IOException {
        return new EcmServer(port, Path.of(dataFile));
    }

    public static EcmServer start() throws IOException {
        return start(0, DEFAULT_DATA);
    }

    /** The base URL a user types as the server address. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        EcmServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("Serving " + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean get = ex.getRequestMethod().equals("GET");
            if (path.equals("/identityprovider/login")) {
                if (get) loginPage(ex); else login(ex);
                return;
            }
            String[] user = sessions.get(sessionId(ex));
            String[] photoOwner = photoOwner(path);
            String featureTitle = featureTitle(path);
            boolean api = path.equals("/dms/r") || path.equals("/identityprovider/scim/me")
                    || path.equals("/features") || photoOwner != null;
            if (get && api && user == null) {
                send(ex, 401, "text/plain", new byte[0]);
            } else if (get && path.equals("/dms/r")) {
                List<String> items = new ArrayList<>();
                for (String[] r : repositories) items.add(object("id", r[1], "name", r[2]));
                json(ex, "{\"repositories\":" + array(items) + "}");
            } else if (get && path.equals("/identityprovider/scim/me")) {
                json(ex, "{\"id\":" + quote(user[3]) + ",\"displayName\":" + quote(user[4])
                        + ",\"photos\":[" + (user[5].isEmpty() ? "" : object("value", photoPath(user))) + "]}");
            } else if (get && path.equals("/features")) {
                List<String> items = new ArrayList<>();
                for (String[] f : features) {
                    List<String> pairs = new ArrayList<>();
                    for (int i = 0; i < FEATURE_FIELDS.length; i++) {
                        if (!f[i + 1].isEmpty()) { pairs.add(FEATURE_FIELDS[i]); pairs.add(f[i + 1]); }
                    }
                    items.add(object(pairs.toArray(new String[0])));
                }
                json(ex, "{\"features\":" + array(items) + "}");
            } else if (get && photoOwner != null) {
                send(ex, 200, "image/png", Files.readAllBytes(dataDir.resolve(photoOwner[5])));
            } else if (get && featureTitle != null) {
                html(ex, 200, "<h1>" + featureTitle + "</h1><button id=\"back\" onclick=\"history.back()\">Back</button>");
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void loginPage(HttpExchange ex) throws IOException {
        String redirect = form(ex.getRequestURI().getRawQuery()).getOrDefault("redirect", "/");
        html(ex, 200, "<form method=\"post\" action=\"/identityprovider/login\">"
                + "<input name=\"username\"><input name=\"password\" type=\"password\">"
                + "<input type=\"hidden\" name=\"redirect\" value=\"" + redirect.replace("\"", "&quot;") + "\">"
                + "<button type=\"submit\">Login</button></form>");
    }

    /** Right user and password start a session and redirect; wrong ones get 401. */
    private void login(HttpExchange ex) throws IOException {
        Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String[] user = users.get(form.getOrDefault("username", ""));
        if (user == null || !user[2].equals(form.get("password"))) {
            html(ex, 401, "Wrong user name or password");
            return;
        }
        String id = UUID.randomUUID().toString();
        sessions.put(id, user);
        ex.getResponseHeaders().add("Set-Cookie", "AuthSessionId=" + id + "; Path=/");
        ex.getResponseHeaders().add("Location", form.getOrDefault("redirect", "/"));
        send(ex, 302, "text/plain", new byte[0]);
    }

    private static String sessionId(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("AuthSessionId")) return kv[1];
            }
        }
        return "";
    }

    private static String photoPath(String[] user) {
        return "/identityprovider/scim/photos/" + user[1];
    }

    private String[] photoOwner(String path) {
        for (String[] u : users.values()) if (photoPath(u).equals(path)) return u;
        return null;
    }

    private String featureTitle(String path) {
        for (String[] f : features) if (!f[3].isEmpty() && f[3].equals(path)) return f[2];
        return null;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null) return values;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String object(String... pairs) {
        List<String> members = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) members.add(quote(pairs[i]) + ":" + quote(pairs[i + 1]));
        return "{" + String.join(",", members) + "}";
    }

    private static String array(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    private static void json(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "text/html; charset=utf-8", ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
