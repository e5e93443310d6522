// Stand-in for the astronomy events server: its API is plain GET paths, so this is a small static
// file server over a data folder (stubs/data/). It answers only what the folder holds.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Answers GET and HEAD on loopback with the bytes of the file under the canonical root that the
 * decoded path names, 405 for other methods and 404 for folders, missing files or paths resolving
 * outside root; the type is HTML by extension, JSON when the trimmed body opens with a bracket or
 * brace, else plain text.
 */
public final class StubServer {

    private final HttpServer server;
    private final File root;

    private StubServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
    }

    /** Serves dataDir on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(File dataDir, int port) throws IOException {
        File root = dataDir.getCanonicalFile();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer stub = new StubServer(http, root);
        http.createContext("/", stub::handle);
        http.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            File file = resolve(ex.getRequestURI().getRawPath());
            if (!"GET".equals(ex.getRequestMethod()) && !"HEAD".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            } else if (file == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                send(ex, 200, contentType(file, body), body);
            }
        } finally {
            ex.close();
        }
    }

    /** The file under root for this path, or null if missing, a folder, or outside root. */
    private File resolve(String rawPath) throws IOException {
        String path = URLDecoder.decode(rawPath == null ? "" : rawPath, "UTF-8");
        while (path.startsWith("/")) path = path.substring(1);
        if (path.isEmpty()) return null;
        File file = new File(root, path).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) return null;
        return file;
    }

    private static String contentType(File file, byte[] body) {
        if (file.getName().endsWith(".html")) return "text/html; charset=UTF-8";
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("\uFEFF")) text = text.substring(1).trim();
        if (text.startsWith("[") || text.startsWith("{")) return "application/json; charset=UTF-8";
        return "text/plain; charset=UTF-8";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type.contains("charset") ? type : type + "; charset=UTF-8");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** args: data dir (default stubs/data), port (default 8080). Serves until killed. */
    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        StubServer stub = start(dir, port);
        System.out.println(stub.baseUrl());
        System.out.flush();
    }
}
