/*
 * Stand-in for the app's content server, which is gone: a static file server on loopback over
 * the sample content tree in stubs/content (catalogue, its zip, thumbnails, story zips). It sends
 * each file with its Content-Length, which the app compares with its local catalogue.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ContentServer implements HttpHandler {
	public static final int PORT = 8765;
	private final File root;

	public ContentServer(File root) {
		this.root = root;
	}

	/** Serves root on 127.0.0.1:port until the process ends. */
	public static HttpServer start(int port, File root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new ContentServer(root));
		server.start();
		return server;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		File file = new File(root, exchange.getRequestURI().getPath());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, file.length());
		OutputStream body = exchange.getResponseBody();
		Files.copy(file.toPath(), body);
		body.close();
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT, new File(args.length > 1 ? args[1] : "stubs/content"));
		System.out.println("content server on 127.0.0.1:" + (args.length > 0 ? args[0] : PORT));
	}
}
