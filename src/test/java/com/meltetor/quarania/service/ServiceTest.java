/*
 * Checks how replies become AnalyticalResult codes: a version check sent through Server to the
 * test shop server, then direct AppPostHttp calls to a throwaway local HttpServer and to a port
 * with no listener. The expected codes are 10 for the version check, 5 for a bare 200 reply whose
 * body is "ok", and 7 for an error status or a refused connection.
 */
package com.meltetor.quarania.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meltetor.quarania.ShopTest;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Server -> ServiceMethod -> AppPostHttp against the shop server, and the replies it can't use. */
public class ServiceTest extends ShopTest {

	@Test
	public void versionCheckReachesTheServerAndReadsItsHeaders() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Sending the shop's own version should give code 10, with CMD echoed back.
		map.put("CMD", "checkVersion");
		map.put("version", server.shop.version);
		AnalyticalResult result = Server.createInstance(RuntimeEnvironment.getApplication()).oldHttpMethdoServer(map);
		assertEquals("10", result.getCODE());
		assertEquals("checkVersion", result.getCMD());
	}

	@Test
	public void replyWithoutItsHeadersIsCode5AndAnErrorStatusIsCode7() throws Exception {
		// Port 0 lets the system choose a free port, which getAddress reports for the base URL.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/plain", ex -> {
			// A length of 2 matches the two bytes written.
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("ok".getBytes());
			ex.close();
		});
		other.start();
		try {
			String base = "http://127.0.0.1:" + other.getAddress().getPort();
			AnalyticalResult plain = AppPostHttp.uploadPhotoParms(base + "/plain", new HashMap<String, Object>(), null);
			assertEquals("5", plain.getCODE());
			assertNull(plain.getInput());
			// No context exists for /none, so the JDK server answers 404, which gives code 7.
			assertEquals("7", AppPostHttp.uploadPhotoParms(base + "/none", new HashMap<String, Object>(), null).getCODE());
		} finally {
			other.stop(0);
		}
	}

	@Test
	public void aCallThatReachesNoServerIsCode7AfterAGoodOne() throws Exception {
		// A successful call runs first, so the refused one follows a working connection.
		versionCheckReachesTheServerAndReadsItsHeaders();
		// Binding and then closing the socket leaves a loopback port with no listener, so the
		// connection is refused.
		java.net.ServerSocket closed = new java.net.ServerSocket(0, 0, java.net.InetAddress.getLoopbackAddress());
		closed.close();
		String base = "http://127.0.0.1:" + closed.getLocalPort();
		assertEquals("7", AppPostHttp.uploadPhotoParms(base + "/shop", new HashMap<String, Object>(), null).getCODE());
	}
}
