package readerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server (OnlineParams.host, "http://api.reader.example"), started by
 * tests and runs on a free port of 127.0.0.1. It serves what it finds in the folder it is given;
 * the endpoints are listed in the README.
 */
public final class ReaderServer {
	/** Billing: orders answer unpaid unless a test's own call sets this. */
	public static volatile boolean paid = false;

	final File root;
	private final HttpServer server;

	public ReaderServer(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		// endpoints: one createContext line each
		server.createContext("/res/", new ResourceEndpoints(this));
		server.createContext("/free_book/", new ChapterEndpoints(this));
		server.createContext("/order/status", new PayEndpoints(this));
		server.createContext("/bookbar/publish", new PayEndpoints(this));
		server.createContext("/book/synced", new SyncEndpoints(this));
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	static Map<String, String> query(HttpExchange ex) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			for (String pair : q.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
							URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The names of the files in dir, sorted; none when dir is missing. */
	static String[] files(File dir) {
		String[] files = dir.list();
		if (files == null) {
			files = new String[0];
		}
		Arrays.sort(files);
		return files;
	}

	/**
	 * The file's bytes (404 when it is missing); with "Range: bytes=N-", the only form asked for,
	 * from byte N on (206).
	 */
	static void sendFile(HttpExchange ex, File file, String contentType) throws IOException {
		if (!file.isFile()) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range == null) {
			send(ex, 200, contentType, bytes);
			return;
		}
		int from = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
		send(ex, 206, contentType, Arrays.copyOfRange(bytes, from, bytes.length));
	}

	static void sendJson(HttpExchange ex, String json) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
	}
}
