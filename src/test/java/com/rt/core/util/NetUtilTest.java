/*
 * Drives NetUtil against JDK HTTP and HTTPS servers running in the test, which echo each request
 * back, so every assertion compares the reply with what the client sent. A fresh plain server and
 * an HTTPS server holding the server.p12 certificate start on free ports before each test and stop
 * after it. The class setup makes the platform's default SSL factory trust that certificate. Tests
 * cover query and form encoding, multipart uploads, empty and late answers, and streaming through
 * an IOCallback with progress counts. They also cover HTTPS with the flag set to true, which skips
 * certificate checks, and with checks on, where a certificate the platform does not trust must be
 * refused.
 */
package com.rt.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.json.JSONObject;
import com.rt.beans.IOCallbackImpl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer http;
	private HttpsServer https;
	private String url;
	private String httpsUrl;

	/** Answers "METHOD|query|X-Test header|body", with two cookies; /missing answers 404. */
	private static void echo(HttpExchange ex) throws java.io.IOException {
		// Reading the body first drains the request on every path, including the early 404 and 204
		// answers.
		byte[] body = ex.getRequestBody().readAllBytes();
		if (ex.getRequestURI().getPath().equals("/missing")) {
			// A length of -1 sends the status with no body at all.
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		if (ex.getRequestURI().getPath().equals("/empty")) {
			ex.sendResponseHeaders(204, -1);
			ex.close();
			return;
		}
		// /slow waits two seconds, longer than the 300 ms timeout in answersWithoutBodyOrInTime
		// but shorter than the 5000 ms used elsewhere.
		if (ex.getRequestURI().getPath().equals("/slow")) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
		}
		// Two cookies let streamsThroughTheCallback check that headerInfo gets each one by name.
		ex.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
		ex.getResponseHeaders().add("Set-Cookie", "lang=zh");
		// getRawQuery keeps percent escapes, so tests see exactly what the client encoded; an
		// absent query or header prints as null.
		byte[] out = (ex.getRequestMethod() + "|" + ex.getRequestURI().getRawQuery() + "|"
				+ ex.getRequestHeaders().getFirst("X-Test") + "|" + new String(body, StandardCharsets.UTF_8))
				.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static KeyStore keyStore(String name) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = NetUtilTest.class.getResourceAsStream(name)) {
			// Both keystores are PKCS12 resources on the test classpath and share one password.
			keyStore.load(in, "changeit".toCharArray());
		}
		return keyStore;
	}

	/** An echo server on 127.0.0.1 whose certificate (CN=localhost) is the one in the given keystore. */
	private static HttpsServer httpsServer(String keyStoreName) throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore(keyStoreName), "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		// Only key managers are set: the server presents its certificate and asks none from
		// clients.
		context.init(kmf.getKeyManagers(), null, null);
		// Port 0 takes any free port, read back later through getAddress().
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/", NetUtilTest::echo);
		server.start();
		return server;
	}

	/** The platform trusts server.p12's certificate; Android reads this default once, at the first client. */
	@BeforeClass
	public static void trustServerCertificate() throws Exception {
		// The trust store is built from the same server.p12, so that certificate becomes a trust
		// anchor for later connections through the default factory.
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keyStore("/server.p12"));
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
	}

	@Before
	public void start() throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", NetUtilTest::echo);
		http.start();
		// The catch-all context "/" serves /echo. Tests swap the path for /missing, /empty or
		// /slow to get other answers.
		url = "http://127.0.0.1:" + http.getAddress().getPort() + "/echo";

		https = httpsServer("/server.p12");
		httpsUrl = "https://127.0.0.1:" + https.getAddress().getPort() + "/echo";
	}

	@After
	public void stop() {
		// stop(0) closes the server at once, without waiting for open exchanges.
		http.stop(0);
		https.stop(0);
	}

	/**
	 * Builds an insertion-ordered map from alternating keys and values, so encoded output has a
	 * fixed order such as a=1&b=x.
	 */
	private static Map map(Object... keyValues) {
		Map map = new LinkedHashMap();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	private File file(String name, String text) throws Exception {
		// TemporaryFolder deletes the file after the test.
		File file = folder.newFile(name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void getsWithParametersAndHeaders() throws Exception {
		assertEquals("GET|a=1&b=x|h|", NetUtil.doGet(url, map("X-Test", "h"), map("a", 1, "b", "x"), "UTF-8", 5000));
		// An existing query string is kept, and new parameters follow it after &.
		assertEquals("GET|z=0&a=1|null|", NetUtil.doGet(url + "?z=0", map("a", 1), 5000));
		// Form encoding turns the space into +, & into %26, and 中 into its three UTF-8 bytes
		// %E4%B8%AD.
		assertEquals("GET|a=x+y%26%E4%B8%AD|null|", NetUtil.doGet(url, map("a", "x y&中"), 5000));
		assertArrayEquals("GET|a=1|null|".getBytes(StandardCharsets.UTF_8),
				NetUtil.doGetToByteArray(url, null, map("a", 1), "UTF-8", false, 5000));
	}

	@Test
	public void postsStringBodiesAndForms() throws Exception {
		assertEquals("POST|null|null|body", NetUtil.doPost(url, "body", 5000));
		assertEquals("POST|null|null|中文", NetUtil.doPost(url, "中文", "UTF-8", 5000));
		// Given both a map and a string, the map goes into the query and the string is the body.
		assertEquals("POST|q=1|null|body", NetUtil.doPost(url, map("q", 1), "body", "UTF-8", 5000));
		// A map alone is posted as a form body, and an empty value still gives n=.
		assertEquals("POST|null|null|k=v+w&n=", NetUtil.doPost(url, map("k", "v w", "n", ""), 5000));
		assertEquals("POST|null|null|", NetUtil.doPost(url, new HashMap(), "UTF-8", 5000));
		// A null value is written like an empty one.
		assertEquals("POST|null|null|n=", NetUtil.doPost(url, map("n", null), 5000));
	}

	@Test
	public void postsFilesAsMultipart() throws Exception {
		// A File, a list with a File and an array of Files each become file parts. The list's
		// plain string is left out, while the plain field and the null field still become named
		// parts.
		Map entity = map("single", file("one.txt", "first"),
				"list", Arrays.asList(file("two.txt", "second"), "not a file"),
				"array", new File[] { file("three.txt", "third") }, "field", "plain", "none", null);
		String rs = NetUtil.doPost(url, entity, 5000);
		for (String part : new String[] { "name=\"single\"; filename=\"one.txt\"", "first",
				"name=\"list\"; filename=\"two.txt\"", "second", "name=\"array\"; filename=\"three.txt\"", "third",
				"name=\"field\"", "plain", "name=\"none\"" }) {
			assertTrue(part, rs.contains(part));
		}
		assertTrue(!rs.contains("not a file"));
		String bytes = new String(NetUtil.doPostToByteArray(url, entity, "UTF-8", false, 5000), StandardCharsets.UTF_8);
		// Each file's content sits between CRLFs, the multipart part delimiters.
		assertTrue(bytes.contains("filename=\"three.txt\"") && bytes.contains("\r\nthird\r\n"));
	}

	@Test
	public void answersWithoutBodyOrInTime() throws Exception {
		// A 204 with no body gives null from both the text and byte forms.
		assertNull(NetUtil.doGet(url.replace("/echo", "/empty"), 5000));
		assertNull(NetUtil.doGetToByteArray(url.replace("/echo", "/empty"), null, null, "UTF-8", false, 5000));
		try {
			// The 300 ms timeout runs out during the server's 2 s sleep and surfaces as
			// SocketTimeoutException, with no result.
			NetUtil.doGet(url.replace("/echo", "/slow"), 300);
			fail("an answer later than the timeout was waited for");
		} catch (SocketTimeoutException expected) {
		}
	}

	/**
	 * Records what NetUtil hands to the IOCallback: the streamed bytes, the response headers, any
	 * non-200 status and the progress counts.
	 */
	static class Recorder extends IOCallbackImpl {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final int bufferSize;
		JSONObject headers;
		int calls;
		long total;
		int status;

		Recorder(int bufferSize) {
			this.bufferSize = bufferSize;
		}

		@Override
		public OutputStream getOutputStream() {
			return out;
		}

		@Override
		public int getBufferSize() {
			return bufferSize;
		}

		@Override
		public void headerInfo(JSONObject json) {
			headers = json;
		}

		@Override
		public void responseNot200(HttpClient httpClient, HttpResponse response) {
			status = response.getStatusLine().getStatusCode();
		}

		@Override
		public void outputProcess(long contentLength, int rLen, int nRead, long nTotalRead) {
			// nRead must start at 0 and rise by one per call, so calls counts the progress
			// callbacks.
			assertEquals(calls++, nRead);
			// A buffer size of 0 must make each read exactly one byte long.
			if (bufferSize == 0) {
				assertEquals(1, rLen);
			}
			total = nTotalRead;
		}
	}

	@Test
	public void streamsThroughTheCallback() throws Exception {
		Recorder get = new Recorder(4);
		NetUtil.doGetProcess(url, map("X-Test", "h"), map("a", 1), "UTF-8", false, 5000, get);
		assertEquals("GET|a=1|h|", get.out.toString("UTF-8"));
		// The 10-byte answer "GET|a=1|h|" read through a 4-byte buffer takes three reads: 4, 4 and
		// 2.
		assertEquals(3, get.calls);
		assertEquals(10, get.total);
		// Each Set-Cookie arrives under its cookie name, without the Path attribute.
		assertEquals("abc", get.headers.get("sid"));
		assertEquals("zh", get.headers.get("lang"));

		Recorder post = new Recorder(0);
		NetUtil.doPostProcess(url, map("k", "v"), "UTF-8", false, 5000, post);
		assertEquals("POST|null|null|k=v", post.out.toString("UTF-8"));
		// With buffer size 0, each of the 18 bytes of "POST|null|null|k=v" is its own call.
		assertEquals(18, post.calls);

		Recorder missing = new Recorder(4);
		NetUtil.doGetProcess(url.replace("/echo", "/missing"), null, null, "UTF-8", false, 5000, missing);
		// A 404 goes to responseNot200: nothing is written to the stream, and headerInfo still
		// gets an object, an empty one.
		assertEquals(404, missing.status);
		assertEquals(0, missing.out.size());
		assertTrue(missing.headers.isEmpty());
	}

	@Test
	public void httpsWithoutCertificateChecks() throws Exception {
		assertEquals("GET|a=1|null|", NetUtil.doGet(httpsUrl, null, map("a", 1), "UTF-8", true, 5000));
		assertEquals("POST|null|null|b", NetUtil.doPost(httpsUrl, "b", "UTF-8", true, 5000));
		assertArrayEquals("POST|null|null|k=v".getBytes(StandardCharsets.UTF_8),
				NetUtil.doPostToByteArray(httpsUrl, map("k", "v"), "UTF-8", true, 5000));
		Recorder post = new Recorder(1024);
		NetUtil.doPostProcess(httpsUrl, map("k", "v"), "UTF-8", true, 5000, post);
		assertEquals("POST|null|null|k=v", post.out.toString("UTF-8"));
	}

	@Test
	public void httpsWithCertificateChecks() throws Exception {
		// localhost matches the certificate, and trustServerCertificate made the platform trust
		// it, so this call with checks on succeeds.
		String trusted = "https://localhost:" + https.getAddress().getPort() + "/echo";
		assertEquals("GET|a=1|null|", NetUtil.doGet(trusted, null, map("a", 1), "UTF-8", false, 5000));
		// other.p12 holds a certificate the platform was never told to trust, so the handshake
		// must fail with SSLException.
		HttpsServer other = httpsServer("/other.p12");
		try {
			NetUtil.doGet("https://localhost:" + other.getAddress().getPort() + "/echo", null, null, "UTF-8", false, 5000);
			fail("a certificate the platform does not trust was accepted");
		} catch (SSLException expected) {
		} finally {
			// The extra server is stopped whether or not the call threw.
			other.stop(0);
		}
	}
}
