/*
 * Starts an HTTP server on the loopback address when constructed and answers each registered path
 * with a fixed body. url builds addresses with the port the system assigned, and stop shuts the
 * server down without waiting.
 */
package ch.melvelia.melvelia_network;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * A test's own HTTP server on 127.0.0.1: it answers each path it was given with its body, and any
 * other path with 404.
 */
public class LocalServer {

    private final HttpServer server;

    public LocalServer() {
        try {
            // Port 0 lets the system pick a free port, and a backlog of 0 selects the default.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            // Rethrown unchecked so that field initializers can call the constructor, and a test
            // fails at once when no socket can be opened.
            throw new AssertionError(e);
        }
        server.start();
    }

    public String serve(String path, String contentType, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            // The length is the body size; for an empty body that is 0, which this server treats
            // as chunked encoding.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return url(path);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}
