// Stand-in for the shop's server (own code): what a handler answers.
package shopserver;

import com.alibaba.fastjson.JSON;

/**
 * Headers CODE and DIS (CMD is the request's), DATANUM when set, and a body: null gives "0" (no
 * data), a String is sent as it is, anything else as JSON. The frame URL-encodes all of them.
 */
public class Reply {
	public final String code;
	public final String dis;
	public final Object body;
	public String datanum;

	public Reply(String code, String dis, Object body) {
		this.code = code;
		this.dis = dis;
		this.body = body;
	}

	public Reply datanum(int n) {
		datanum = String.valueOf(n);
		return this;
	}

	String bodyText() {
		if (body == null) {
			return "0";
		}
		return body instanceof String ? (String) body : JSON.toJSONString(body);
	}
}
