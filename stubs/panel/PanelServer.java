/*
 * Stand-in for an Xtream Codes panel, which can't be had here: a small working server for the
 * calls that the app makes (player_api.php, get.php with type m3u_plus, xmltv.php), answering
 * from the accounts, categories, channels and programmes in a data file (see panel.txt).
 * Run: java stubs/panel/PanelServer.java <port> <data file>   (listens on 127.0.0.1 only)
 */
package panel;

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
import java.util.List;
import java.util.Map;

public class PanelServer {
    private final List<String[]> rows = new ArrayList<>();
    private final HttpServer server;

    public PanelServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\t", -1));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PanelServer panel = new PanelServer(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Panel stand-in on http://127.0.0.1:" + panel.port());
    }

    private List<String[]> rows(String kind) {
        List<String[]> found = new ArrayList<>();
        for (String[] row : rows) if (row[0].equals(kind)) found.add(row);
        return found;
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String x(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        // account<TAB>username<TAB>password<TAB>exp_date (Unix seconds or null)<TAB>is_trial<TAB>max_connections<TAB>message
        String[] account = null;
        for (String[] row : rows("account")) {
            if (row[1].equals(query.get("username")) && row[2].equals(query.get("password"))) account = row;
        }
        String path = exchange.getRequestURI().getPath();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        StringBuilder body = new StringBuilder();
        int status = 200;
        if (path.equals("/player_api.php")) {
            String action = query.getOrDefault("action", "");
            if (account == null) {
                body.append("{\"user_info\":{\"auth\":0}}");
            } else if (action.equals("get_live_categories")) {
                for (String[] c : rows("category")) {
                    body.append(body.length() == 0 ? "[" : ",").append("{\"category_id\":").append(q(c[1]))
                            .append(",\"category_name\":").append(q(c[2])).append(",\"parent_id\":0}");
                }
                body.append(body.length() == 0 ? "[]" : "]");
            } else if (action.equals("get_live_streams")) {
                int num = 0;
                // Every channel row is listed whatever category_id the request carries, whereas
                // the Xtream Codes player API can narrow get_live_streams to a single category
                // through that parameter.
                for (String[] s : rows("channel")) {
                    body.append(body.length() == 0 ? "[" : ",").append("{\"num\":").append(++num).append(",\"name\":").append(q(s[3]))
                            .append(",\"stream_type\":\"live\",\"stream_id\":").append(s[1]).append(",\"category_id\":").append(q(s[2])).append("}");
                }
                body.append(body.length() == 0 ? "[]" : "]");
            } else {
                boolean unlimited = account[3].equals("null");
                boolean active = unlimited || Long.parseLong(account[3]) * 1000 > System.currentTimeMillis();
                body.append("{\"user_info\":{\"auth\":1,\"username\":").append(q(account[1]))
                        .append(",\"status\":").append(q(active ? "Active" : "Expired"))
                        .append(",\"exp_date\":").append(unlimited ? "null" : q(account[3]))
                        .append(",\"is_trial\":").append(q(account[4]))
                        .append(",\"max_connections\":").append(q(account[5]))
                        .append(",\"message\":").append(q(account[6])).append("}}");
            }
        } else if (account == null) {
            status = 401;
        } else if (path.equals("/get.php") && "m3u_plus".equals(query.get("type"))) {
            Map<String, String> groups = new HashMap<>();
            for (String[] c : rows("category")) groups.put(c[1], c[2]);
            body.append("#EXTM3U\n");
            // Stream links always end in .ts because any output parameter is ignored here, while a
            // real panel's get.php can also hand out m3u8 links when the request asks for that
            // output.
            for (String[] s : rows("channel")) {
                body.append("#EXTINF:-1 tvg-id=\"").append(s[1]).append("\" tvg-name=\"").append(s[3])
                        .append("\" group-title=\"").append(groups.getOrDefault(s[2], "")).append("\",").append(s[3]).append("\n")
                        .append(host).append("/live/").append(account[1]).append("/").append(account[2]).append("/").append(s[1]).append(".ts\n");
            }
        } else if (path.equals("/xmltv.php")) {
            body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n");
            for (String[] s : rows("channel")) {
                body.append("<channel id=\"").append(s[1]).append("\"><display-name>").append(x(s[3])).append("</display-name></channel>\n");
            }
            // programme<TAB>channel id<TAB>start<TAB>stop<TAB>title<TAB>description
            for (String[] p : rows("programme")) {
                body.append("<programme start=\"").append(p[2]).append("\" stop=\"").append(p[3]).append("\" channel=\"").append(p[1])
                        .append("\"><title>").append(x(p[4])).append("</title><desc>").append(x(p[5])).append("</desc></programme>\n");
            }
            body.append("</tv>\n");
        } else {
            status = 404;
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
