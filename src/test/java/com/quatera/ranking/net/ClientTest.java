/*
 * Runs the ranking client, Post, Get and ConnectControler, against an HttpServer on the loopback
 * address that records each request's method, URI and body in request and answers with reply.
 * ask() and answer() wrap a ConnectControler call and wait up to ten seconds for its listener's
 * result, mode and data, handed over through a BlockingQueue so the answer can come from any
 * thread. RankingTest sends its results through ask() too.
 */
package com.quatera.ranking.net;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The client against a loopback server that records the request and sends the reply set. */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {
	HttpServer server;
	String request;
	byte[] reply;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, which url() reads back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Each test sets reply before its request, since the handler sends reply.length as the
		// body's length.
		server.createContext("/", exchange -> {
			request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/rank";
	}

	/** A JSON request through ConnectControler: what its listener is told (result, mode, data). */
	public static Object[] ask(String url, String... pairs) throws InterruptedException {
		// A LinkedHashMap keeps the pairs in the given order, which the encoded body follows.
		Map<String, String> param = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2)
			param.put(pairs[i], pairs[i + 1]);
		return answer(new ConnectControler(url, param, IRequestMethod.METHOD.POST),
				HttpConnection.DATA_TYPE.JSON);
	}

	static Object[] answer(ConnectControler request, HttpConnection.DATA_TYPE type)
			throws InterruptedException {
		BlockingQueue<Object[]> answer = new LinkedBlockingQueue<Object[]>();
		request.onConnection(type, (result, mode, data) -> answer.add(
				new Object[] { result, mode, data }));
		// poll gives null if the listener is not called within ten seconds.
		return answer.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void postAndGetSendTheirParametersEncoded() throws Exception {
		reply = "{}".getBytes();
		Map<String, String> param = new LinkedHashMap<String, String>();
		param.put("mode", "add");
		param.put("name", "김 & Lee");
		new Post(url(), param).getConnection().getResponseCode();
		// The POST body is form-encoded in UTF-8: a space becomes + and & becomes %26.
		assertEquals("POST /rank mode=add&name=%EA%B9%80+%26+Lee", request);
		new Get(url(), param).getConnection().getResponseCode();
		// GET puts the pairs in the query with %20 for spaces and a trailing &, and sends an empty
		// body, so the record ends with its separating space.
		assertEquals("GET /rank?mode=add&name=%EA%B9%80%20%26%20Lee& ", request);
	}

	@Test
	public void eachModeHasItsCode() throws Exception {
		String[] modes = { "add", "rank", "ranklist", "contains", "rand", "getleveltop",
				"getBestLevels" };
		int[] codes = { 4412, 4422, 4432, 4442, 4452, 4453, 4454 };
		for (int i = 0; i < modes.length; i++) {
			reply = ("{\"result\":\"true\",\"mode\":\"" + modes[i] + "\",\"data\":[]}").getBytes();
			// ask with no pairs: only the reply's mode decides the code.
			assertEquals(codes[i], ask(url())[1]);
		}
	}

	@Test
	public void theReplyStartsAtItsFirstBraceAndOnlyTrueIsTrue() throws Exception {
		reply = "<!-- -->{\"result\":\"true\",\"mode\":\"ranklist\",\"data\":[{\"name\":\"김\"}]}"
				.getBytes("EUC-KR");
		// The reply, in EUC-KR with a comment before it, is read from its first brace and decoded,
		// so 김 comes back intact.
		Object[] answer = ask(url(), "mode", "ranklist");
		assertEquals(true, answer[0]);
		assertEquals("김", ((JSONArray) answer[2]).getJSONObject(0).getString("name"));
		reply = "{\"result\":\"TRUE\",\"mode\":\"add\",\"data\":[]}".getBytes();
		// result must be exactly "true"; "TRUE" counts as false.
		assertEquals(false, ask(url())[0]);
	}

	@Test
	public void aBitmapRequestTellsItsListenerTheDecodedImageAndAPdfOneAFailure() throws Exception {
		reply = RuntimeEnvironment.getApplication().getAssets().open("ball.png").readAllBytes();
		Object[] answer = answer(new ConnectControler(url(), new LinkedHashMap<String, String>(),
				IRequestMethod.METHOD.GET), HttpConnection.DATA_TYPE.BITMAP);
		assertEquals(true, answer[0]);
		// A bitmap reply gives mode 0 and the decoded image, 24 pixels wide like ball.png.
		assertEquals(0, answer[1]);
		assertEquals(24, ((Bitmap) answer[2]).getWidth());
		// a PDF has no handler: its listener is told that the request failed
		answer = answer(new ConnectControler(url(), new LinkedHashMap<String, String>(),
				IRequestMethod.METHOD.GET), HttpConnection.DATA_TYPE.PDF);
		assertEquals(false, answer[0]);
	}
}
