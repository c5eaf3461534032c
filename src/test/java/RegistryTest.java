/*
 * Checks three lookups against a live database: SunEdge sites and devices in sunEdgeSite and
 * sunEdgeDevice, the same site and device queries served from T_Cust_Proj and T_Device, and the
 * API login row in sys_code. Each test empties its tables through TestDb, inserts a few rows with
 * plain SQL, then reads and updates them through the DAO classes and checks counts and values.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeDevice;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeSite;
import com.welsarix.iotmgmt.dbaccess.bean.SysCode;
import com.welsarix.iotmgmt.dbaccess.dao.SunEdgeDeviceDAO;
import com.welsarix.iotmgmt.dbaccess.dao.SunEdgeSiteDAO;
import com.welsarix.iotmgmt.dbaccess.dao.TDeviceDAO;
import com.welsarix.iotmgmt.dbaccess.dao.impl.SunEdgeDeviceDAOImpl;
import com.welsarix.iotmgmt.dbaccess.dao.impl.SunEdgeSiteDAOImpl;
import com.welsarix.iotmgmt.dbaccess.dao.impl.SysCodeDAOImpl;
import com.welsarix.iotmgmt.dbaccess.dao.impl.TCustProjDAOImpl;
import com.welsarix.iotmgmt.dbaccess.dao.impl.TDeviceDAOImpl;
import com.welsarix.iotmgmt.function.DeviceCategory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The site and device registries and the API login in sys_code. */
public class RegistryTest {

	static final Map<String, Object> NONE = new HashMap<String, Object>();

	@Test
	public void sunEdgeSitesAndDevices() {
		TestDb.clear("sunEdgeSite", "sunEdgeDevice");
		TestDb.exec("INSERT INTO sunEdgeSite (id, siteHid, siteName, queryFlag) VALUES (5, '387', 'S', 1), (6, '412', 'U', 0)", NONE);
		TestDb.exec("INSERT INTO sunEdgeDevice (siteId, deviceId, deviceCategoryId, deviceTypeName, queryDateInt) VALUES "
				+ "(5, 'T1', 1, 'Inverter', '100'), (5, 'R1', 2, 'Radiator', '100'), (5, 'W1', 4, 'PanelThermometer', '100'), "
				+ "(6, 'T2', 1, 'Inverter', '100')", NONE);

		SunEdgeSiteDAO sites = new SunEdgeSiteDAOImpl();
		// Site 6 has queryFlag 0, so with a null hid, which applies no hid filter, only site 5
		// comes back.
		List<SunEdgeSite> flagged = sites.getSitesToQuery(null);
		assertEquals(1, flagged.size());
		assertEquals(Integer.valueOf(5), flagged.get(0).getId());
		assertEquals(Boolean.TRUE, flagged.get(0).getQueryFlag());
		// The update is keyed by siteHid and returns the affected row count; the read-back by hid
		// '387' then sees the new queryDateInt.
		assertEquals(1, sites.updateSiteQueryDate("387", "200"));
		assertEquals("200", sites.getSitesToQuery("387").get(0).getQueryDateInt());

		SunEdgeDeviceDAO devices = new SunEdgeDeviceDAOImpl();
		assertEquals("T1", devices.getDevicesToQuery("387", DeviceCategory.Inverter).get(0).getDeviceId());
		assertEquals("T1", devices.getDevicesToQuery("387", DeviceCategory.All).get(0).getDeviceId());
		assertEquals("R1", devices.getDevicesToQuery("387", DeviceCategory.Radiator).get(0).getDeviceId());
		List<SunEdgeDevice> thermometers = devices.getDevicesToQuery("387", DeviceCategory.PanelThermometer);
		assertEquals(1, thermometers.size());
		// getSiteId gives the site hid '387', not the numeric siteId 5 stored in the device row.
		assertEquals("387", thermometers.get(0).getSiteId());
		assertEquals("W1", thermometers.get(0).getDeviceId());

		// These updates are keyed by numeric site id and device id; site 6 has no W1, so that
		// update touches 0 rows.
		assertEquals(1, devices.updateDeviceQueryDate(5, "W1", "300"));
		assertEquals(1, devices.updateDeviceCheckDate(5, "W1", "400"));
		assertEquals(0, devices.updateDeviceQueryDate(6, "W1", "300"));
		assertEquals("300", devices.getDevicesToQuery("387", DeviceCategory.PanelThermometer).get(0).getQueryDateInt());
		assertEquals("400", TestDb.value("SELECT checkDateInt FROM sunEdgeDevice WHERE deviceId = 'W1'"));
	}

	@Test
	public void sitesAndDevicesThatTheServicePolls() {
		// Here T_Cust_Proj serves as the site table: projCode is read back as the site hid,
		// projName as the site name and id as the site id.
		TestDb.clear("T_Device", "T_Cust_Proj");
		TestDb.exec("INSERT INTO T_Cust_Proj (id, projCode, projName) VALUES (1, '387', 'S'), (2, '412', 'U')", NONE);
		TestDb.exec("INSERT INTO T_Device (projId, sunedgeId, ieee, deviceCategoryId, queryDateInt) VALUES "
				+ "(1, 'T1', 'T1', 1, '100'), (1, 'W1', '387W1', 4, '110'), (1, 'R1', '387R1', 2, '120'), (2, 'T2', 'T2', 1, '130')", NONE);

		// These rows carry no query flag, so with a null hid both projects come back, project 387
		// first.
		List<SunEdgeSite> sites = new TCustProjDAOImpl().getSitesToQuery(null);
		assertEquals(2, sites.size());
		assertEquals("387", sites.get(0).getSiteHid());
		assertEquals("S", sites.get(0).getSiteName());
		assertEquals(Integer.valueOf(2), new TCustProjDAOImpl().getSitesToQuery("412").get(0).getId());

		TDeviceDAO devices = new TDeviceDAOImpl();
		List<SunEdgeDevice> all = devices.getDevicesToQuery("387", DeviceCategory.All);
		assertEquals(3, all.size());
		assertEquals(1, devices.getDevicesToQuery("387", DeviceCategory.Radiator).size());
		// getMapOfDevices maps sunedgeId to queryDateInt for the chosen category; W1 is the one
		// panel thermometer, with '110'.
		assertEquals(Map.of("W1", "110"), devices.getMapOfDevices(all, DeviceCategory.PanelThermometer));
		assertEquals(Map.of("T1", "100"), devices.getMapOfDevices(all, DeviceCategory.Inverter));
		assertEquals(3, devices.getMapOfDevices(all, DeviceCategory.All).size());
		// EnvThermometer, which none of the rows has, gives null rather than an empty map.
		assertNull(devices.getMapOfDevices(all, DeviceCategory.EnvThermometer));

		// thermometers and radiators are keyed by site hid + SunEdge id
		assertEquals(1, devices.updateDeviceQueryDate("387W1", "500"));
		// A bare SunEdge id matches no ieee, so nothing is updated; the map read back is still
		// keyed by sunedgeId W1.
		assertEquals(0, devices.updateDeviceQueryDate("W1", "600"));
		assertEquals(Map.of("W1", "500"), devices.getMapOfDevices(devices.getDevicesToQuery("387", DeviceCategory.All),
				DeviceCategory.PanelThermometer));
	}

	@Test
	public void apiLoginIsReadFromSysCode() {
		TestDb.clear("sys_code");
		TestDb.exec("INSERT INTO sys_code (sType, code, memo1, memo2, showOrder) VALUES "
				+ "('APISettings', 'SunEdgeAPI', 'user', 'pass', 2), ('APISettings', 'Other', 'x', 'y', 1)", NONE);
		SysCode login = new SysCodeDAOImpl().getSysCode("APISettings", "SunEdgeAPI");
		assertEquals("user", login.getMemo1());
		assertEquals("pass", login.getMemo2());
		assertEquals("SunEdgeAPI", new SysCodeDAOImpl().getSysCode(null, "SunEdgeAPI").getCode());
		// A null type matches on code alone, and a null code returns Other, the APISettings row
		// with the lower showOrder.
		assertEquals("Other", new SysCodeDAOImpl().getSysCode("APISettings", null).getCode());
		// No matching row gives null, not an exception.
		assertNull(new SysCodeDAOImpl().getSysCode("APISettings", "Missing"));
	}
}
