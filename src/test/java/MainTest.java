import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The start of the service, as the README runs it, up to the fetch thread's first pass. */
public class MainTest {

	@Test
	public void mainStartsTheFetchThread() throws Exception {
		TestDb.load("stubs/demo-data.sql");
		try (Stub stub = new Stub()) {
			Main.main(new String[0]);
			assertEquals(7L, DataFetchTest.waitForQueryDates(7));
		}
		assertEquals(12L, TestDb.value("SELECT COUNT(*) FROM solarInverter"));
		// later passes of this thread find no devices
		TestDb.clear("T_Device");
	}
}
