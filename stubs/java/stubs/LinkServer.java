// Stand-in for the app-link server: the splash and exit app lists, privacy page, icons and gm pings.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the files of stubs/linkserver/ (or -Dlinkserver.data) on the loopback address.
 * "{base}" in .json and .html files becomes the address the client used, so any port works.
 */
public class LinkServer {
    /** AppSettings.urlSuffix: the path segment after each list's tag. */
    static final String SUFFIX = "best.app.tool.videoplayer";
    private static final Pattern LIST = Pattern.compile("/app_link/(best_tool_media_apps_(splash|exit))/" + Pattern.quote(SUFFIX));

    private final HttpServer server;
    private final File data = new File(System.getProperty("linkserver.data", "stubs/linkserver"));
    private final List<String> pings = new ArrayList<>();
    private volatile boolean broken;

    public LinkServer(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The gm pings seen so far (request path and query). */
    public synchronized List<String> pings() {
        return new ArrayList<>(pings);
    }

    /** While true, both app lists answer with JSON cut off in the middle. */
    public void setBroken(boolean broken) {
        this.broken = broken;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher list = LIST.matcher(path);
        File file = list.matches() ? new File(data, list.group(1) + ".json") : new File(data, path);
        byte[] body;
        int code = 200;
        if (path.equals("/gm")) {
            synchronized (this) {
                pings.add(exchange.getRequestURI().toString());
            }
            System.out.println("LinkServer: gm ping " + exchange.getRequestURI());
            body = "ok".getBytes(StandardCharsets.UTF_8);
        } else if (!path.contains("..") && file.isFile() && (list.matches() || !path.endsWith(".json"))) {
            body = Files.readAllBytes(file.toPath());
            if (path.endsWith(".html") || list.matches()) {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                String text = new String(body, StandardCharsets.UTF_8).replace("{base}", base);
                body = (broken && list.matches() ? text.substring(0, text.length() / 2) : text).getBytes(StandardCharsets.UTF_8);
            }
        } else {
            code = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        }
        String type = list.matches() ? "application/json" : path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs standalone: java stubs.LinkServer PORT (from the project folder). */
    public static void main(String[] args) {
        LinkServer server = new LinkServer(Integer.parseInt(args[0]));
        server.start();
        System.out.println("LinkServer on http://localhost:" + server.port() + " serving " + server.data.getAbsolutePath());
    }
}
