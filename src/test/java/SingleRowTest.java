/*
 * Stores single rows two ways: SunEdge readings converted by the solarInverter and environment
 * DAOs and inserted one at a time, and raw inverter, radiator and thermometer readings inserted
 * and queried back by site id, device id and date_int. Readings come from the TransformedStoreTest
 * builders or are built by hand.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeInverter;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeRadiator;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeThermometer;
import com.welsarix.iotmgmt.dbaccess.dao.EnvironmentDAO;
import com.welsarix.iotmgmt.dbaccess.dao.SolarInverterDAO;
import com.welsarix.iotmgmt.dbaccess.dao.SunEdgeInverterDAO;
import com.welsarix.iotmgmt.dbaccess.dao.SunEdgeRadiatorDAO;
import com.welsarix.iotmgmt.dbaccess.dao.SunEdgeThermometerDAO;
import com.welsarix.iotmgmt.dbaccess.dao.impl.EnvironmentDAOImpl;
import com.welsarix.iotmgmt.dbaccess.dao.impl.SolarInverterDAOImpl;
import com.welsarix.iotmgmt.dbaccess.dao.impl.SunEdgeInverterDAOImpl;
import com.welsarix.iotmgmt.dbaccess.dao.impl.SunEdgeRadiatorDAOImpl;
import com.welsarix.iotmgmt.dbaccess.dao.impl.SunEdgeThermometerDAOImpl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The single-row stores and the read-back of raw readings. */
public class SingleRowTest {

	@Test
	public void convertedRowsAreStoredOneByOne() {
		TestDb.clear("solarInverter", "environment");
		SolarInverterDAO inverters = new SolarInverterDAOImpl();
		// convert takes the site hid and the gateway id; only the first converted row is inserted,
		// and the call returns 1 for that one row.
		assertEquals(1, inverters.insertInverterData(inverters.convert("387", 387,
				Arrays.asList(TransformedStoreTest.inverter("A", 1797379500, 4230))).get(0)));
		Map<String, Object> row = TestDb.rows("SELECT * FROM solarInverter").get(0);
		assertEquals(4230.0, row.get("totalActivePower"));
		// The seconds value 1797379500 is expected back as this timestamp; totalApparentPower has
		// no input and stays null.
		assertEquals("2026-12-16 08:05:00.0", row.get("receivedSync").toString());
		assertNull(row.get("totalApparentPower"));

		EnvironmentDAO environment = new EnvironmentDAOImpl();
		assertEquals(1, environment.insertEnvironmentData(environment.convertThermometer("387", 387,
				Arrays.asList(TransformedStoreTest.thermometer("T1", 1797379500))).get(0)));
		// The thermometer's data1 of 41 lands in value3, under an ieee made of site hid and device
		// id.
		assertEquals(41.0, TestDb.value("SELECT value3 FROM environment WHERE ieee = '387T1'"));
	}

	@Test
	public void rawReadingsAreStoredAndReadBack() {
		TestDb.clear("sunEdgeInverter", "sunEdgeThermometer", "sunEdgeRadiator");
		SunEdgeInverter inv = TransformedStoreTest.inverter("T1", 1797379500, 4230);
		inv.setSiteId(5);
		SunEdgeInverterDAO inverters = new SunEdgeInverterDAOImpl();
		assertEquals(1, inverters.insertInverterData(inv));
		// Lookup is by numeric site id, device id and date_int string; the same query for site 6
		// finds nothing.
		List<SunEdgeInverter> invBack = inverters.getInverterData(5, "T1", "1797379500");
		assertEquals(1, invBack.size());
		assertEquals(Integer.valueOf(4230), invBack.get(0).getPac());
		assertEquals(Integer.valueOf(6100), invBack.get(0).getVpv1());
		// dataTs survives the round trip unchanged.
		assertEquals(inv.getDataTs(), invBack.get(0).getDataTs());
		assertEquals(0, inverters.getInverterData(6, "T1", "1797379500").size());

		SunEdgeRadiator r = new SunEdgeRadiator();
		r.setSiteId(5);
		r.setDeviceId("R1");
		// Only date_int is set here, no dataTs, and the lookup below keys on it.
		r.setDate_int("1797379500");
		r.setData1(700);
		r.setItotal(1200);
		SunEdgeRadiatorDAO radiators = new SunEdgeRadiatorDAOImpl();
		assertEquals(1, radiators.insertRadiatorData(r));
		assertEquals(Integer.valueOf(1200), radiators.getRadiatorData(5, "R1", "1797379500").get(0).getItotal());

		SunEdgeThermometer t = new SunEdgeThermometer();
		t.setSiteId(5);
		t.setDeviceId("W1");
		t.setDate_int("1797379500");
		t.setData2(3);
		SunEdgeThermometerDAO thermometers = new SunEdgeThermometerDAOImpl();
		assertEquals(1, thermometers.insertThermometerData(t));
		SunEdgeThermometer back = thermometers.getThermometerData(5, "W1", "1797379500").get(0);
		assertEquals(Integer.valueOf(3), back.getData2());
		// data1 was never set, and it reads back as null rather than zero.
		assertNull(back.getData1());
	}
}
