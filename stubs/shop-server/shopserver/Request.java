// Stand-in for the shop's server (own code): a parsed app request.
package shopserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Form fields (decoded), uploaded files and the path of one request. The app's AppPostHttp
 * URL-encodes each form value before HttpClient encodes the form again, so such values are
 * decoded twice; Volley (com/net/*) declares charset=UTF-8 and encodes once. Multipart string
 * parts carry values encoded once; file parts are named Content1..N.
 */
public class Request {

	/** An uploaded file part. */
	public static class Upload {
		public final String fileName;
		public final byte[] bytes;

		Upload(String fileName, byte[] bytes) {
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}

	public final String method;
	/** Path below /shop/, e.g. "userAction!appLogin.action"; the whole path for other requests. */
	public final String path;
	public final Map<String, String> fields = new HashMap<>();
	public final Map<String, Upload> files = new HashMap<>();

	Request(HttpExchange ex) throws IOException {
		method = ex.getRequestMethod();
		String p = ex.getRequestURI().getPath();
		path = p.startsWith(ShopServer.ROOT + "/") ? p.substring(ShopServer.ROOT.length() + 1) : p;
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		byte[] body = ex.getRequestBody().readAllBytes();
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/form-data") && boundary.find()) {
			readMultipart(body, ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1));
		} else {
			boolean twice = !type.toLowerCase().contains("charset=utf-8");
			readForm(new String(body, StandardCharsets.ISO_8859_1), twice);
		}
		readForm(ex.getRequestURI().getRawQuery(), false);
	}

	/** The command: the CMD field, else the action name of the path (appLogin, cityList...). */
	public String cmd() {
		String cmd = fields.get("CMD");
		if (cmd != null) {
			return cmd;
		}
		String name = path.substring(path.indexOf('!') + 1);
		return name.endsWith(".action") ? name.substring(0, name.length() - 7) : name;
	}

	private void readForm(String form, boolean twice) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
			fields.putIfAbsent(key, twice ? decode(value) : value);
		}
	}

	private void readMultipart(byte[] body, byte[] delim) {
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0) {
				return;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = param(head, "name");
			String fileName = param(head, "filename");
			if (fileName != null) {
				files.put(name, new Upload(fileName, data));
			} else {
				fields.put(name, decode(new String(data, StandardCharsets.UTF_8)));
			}
			pos = next;
		}
	}

	private static String param(String head, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}
}
