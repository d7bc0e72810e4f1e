/*
 * Stand-in for the game's score server, which cannot be had: a small Java SE HTTP server on
 * localhost that takes a submission (the score, then the two names, a line each), prints it as a
 * line on its output and answers with what it recorded.
 * Start: java stubs/ScoreServer.java [port], port 8765 by default (the jar's Score-URL).
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ScoreServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/score", exchange -> {
            String[] lines = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("\n");
            String answer;
            int status = 200;
            try {
                answer = "Recorded score " + Long.parseLong(lines[0].trim()) + " for " + lines[1];
                System.out.println("score " + lines[0].trim() + " name " + lines[1] + " name2 " + lines[2]);
            } catch (RuntimeException e) {
                status = 400;
                answer = "Bad submission";
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("score server on http://localhost:" + port + "/score");
    }
}
