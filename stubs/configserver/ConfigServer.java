/*
 * Stand-in for the config server behind Global.Base_url, which cannot be had here. It listens on
 * loopback and answers POSTs of a flat JSON body on the path of Global.Base_url:
 *   {"eventName":"getAppConfig"}                      -> the banner and rect limits it was started with
 *   {"eventName":"setAppConfig","app_name":..,"cr_date":..} -> records the report
 * Anything else gets an error status with a short message.
 * Run: java stubs/configserver/ConfigServer.java PORT BANNER_LIMIT RECT_LIMIT
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigServer {
    public static final String PATH = "/Voting/public/index";
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    /** Every request body received, in order; and each setAppConfig report as "app_name cr_date". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ConfigServer(int port, String bannerLimit, String rectLimit) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(body);
            String event = field(body, "eventName");
            String appName = field(body, "app_name");
            String date = field(body, "cr_date");
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, error("POST only"));
            } else if ("getAppConfig".equals(event)) {
                reply(exchange, 200, "{\"status\":\"Success\",\"banner_limit\":\"" + bannerLimit
                        + "\",\"rect_limit\":\"" + rectLimit + "\"}");
            } else if ("setAppConfig".equals(event) && appName != null && date != null) {
                String report = appName + " " + date;
                reports.add(report);
                System.out.println("setAppConfig report: " + report);
                reply(exchange, 200, "{\"status\":\"Success\"}");
            } else {
                reply(exchange, 400, error("unknown request"));
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private static String field(String json, String name) {
        Matcher m = FIELD.matcher(json);
        while (m.find()) {
            if (m.group(1).equals(name)) {
                return m.group(2).replaceAll("\\\\(.)", "$1");
            }
        }
        return null;
    }

    private static String error(String message) {
        return "{\"status\":\"Error\",\"message\":\"" + message + "\"}";
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ConfigServer server = new ConfigServer(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Config server on " + server.url());
    }
}
