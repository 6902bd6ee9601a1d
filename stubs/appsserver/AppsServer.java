// Stand-in for the apps server behind AndroidApps/getAppdata.php, on this machine. A POST (type,
// apppackage) gets {"result":[{"app_name","app_url","app_logo"}]}: the apps of that type in
// stubs/apps/apps.tsv (type, package, name, url, logo; all of them when the type is empty), less the
// posting app. The logo files are served under AndroidApps/uploads/.
package appsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class AppsServer {
    private static final File DIR = new File("stubs/apps");

    /** Starts the server on 127.0.0.1 at port (0 for any free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/AndroidApps/getAppdata.php", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] nameValue = pair.split("=", 2);
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
            String type = form.getOrDefault("type", "");
            JSONArray result = new JSONArray();
            try {
                for (String line : Files.readAllLines(new File(DIR, "apps.tsv").toPath())) {
                    String[] app = line.split("\t");
                    if ((type.isEmpty() || app[0].equals(type)) && !app[1].equals(form.get("apppackage"))) {
                        result.put(new JSONObject().put("app_name", app[2]).put("app_url", app[3]).put("app_logo", app[4]));
                    }
                }
                send(exchange, 200, new JSONObject().put("result", result).toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/AndroidApps/uploads/", exchange -> {
            File logo = new File(DIR, "uploads/" + new File(exchange.getRequestURI().getPath()).getName());
            if (logo.isFile()) {
                send(exchange, 200, Files.readAllBytes(logo.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
