/*
 * Tests the ad API client's activation against a local HTTP server that answers every request with
 * the body a test sets. The JVM's HTTP proxy settings point at that server, so the request lands
 * there whatever host it names. activate() blocks until a callback fires and returns the parsed
 * body or the failure.
 */
package com.fenreno.mobile.ad.base.internal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenreno.mobile.ad.base.internal.service.pojo.AdAccount;
import com.fenreno.mobile.ad.base.internal.service.pojo.AdResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class AdApiClientTest {
	private HttpServer server;
	/**
	 * The server thread reads this when a request arrives, so a test sets it before calling
	 * activate().
	 */
	private String reply;

	@Before
	public void setUp() throws Exception {
		// a backend that answers every request with status 200 and the reply that the test sets
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			// The length is the byte count, not the character count; they differ for the multibyte
			// reply below.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Sends an activation and gives the parsed body, or the failure's Throwable. */
	private Object activate() throws Exception {
		CompletableFuture<Object> answer = new CompletableFuture<>();
		AdApiClient.getInstance().activateAccount(new AdAccount()).execute(new AdApiClient.ResponseHandler<AdResponse>() {
			@Override
			public void onSuccess(AdApiClient.HttpRequest<AdResponse> request, AdApiClient.ApiResponse<AdResponse> response) {
				answer.complete(response.getBody());
			}

			@Override
			public void onFailure(AdApiClient.HttpRequest<AdResponse> request, Throwable throwable) {
				answer.complete(throwable);
			}
		});
		// Throws a TimeoutException if neither callback fires within 20 seconds.
		return answer.get(20, TimeUnit.SECONDS);
	}

	@Test
	public void replyThatDoesNotParseIsAFailure() throws Exception {
		reply = "{}";
		assertTrue(activate() instanceof Throwable);
	}

	@Test
	public void longMultibyteReplyKeepsItsText() throws Exception {
		String msg = "x" + "広告".repeat(400);
		// msg has 801 characters but 2401 UTF-8 bytes, since each of the 800 CJK characters takes
		// three.
		reply = "{\"ret\":1,\"msg\":\"" + msg + "\"}";
		assertEquals(msg, ((AdResponse) activate()).getMsg());
	}
}
