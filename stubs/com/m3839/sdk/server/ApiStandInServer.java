// Stand-in for the vendor's HTTP API server. A local server on the loopback address with a free
// port: a request for path P is answered with the file P.json under the folder it was started on
// (404 when there is none), whatever the method. Point the SDK's API hosts at address() to use it.
package com.m3839.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class ApiStandInServer {
    private final HttpServer server;
    private final File root;
    private final List<String> requests = new ArrayList<>();

    private ApiStandInServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
    }

    // Serves the .json files under root until stop() is called. A failure to bind or to resolve
    // root is thrown as UncheckedIOException.
    public static ApiStandInServer start(File root) {
        HttpServer http;
        final ApiStandInServer stand;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            stand = new ApiStandInServer(http, root.getCanonicalFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", exchange -> {
            try {
                stand.answer(exchange);
            } finally {
                exchange.close();
            }
        });
        http.start();
        return stand;
    }

    // The base URL of the server: "http://", the numeric loopback address, ":" and the port.
    public String address() {
        InetSocketAddress bound = server.getAddress();
        String host = bound.getAddress().getHostAddress();
        if (bound.getAddress() instanceof Inet6Address) {
            host = "[" + host + "]";
        }
        return "http://" + host + ":" + bound.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // The requests received so far, oldest first, each as "METHOD /path?query body"; the
    // "?query" and " body" parts are left out when empty. Query and body are as sent (still
    // URL-encoded for forms).
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = readBody(exchange.getRequestBody());
        StringBuilder line = new StringBuilder(exchange.getRequestMethod()).append(' ').append(path);
        if (query != null && !query.isEmpty()) {
            line.append('?').append(query);
        }
        if (!body.isEmpty()) {
            line.append(' ').append(body);
        }
        synchronized (requests) {
            requests.add(line.toString());
        }

        File file = responseFile(path);
        if (file == null) {
            byte[] text = ("no response file for " + path).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(404, text.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(text);
            }
            return;
        }
        byte[] json = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length == 0 ? -1 : json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    // The file P.json under root, or null when it is missing or the path leads outside root.
    private File responseFile(String path) throws IOException {
        if (path == null || path.isEmpty() || path.endsWith("/")) {
            return null;
        }
        File file = new File(root, path + ".json").getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            return null;
        }
        return file;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString(StandardCharsets.UTF_8.name());
    }
}
