/*
 * Converts SunEdge inverter, radiator and thermometer readings into solarInverter and environment
 * rows and bulk inserts them, then checks the stored columns and the newest timestamp per device
 * from getMaxDateInt. The static builders make readings with fixed values and are also used by
 * SingleRowTest.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixsato.utils.TimeUtil;
import com.welsarix.iotmgmt.dbaccess.bean.Environment;
import com.welsarix.iotmgmt.dbaccess.bean.SolarInverter;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeInverter;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeRadiator;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeThermometer;
import com.welsarix.iotmgmt.dbaccess.dao.EnvironmentDAO;
import com.welsarix.iotmgmt.dbaccess.dao.SolarInverterDAO;
import com.welsarix.iotmgmt.dbaccess.dao.impl.EnvironmentDAOImpl;
import com.welsarix.iotmgmt.dbaccess.dao.impl.SolarInverterDAOImpl;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** The transformed store: SunEdge readings converted and bulk inserted into solarInverter and environment. */
public class TransformedStoreTest {

	/**
	 * Sets date_int and dataTs from the same seconds value, plus fixed energy and voltage fields.
	 */
	static SunEdgeInverter inverter(String deviceId, long dateInt, Integer pac) {
		SunEdgeInverter i = new SunEdgeInverter();
		i.setDeviceId(deviceId);
		i.setDate_int(String.valueOf(dateInt));
		i.setDataTs(TimeUtil.toLocalTs(String.valueOf(dateInt)));
		i.setPac(pac);
		i.setEtotal_h(1);
		i.setEtotal_L(500);
		i.setVpv(6120);
		i.setVpv1(6100);
		return i;
	}

	/**
	 * Only dataTs is set, not date_int; data1 is fixed at 41.
	 */
	static SunEdgeThermometer thermometer(String deviceId, long dateInt) {
		SunEdgeThermometer t = new SunEdgeThermometer();
		t.setDeviceId(deviceId);
		t.setDataTs(TimeUtil.toLocalTs(String.valueOf(dateInt)));
		t.setData1(41);
		return t;
	}

	static SunEdgeRadiator radiator(String deviceId, long dateInt) {
		SunEdgeRadiator r = new SunEdgeRadiator();
		r.setDeviceId(deviceId);
		r.setDataTs(TimeUtil.toLocalTs(String.valueOf(dateInt)));
		r.setData1(700);
		return r;
	}

	/**
	 * Empties both tables before each test so counts and maxima see only that test's rows.
	 */
	@Before
	public void clean() {
		TestDb.clear("solarInverter", "environment");
	}

	@Test
	public void invertersAreStoredWithTheNewestReadingOfEachDevice() {
		SolarInverterDAO dao = new SolarInverterDAOImpl();
		SunEdgeInverter undated = inverter("A", 1797380400, 4300);
		undated.setDataTs(null);
		// Device A gets four readings, one with no dataTs and one with null pac, and device B gets
		// one.
		List<SolarInverter> rows = dao.convert("387", 387, Arrays.asList(inverter("A", 1797379500, 4230),
				inverter("A", 1797380100, 4290), undated, inverter("A", 1797379800, null), inverter("B", 1797379200, 10)));

		assertEquals(5, dao.insertInverterDataBulk(rows));
		Map<String, Timestamp> newest = dao.getMaxDateInt();
		// All five rows are stored, but the newest for A is 1797380100: the higher-numbered
		// undated reading has no dataTs to count.
		assertEquals("1797380100", TimeUtil.getDateInt(newest.get("A")));
		assertEquals("1797379200", TimeUtil.getDateInt(newest.get("B")));

		Map<String, Object> row = TestDb.rows("SELECT * FROM solarInverter WHERE ieee = 'A' "
				+ "AND receivedSync = '2026-12-16 08:05:00'").get(0);
		assertEquals(387, row.get("gatewayId"));
		assertEquals(4230.0, row.get("totalActivePower"));
		// energyProducedLifeTime is derived from etotal_h 1 and etotal_L 500, and dcVoltage from
		// vpv1 6100 and vpv 6120 scaled down by ten.
		assertEquals(6603.6, row.get("energyProducedLifeTime"));
		assertEquals("{\"voltage1\": 610.0, \"voltage9\": 612.0}", row.get("dcVoltage"));
		assertNull(row.get("energyProducedToday"));
		assertNull(row.get("monthlyEnergy"));
		// The reading 300 s after 08:05 had null pac, so its row has no totalActivePower.
		assertNull(TestDb.value("SELECT totalActivePower FROM solarInverter WHERE receivedSync = '2026-12-16 08:10:00'"));
	}

	@Test
	public void radiatorsAndThermometersAreStoredUnderSiteAndDeviceId() {
		EnvironmentDAO dao = new EnvironmentDAOImpl();
		SunEdgeRadiator undated = radiator("R1", 1797380100);
		undated.setDataTs(null);
		// Radiators are keyed by site hid plus device id, so R1 becomes 387R1; the undated one is
		// stored but does not set the newest time.
		List<Environment> radiators = dao.convertRadiator("387", 387, 
				Arrays.asList(radiator("R1", 1797379500), undated, radiator("R1", 1797379800)));
		assertEquals(3, dao.insertEnvironmentDataBulk(radiators));
		assertEquals("1797379800", TimeUtil.getDateInt(dao.getMaxDateInt().get("387R1")));

		List<Environment> thermometers = dao.convertThermometer("387", 387,
				Arrays.asList(thermometer("T1", 1797380100)));
		assertEquals(1, dao.insertEnvironmentDataBulk(thermometers));
		assertEquals("1797380100", TimeUtil.getDateInt(dao.getMaxDateInt().get("387T1")));
		assertEquals(1, dao.getMaxDateInt().size());

		// Radiator data1 of 700 goes into both ain5 and value5.
		assertEquals(700, TestDb.value("SELECT ain5 FROM environment WHERE ieee = '387R1' LIMIT 1"));
		assertEquals(700.0, TestDb.value("SELECT value5 FROM environment WHERE ieee = '387R1' LIMIT 1"));
		assertEquals(41.0, TestDb.value("SELECT value3 FROM environment WHERE ieee = '387T1'"));
		// The thermometer's 1797380100 is 600 s after 08:05, hence 08:15.
		assertEquals("2026-12-16 08:15:00.0", TestDb.value("SELECT receivedSync FROM environment WHERE ieee = '387T1'").toString());
	}
}
