package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the company's HTTP API server (and its CDN hosts). It answers every GET or POST with
 * the file at the request's host and path under the data folder it is given:
 * {@code <data>/<host>/<path>}; a missing file is a 404. A "Range: bytes=N-" request gets the file
 * from byte N (206), or 416 past its end. Each request is logged with its form fields.
 * <p>
 * Start: {@code java -cp target/classes server.ApiServer <data folder> [port, default 80]}.
 */
public class ApiServer {

    public static void main(String[] args) throws IOException {
        final File data = new File(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(data, exchange);
            } catch (IOException e) {
                System.out.println("server: " + e);
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("server: serving " + data.getAbsolutePath() + " on port " + port);
    }

    private static void answer(File data, HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "localhost" : host.replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String range = exchange.getRequestHeaders().getFirst("Range");
        System.out.println("server: " + exchange.getRequestMethod() + " " + host + exchange.getRequestURI()
                + (range != null ? " Range " + range : "")
                + (body.length > 0 ? " form " + form(new String(body, StandardCharsets.UTF_8)) : ""));

        File file = new File(new File(data, host), path);
        if (!file.isFile() || !file.getCanonicalPath().startsWith(data.getCanonicalPath())) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        long from = 0;
        if (range != null && range.startsWith("bytes=")) {
            from = Long.parseLong(range.substring(6, range.indexOf('-')));
        }
        long length = file.length();
        if (from > 0 && from >= length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
            exchange.sendResponseHeaders(416, -1);
            return;
        }
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, length - from);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
