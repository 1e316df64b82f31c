package readerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * The server's resource store, from the files in root/res/: GET /res/list?type=T (1 skins .isk,
 * 2 fonts .ttf, 3 themes .jpg) lists them; GET /res/file/<file> sends a file's bytes, from byte N
 * on (206) for "Range: bytes=N-".
 */
final class ResourceEndpoints implements HttpHandler {
	private static final String[] EXTENSIONS = { null, ".isk", ".ttf", ".jpg" };
	private final ReaderServer server;

	ResourceEndpoints(ReaderServer server) {
		this.server = server;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		File dir = new File(server.root, "res");
		if (path.equals("/res/list")) {
			list(ex, dir);
		} else if (path.startsWith("/res/file/")) {
			ReaderServer.sendFile(ex, new File(dir, path.substring("/res/file/".length())), "application/octet-stream");
		} else {
			ReaderServer.send(ex, 404, "text/plain", new byte[0]);
		}
	}

	private void list(HttpExchange ex, File dir) throws IOException {
		int t = Integer.parseInt(ReaderServer.query(ex).get("type"));
		String[] files = ReaderServer.files(dir);
		try {
			JSONArray items = new JSONArray();
			for (String file : files) {
				if (!file.endsWith(EXTENSIONS[t])) {
					continue;
				}
				String name = file.substring(0, file.length() - EXTENSIONS[t].length());
				String thumbUrl = new File(dir, name + ".png").isFile() ? fileUrl(name + ".png") : "";
				JSONArray images = new JSONArray();
				if (thumbUrl.length() > 0) {
					images.put(thumbUrl);
				}
				JSONObject item = new JSONObject();
				item.put("id", t * 1000 + items.length() + 1);
				item.put("name", name);
				item.put("type", t);
				item.put("version", 1);
				item.put("author", "");
				item.put("url", fileUrl(file));
				item.put("thumbUrl", thumbUrl);
				item.put("images", images);
				item.put("cover", "");
				item.put("category", "");
				item.put("checksum", "");
				items.put(item);
			}
			JSONObject answer = new JSONObject();
			answer.put("code", 0);
			answer.put("items", items);
			ReaderServer.sendJson(ex, answer.toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private String fileUrl(String file) throws IOException {
		return server.url() + "/res/file/" + URLEncoder.encode(file, "UTF-8").replace("+", "%20");
	}
}
