/*
 * Checks two parts of the app's base framework under Robolectric. The first is a logic, looked up
 * by interface through an activity, that posts state messages to that activity only while it is
 * alive. The second is an HttpManager subclass that sends its body to a local HTTP server and
 * passes the Response to the listener together with the action number it was sent with. Both
 * answers arrive asynchronously, so the tests poll with Wait.until.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.HttpManager;
import com.easy.component.net.http.Response;
import com.easy.component.net.http.Response.ResponseCode;
import com.sun.net.httpserver.HttpServer;
import com.zenrelix.logic.trends.ITrends;
import com.zenrelix.logic.trends.Trends;
import com.zenrelix.wuye.activity.BasicAcitvity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The framework the screens stand on: logics answer activities, HttpManager reaches a server. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest extends AppTest {

	/**
	 * Records the what code of each state message in arrival order, so the test can count what the
	 * logic delivered.
	 */
	public static class ProbeActivity extends BasicAcitvity {
		final List<Integer> received = new ArrayList<Integer>();

		@Override
		protected void handleStateMessage(Message message) {
			received.add(message.what);
		}
	}

	@Test
	public void aLogicRegisteredInLogicBuilderAnswersTheActivity() throws Exception {
		// setup() runs create, start and resume, so the activity is live and its logics exist
		// before the lookup.
		ActivityController<ProbeActivity> controller = Robolectric.buildActivity(ProbeActivity.class).setup();
		final ProbeActivity activity = controller.get();
		Trends trends = (Trends) activity.getLogicByInterfaceClass(ITrends.class);
		// onProgress(true) must reach the activity as a message with what code 703.
		trends.onProgress(true);
		Wait.until(() -> activity.received.contains(703));

		// After the activity is destroyed, a further onProgress(false) must not reach it. Idling
		// the main looper runs anything already posted, so the size check sees any late delivery.
		controller.pause().stop().destroy();
		trends.onProgress(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.received.size());
	}

	/**
	 * Supplies the HttpManager hooks: the URL it was made with, a fixed JSON body and no extra
	 * request properties. handleData prefixes the reply with "handled:", so results show that
	 * handleData ran.
	 */
	static class EchoManager extends HttpManager {
		final String url;

		EchoManager(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		public String getBody() {
			return "{\"q\":\"hello\"}";
		}

		public List<NameValuePair> getRequestProperties() {
			return null;
		}

		public Object handleData(String jsonData) {
			return "handled:" + jsonData;
		}
	}

	@Test
	public void httpManagerReachesTheServerAndAnswersTheListener() throws Exception {
		// Port 0 lets the system pick a free loopback port, which is read back below through
		// getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Echoes the request body with status 200 and its exact length, so the reply equals what
		// getBody sent.
		server.createContext("/echo", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		// Answers 404 with length -1, which means no body at all.
		server.createContext("/missing", exchange -> {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		try {
			String origin = "http://127.0.0.1:" + server.getAddress().getPort();
			// Indexed by action: each listener stores its answer under the action it was called
			// with, so results[0] should come from the send with action 0 and results[1] from the
			// send with action 1.
			final Response[] results = new Response[2];
			new EchoManager(origin + "/echo").send(new HttpDataListener() {
				public void onResult(int action, Response response) {
					results[action] = response;
				}
			}, null, 0, null);
			new EchoManager(origin + "/missing").send(new HttpDataListener() {
				public void onResult(int action, Response response) {
					results[action] = response;
				}
			}, null, 1, null);
			// The two requests run concurrently, and either may finish first.
			Wait.until(() -> results[0] != null && results[1] != null);

			assertEquals(ResponseCode.Succeed, results[0].getResponseCode());
			assertEquals("handled:{\"q\":\"hello\"}", results[0].getObj());
			assertEquals(ResponseCode.NotFound, results[1].getResponseCode());
			// The 404 still goes through handleData, with an empty string, so the result is just
			// "handled:".
			assertEquals("handled:", results[1].getObj());
		} finally {
			// Stopping the server in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}
}
