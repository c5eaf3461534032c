/*
 * Checks DataWriter.writeRaw on a parsed reply. The readings should land in the raw tables with
 * their reply values, and each device's query date in sunEdgeDevice should end at its newest dated
 * reading.
 */
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.welsarix.iotmgmt.function.DataParser;
import com.welsarix.iotmgmt.function.DataWriter;

import java.util.Map;

import org.junit.Test;

/** The raw store: parsed readings into the sunEdge* tables, each device's query date moved. */
public class RawStoreTest {

	@Test
	public void parsedReadingsAreStoredRawAndQueryDatesMove() {
		TestDb.clear("sunEdgeInverter", "sunEdgeThermometer", "sunEdgeRadiator", "sunEdgeDevice");
		// Seeds one device per category, all at the same starting query date, so any move comes
		// from the write.
		for (String device : new String[] { "T1,1", "W1,4", "R1,2" }) {
			String[] d = device.split(",");
			TestDb.exec("INSERT INTO sunEdgeDevice (siteId, deviceId, deviceCategoryId, queryDateInt) VALUES (5, :id, :cat, '1797379200')",
					Map.of("id", d[0], "cat", Integer.valueOf(d[1])));
		}
		// T1 has three readings and W1 and R1 two each, with one reading per device lacking
		// date_int: 3 + 2 + 2 gives the expected count of 7.
		String json = "{\"hid\":387, \"inverter_data\":[{\"id\":\"T1\",\"data\":["
				+ "{\"date_int\":1797379500,\"Vpv\":6120,\"Vpv1\":6100,\"Ipv\":71,\"Ipv1\":35,\"va\":5,\"var\":12,\"kvar\":3,\"kvarh\":9,\"Pac\":4230},"
				+ "{\"date_int\":1797379800,\"Pac\":4260}, {\"Pac\":4270}]}],"
				+ "\"temp_data\":[{\"id\":\"W1\",\"data\":[{\"date_int\":1797380100,\"data1\":41,\"data2\":0}, {\"data1\":42}]}],"
				+ "\"r_data\":[{\"id\":\"R1\",\"data\":[{\"date_int\":1797380400,\"data1\":700,\"itotal\":1200}, {\"data1\":710}]}]}";
		Map<String, Object> parsed = new DataParser().parse(5, JsonParser.parseString(json).getAsJsonObject());

		// a reading without date_int is stored and leaves the query date as it is
		assertEquals(7, new DataWriter().writeRaw(5, parsed));

		// Picks the dated row, since the undated T1 reading sits in the same table.
		Map<String, Object> inv = TestDb.rows("SELECT * FROM sunEdgeInverter WHERE date_int = '1797379500'").get(0);
		assertEquals(5, inv.get("siteId"));
		assertEquals(6120, inv.get("Vpv"));
		assertEquals(6100, inv.get("Vpv1"));
		assertEquals(71, inv.get("Ipv"));
		assertEquals(35, inv.get("Ipv1"));
		assertEquals(5, inv.get("va"));
		assertEquals(12, inv.get("var"));
		assertEquals(3, inv.get("kvar"));
		assertEquals(9, inv.get("kvarh"));
		assertEquals("2026-12-16 08:05:00.0", inv.get("dataTs").toString());
		assertEquals(700, TestDb.value("SELECT data1 FROM sunEdgeRadiator WHERE deviceId = 'R1' AND date_int IS NOT NULL"));
		assertEquals(41, TestDb.value("SELECT data1 FROM sunEdgeThermometer WHERE deviceId = 'W1' AND date_int IS NOT NULL"));
		// Each query date becomes the device's latest date_int, so T1 takes 1797379800 over
		// 1797379500. ORDER BY deviceCategoryId lists T1 (1), R1 (2), W1 (4).
		assertEquals("T1=1797379800 R1=1797380400 W1=1797380100", TestDb.value(
				"SELECT GROUP_CONCAT(deviceId, '=', queryDateInt ORDER BY deviceCategoryId SEPARATOR ' ') FROM sunEdgeDevice"));
	}
}
