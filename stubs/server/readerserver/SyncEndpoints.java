package readerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the server's synced book of the account, from root/synced/: a book is <id>.txt
 * whose first line is its name, with an optional cover <id>.jpg. GET /book/synced answers
 * {"code":0,"book":{"id","name","image"}} for the first book by file name ({"code":0} when there
 * is none); GET /book/synced/<id>.jpg sends the cover.
 */
final class SyncEndpoints implements HttpHandler {
	private final ReaderServer server;

	SyncEndpoints(ReaderServer server) {
		this.server = server;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		File dir = new File(server.root, "synced");
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/book/synced/")) {
			ReaderServer.sendFile(ex, new File(dir, path.substring("/book/synced/".length())), "image/jpeg");
			return;
		}
		try {
			JSONObject answer = new JSONObject().put("code", 0);
			for (String file : ReaderServer.files(dir)) {
				if (file.endsWith(".txt")) {
					String id = file.substring(0, file.length() - 4);
					String name = Files.readAllLines(new File(dir, file).toPath(), StandardCharsets.UTF_8).get(0);
					String image = new File(dir, id + ".jpg").isFile() ? server.url() + "/book/synced/" + id + ".jpg" : "";
					answer.put("book", new JSONObject().put("id", Long.parseLong(id)).put("name", name).put("image", image));
					break;
				}
			}
			ReaderServer.sendJson(ex, answer.toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
