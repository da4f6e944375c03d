// Stand-in for the Parse server (not to be had here): a JDK HTTP server on this machine that answers
// GET <server>/config with {"params": ...} from a JSON file holding "applicationId" and "params", and
// refuses a request whose X-Parse-Application-Id is another.
package parseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ParseServer {
    private final HttpServer server;

    /**
     * Starts serving at serverUrl, such as http://localhost:1337/parse/.
     */
    public ParseServer(String serverUrl, File configFile) throws IOException, JSONException {
        JSONObject config = new JSONObject(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8));
        final String applicationId = config.getString("applicationId");
        final byte[] params = new JSONObject().put("params", config.getJSONObject("params")).toString()
                .getBytes(StandardCharsets.UTF_8);
        final byte[] refused = "{\"code\":403,\"error\":\"unauthorized\"}".getBytes(StandardCharsets.UTF_8);
        URL url = new URL(serverUrl);
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        // Only the config path is served here; a real Parse server also serves classes, users and
        // cloud functions.
        server.createContext(url.getPath() + "config", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean known = applicationId.equals(exchange.getRequestHeaders().getFirst("X-Parse-Application-Id"));
                byte[] body = known ? params : refused;
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(known ? 200 : 403, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
