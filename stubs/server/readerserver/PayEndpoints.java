package readerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Map;

/** Order status and book bar endpoints of the server stand-in. */
final class PayEndpoints implements HttpHandler {
	private final ReaderServer server;

	PayEndpoints(ReaderServer server) {
		this.server = server;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			if (ex.getHttpContext().getPath().equals("/order/status"))
				orderStatus(ex);
			else
				publish(ex);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/**
	 * GET /order/status?type=T&orderId=ID[&orderKey=K]&payType=P: the order root/order/ID.json
	 * ({"money":M,"styles":[..]}) as {"code":0,"paid":ReaderServer.paid,"payType":T,"money":M,"styles":[..]};
	 * an unknown order {"code":1,"msg":"订单不存在"}.
	 */
	private void orderStatus(HttpExchange ex) throws IOException, JSONException {
		Map<String, String> q = ReaderServer.query(ex);
		File file = new File(server.root, "order/" + q.get("orderId") + ".json");
		if (!file.isFile()) {
			ReaderServer.sendJson(ex, "{\"code\":1,\"msg\":\"订单不存在\"}");
			return;
		}
		JSONObject order = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		order.put("code", 0);
		order.put("paid", ReaderServer.paid);
		order.put("payType", Integer.parseInt(q.get("type")));
		ReaderServer.sendJson(ex, order.toString());
	}

	/**
	 * POST /bookbar/publish (a one-line JSON post): appended as one line to root/bookbar/posts.txt,
	 * {"code":0,"id":<its line number>}.
	 */
	private void publish(HttpExchange ex) throws IOException {
		String post = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
		File posts = new File(server.root, "bookbar/posts.txt");
		posts.getParentFile().mkdirs();
		Files.write(posts.toPath(), (post + "\n").getBytes("UTF-8"), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		int id = Files.readAllLines(posts.toPath()).size();
		ReaderServer.sendJson(ex, "{\"code\":0,\"id\":" + id + "}");
	}
}
