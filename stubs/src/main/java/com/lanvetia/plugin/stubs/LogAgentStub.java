// Stand-in (stubs/): the Flume and wdata log agents are servers that cannot be had here.
package com.lanvetia.plugin.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Flume and wdata log agents, servers that can't be had here. It listens on a
 * loopback port for the JSON events of Flume's HTTP source, [{"headers":{"topic":..},"body":..}],
 * prints each event's topic and body as it arrives and keeps them for take().
 *
 * Run: LogAgentStub PORT
 */
public class LogAgentStub {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final HttpServer server;

    private final BlockingQueue<String[]> events = new LinkedBlockingQueue<String[]>();

    /**
     * Starts listening on the port; 0 takes a free one.
     */
    public LogAgentStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                try {
                    for (JsonNode event : MAPPER.readTree(exchange.getRequestBody())) {
                        String[] received = {event.path("headers").path("topic").asText(), event.path("body").asText()};
                        System.out.println("topic=" + received[0] + " body=" + received[1]);
                        events.add(received);
                    }
                } catch (IOException e) {
                    status = 400;
                }
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The next event received as {topic, body}, or null when none arrives within the time.
     */
    public String[] take(long timeoutMillis) throws InterruptedException {
        return events.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LogAgentStub stub = new LogAgentStub(Integer.parseInt(args[0]));
        System.out.println("log agent stand-in listening on 127.0.0.1:" + stub.getPort());
    }
}
