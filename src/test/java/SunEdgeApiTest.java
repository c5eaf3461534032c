/*
 * Runs SunEdgeApi against a local stub server and counts token and data POSTs in its log, to check
 * that the login token is cached, renewed once when refused or expired, and that failures give
 * null.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.ixsato.utils.SunEdgeApi;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

/** The token life of SunEdgeApi against the stand-in. */
public class SunEdgeApiTest {

	static final String TOKEN = "/japi/api/token";
	static final String DATA = "/japi/raw/datafor3";
	static final Map<String, String> INVERTER = Collections.singletonMap("T109003425", "1797380100");

	/**
	 * Counts the readings of the first inverter in a response.
	 */
	static int readings(JsonObject resp) {
		return resp.getAsJsonArray("inverter_data").get(0).getAsJsonObject().getAsJsonArray("data").size();
	}

	@Test
	public void tokenIsCachedAndRenewedOnceWhenRefused() throws Exception {
		try (Stub stub = new Stub("--token-lifetime", "3")) {
			SunEdgeApi api = new SunEdgeApi("demo", "demo-secret");

			assertEquals(1, readings(api.dataFetching("", "387", INVERTER, null, null)));
			assertEquals(1, readings(api.dataFetching("", "387", INVERTER, null, null)));
			// stub.requests polls the log for up to 5 s, so a count is not read before the POST
			// lands.
			assertEquals(2, stub.requests(DATA, 2));
			assertEquals("first login, then the cached token", 1, stub.requests(TOKEN, 1));

			// a token the server does not know: HTTP 401
			assertEquals(1, readings(api.dataFetching("unknown", "387", INVERTER, null, null)));
			assertEquals(4, stub.requests(DATA, 4));
			assertEquals(2, stub.requests(TOKEN, 2));

			// the cached token outlives its 3 s: "token expired."
			Thread.sleep(3500);
			assertEquals(1, readings(api.dataFetching("", "387", INVERTER, null, null)));
			assertEquals(6, stub.requests(DATA, 6));
			assertEquals(3, stub.requests(TOKEN, 3));

			// Site 999 gives null after one data request and no new login.
			assertNull(api.dataFetching("", "999", INVERTER, null, null));
			assertEquals(7, stub.requests(DATA, 7));
			assertEquals(3, stub.requests(TOKEN, 3));
		}
	}

	@Test
	public void refusedLoginGivesNoData() throws Exception {
		try (Stub stub = new Stub()) {
			assertNull(new SunEdgeApi("demo", "wrong").dataFetching("", "387", INVERTER, null, null));
		}
	}
}
