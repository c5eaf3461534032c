import static org.junit.Assert.assertEquals;

import com.welsarix.iotmgmt.service.impl.DataFetchImpl;

import java.util.HashMap;

import org.junit.Test;

/** The poll cycle: from DataFetchImpl through the stand-in to the stored rows and moved query dates. */
public class DataFetchTest {

	static final String NEWEST = "1797380400"; // the last reading of every device in stubs/sunedge-data.json

	static Object waitForQueryDates(int devices) throws InterruptedException {
		Object moved = null;
		for (int i = 0; i < 300; i++) {
			moved = TestDb.value("SELECT COUNT(*) FROM T_Device WHERE queryDateInt = '" + NEWEST + "'");
			if (((Number) moved).intValue() == devices) {
				break;
			}
			Thread.sleep(100);
		}
		return moved;
	}

	@Test
	public void onePassStoresTheReadingsAfterEachQueryDateAndMovesIt() throws Exception {
		TestDb.load("stubs/demo-data.sql");
		try (Stub stub = new Stub()) {
			DataFetchImpl df = new DataFetchImpl();
			try {
				assertEquals(7L, waitForQueryDates(7));
			} finally {
				df.shutdownDataFetchThread();
			}
		}
		// 3 inverters, 2 thermometers, 2 radiators; 4 of each device's 5 readings are after its query date
		assertEquals(12L, TestDb.value("SELECT COUNT(*) FROM solarInverter"));
		assertEquals(16L, TestDb.value("SELECT COUNT(*) FROM environment"));
		assertEquals(4L, TestDb.value("SELECT COUNT(*) FROM environment WHERE ieee = '387W264205' AND gatewayId = 387"));
		assertEquals("2026-12-16 08:05:00.0", TestDb.value(
				"SELECT MIN(receivedSync) FROM solarInverter WHERE ieee = 'T110000101'").toString());
		assertEquals(4230.0, TestDb.value("SELECT totalActivePower FROM solarInverter WHERE ieee = 'T109003425' "
				+ "AND receivedSync = '2026-12-16 08:05:00'"));
	}

	@Test
	public void aSiteWhoseFetchFailsDoesNotStopTheNextSite() throws Exception {
		TestDb.load("stubs/demo-data.sql");
		// a new device of the first site with no query date yet: that site's request cannot be made
		TestDb.exec("UPDATE T_Device SET queryDateInt = NULL WHERE sunedgeId = 'T109003425'", new HashMap<String, Object>());
		try (Stub stub = new Stub()) {
			DataFetchImpl df = new DataFetchImpl();
			try {
				assertEquals(3L, waitForQueryDates(3));
			} finally {
				df.shutdownDataFetchThread();
			}
		}
		assertEquals(4L, TestDb.value("SELECT COUNT(*) FROM solarInverter WHERE ieee = 'T110000101'"));
	}
}
