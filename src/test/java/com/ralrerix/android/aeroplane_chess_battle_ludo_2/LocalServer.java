/*
 * Runs a JDK HttpServer on 127.0.0.1. answer sets the status and body returned for a path, url
 * gives the base address handed to the app, every request's path and query is appended to
 * requests, and close stops the server. The collections are concurrent because the handler runs on
 * the server's threads while tests read them.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** A small server on the loopback address standing in for the app's servers: it answers each path as told and records every request. */
final class LocalServer implements AutoCloseable {

	/** Path and query of each request, in order. */
	final List<String> requests = new CopyOnWriteArrayList<String>();
	private final Map<String, String> bodies = new ConcurrentHashMap<String, String>();
	private final Map<String, Integer> statuses = new ConcurrentHashMap<String, Integer>();
	private final HttpServer server;

	LocalServer() throws IOException {
		// Port 0 lets the system pick a free port, which url() reads later; backlog 0 takes the
		// default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(exchange.getRequestURI().toString());
			// Answers are looked up by path only, so requests that differ only in their query
			// share one answer. A path never set gets 404, and an empty body is sent with length
			// -1, meaning no body at all.
			byte[] body = bodies.getOrDefault(path, "").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(statuses.getOrDefault(path, 404), body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	void answer(String path, int status, String body) {
		statuses.put(path, status);
		bodies.put(path, body);
	}

	/** "http://127.0.0.1:PORT/" */
	String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
