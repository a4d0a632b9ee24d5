// Stand-in for the shop's server (own code): the HTTP frame, the handler registry and main.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the app on 127.0.0.1. Commands: CMD field on ROOT/androidAction.action, else the path
 * below ROOT (e.g. "userAction!appLogin.action"). Replies are HTTP 200 with URL-encoded headers
 * CODE, CMD, DIS (and DATANUM) and a URL-encoded body. Any other GET is looked up in the shop's
 * files (a leading ROOT is ignored, so url()+"/upload/x" and photoUrl()+"/upload/x" are the same
 * file). A handler's byte[] body is a page, sent as HTML. Unknown: 404; a handler exception: 500.
 * Area handlers register in their own files.
 */
public class ShopServer {
	static final String ROOT = "/shop";

	public final Shop shop;
	private final Map<String, Handler> handlers = new HashMap<>();
	private final HttpServer http;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public ShopServer(int port) throws IOException {
		try (InputStream in = ShopServer.class.getResourceAsStream("seed.json")) {
			shop = Shop.load(in);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		// one thread: handlers see the state one request at a time
		http.setExecutor(executor);
		VersionHandlers.register(this);
		OrderHandlers.register(this);
		MoneyHandlers.register(this);
		BrowseHandlers.register(this);
		AccountHandlers.register(this);
	}

	/** Registers a handler for a CMD value or an action path below ROOT. */
	public void on(String key, Handler h) {
		handlers.put(key, h);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
		executor.shutdown();
	}

	/** Server root, for GlobalConstant.PHOTO_URL (system property quarania.photo_url). */
	public String rootUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** For GlobalConstant.URL (system property quarania.url). */
	public String url() {
		return rootUrl() + ROOT;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			Request r = new Request(ex);
			Handler h = handlers.get(r.path.equals("androidAction.action")
					? String.valueOf(r.fields.get("CMD")) : r.path);
			byte[] file = shop.files.get(r.path.replaceFirst("^/", ""));
			if (h != null) {
				Reply reply = h.handle(r);
				if (reply.body instanceof byte[]) {
					// a computed web page (app/*.jsp): HTML, no headers
					ex.getResponseHeaders().add("Content-Type", "text/html;charset=UTF-8");
					send(ex, (byte[]) reply.body);
					return;
				}
				ex.getResponseHeaders().add("CODE", encode(reply.code));
				ex.getResponseHeaders().add("CMD", encode(r.cmd()));
				ex.getResponseHeaders().add("DIS", encode(reply.dis));
				if (reply.datanum != null) {
					ex.getResponseHeaders().add("DATANUM", reply.datanum);
				}
				ex.getResponseHeaders().add("Content-Type", "text/plain;charset=UTF-8");
				send(ex, encode(reply.bodyText()).getBytes(StandardCharsets.UTF_8));
			} else if (file != null && ex.getRequestMethod().equals("GET")) {
				String type = r.path.endsWith(".jsp") ? "text/html;charset=UTF-8" : URLConnection.guessContentTypeFromName(r.path);
				ex.getResponseHeaders().add("Content-Type", type != null ? type : "application/octet-stream");
				send(ex, file);
			} else {
				ex.sendResponseHeaders(404, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.getResponseHeaders().clear();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, byte[] bytes) throws IOException {
		ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	public static void main(String[] args) throws IOException {
		ShopServer s = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		s.start();
		System.out.println("shop server at " + s.url() + "  (-Dquarania.url=" + s.url()
				+ " -Dquarania.photo_url=" + s.rootUrl() + ")");
	}
}
