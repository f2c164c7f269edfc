package kr.co.solledor.sasapi.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/** A site whose pages redirect to each other in a loop fails the request after a bounded number of hops. */
public class HttpManagerTest {

	@Test
	public void redirectLoopFailsAfterBoundedHops() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		AtomicInteger hits = new AtomicInteger();
		server.createContext("/", exchange -> {
			// the two pages send the client back and forth; past 100 hops the site gives up with a plain page
			if (hits.incrementAndGet() <= 100) {
				String next = exchange.getRequestURI().getPath().equals("/a") ? "/b" : "/a";
				exchange.getResponseHeaders().set("Location", next);
				exchange.sendResponseHeaders(302, -1);
			} else {
				exchange.sendResponseHeaders(200, -1);
			}
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a";
			assertFalse(new HttpManager().get(url));
			assertTrue("hops: " + hits.get(), hits.get() <= 21);
		} finally {
			server.stop(0);
		}
	}
}
