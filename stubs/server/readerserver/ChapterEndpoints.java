package readerserver;

import com.fenneLin.tools.CryptoUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * The server's chapter endpoints under /free_book/: pages of a book's chapters (each chapter under
 * its index), chapter content per origin, a chapter's XML page and the order of a paid chapter. A
 * book is the folder root/books/<id>/: index.txt holds a line per chapter (its title, then after a
 * tab "xml" or "paid" for such chapters) and n.txt the text of chapter n (from 0), both UTF-8.
 * Keys are derived from the book and chapter; content is encrypted with the app's CryptoUtil.
 */
final class ChapterEndpoints implements HttpHandler {
	private final ReaderServer server;

	ChapterEndpoints(ReaderServer server) {
		this.server = server;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> q = ReaderServer.query(ex);
			String id = q.get("id");
			File book = new File(new File(server.root, "books"), id);
			List<String> index = Files.readAllLines(new File(book, "index.txt").toPath(), StandardCharsets.UTF_8);
			String what = ex.getRequestURI().getPath().substring("/free_book/".length());
			if (what.equals("chapters")) {
				int origin = Integer.parseInt(q.get("origin"));
				int offset = Integer.parseInt(q.get("offset"));
				int end = Math.min(offset + Integer.parseInt(q.get("count")), index.size());
				JSONObject page = new JSONObject();
				for (int i = offset; i < end; i++) {
					JSONObject ch = new JSONObject().put("name", index.get(i).split("\t")[0]);
					ch.put("url", server.url() + "/free_book/content?id=" + id + "&origin=" + origin + "&index=" + i);
					byte[] secret = key("secret", id, origin);
					ch.put("key", b64(CryptoUtil.crypt(Cipher.ENCRYPT_MODE, key(id, i), secret)));
					ch.put("secret", b64(secret));
					page.put(String.valueOf(i), ch);
				}
				ReaderServer.sendJson(ex, "{\"code\":0,\"data\":" + page + "}");
				return;
			}
			int i = Integer.parseInt(q.get("index"));
			String[] line = index.get(i).split("\t");
			String kind = line.length > 1 ? line[1] : "";
			String text = new String(Files.readAllBytes(new File(book, i + ".txt").toPath()), StandardCharsets.UTF_8);
			JSONObject data = new JSONObject().put("name", line[0]);
			if (what.equals("xml")) {
				String paragraphs = "";
				for (String p : text.split("\n")) {
					paragraphs += "<p>" + esc(p) + "</p>";
				}
				String xml = "<chapter><contents>" + esc("<text>" + paragraphs + "</text>") + "</contents></chapter>";
				JSONObject info = new JSONObject().put("chapter_name", line[0]).put("content", xml);
				ReaderServer.sendJson(ex, new JSONObject().put("response", new JSONObject().put("chapter_info", info)).toString());
			} else if (what.equals("order") && !ReaderServer.paid) {
				ReaderServer.sendJson(ex, "{\"success\":false,\"code\":2,\"msg\":\"订购未支付\"}");
			} else if (what.equals("content") && !q.get("origin").equals("-1")) {
				byte[] body = CryptoUtil.crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), key(id, i));
				ReaderServer.send(ex, 200, "text/plain; charset=utf-8", b64(body).getBytes(StandardCharsets.US_ASCII));
			} else if (what.equals("content") && kind.equals("paid")) {
				data.put("type", 1).put("msg", line[0] + "为付费章节，订购后阅读");
				data.put("orderUrl", "/free_book/order?id=" + id + "&index=" + i);
				ReaderServer.sendJson(ex, "{\"success\":false,\"code\":1,\"data\":" + data + "}");
			} else if (kind.equals("xml")) {
				data.put("contentType", 1).put("content", server.url() + "/free_book/xml?id=" + id + "&index=" + i);
				ReaderServer.sendJson(ex, "{\"success\":true,\"data\":" + data + "}");
			} else {
				byte[] body = CryptoUtil.crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), key(id, i));
				data.put("contentType", 0).put("content", new String(body, StandardCharsets.ISO_8859_1));
				data.put("encryptKey", b64(key(id, i)));
				ReaderServer.sendJson(ex, "{\"success\":true,\"data\":" + data + "}");
			}
		} catch (NoSuchFileException e) {
			ReaderServer.send(ex, 404, "text/plain", new byte[0]);
		} catch (Exception e) {
			ReaderServer.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A 16-byte key derived from its parts. */
	private static byte[] key(Object... parts) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(Arrays.toString(parts).getBytes(StandardCharsets.UTF_8));
		return Arrays.copyOf(hash, 16);
	}

	private static String b64(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
