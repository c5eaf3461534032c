/*
 * Checks DataParser.parse on one hand-built reply and on null input: which devices yield readings,
 * how null values and the hid are carried, and which list keys appear.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeInverter;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeThermometer;
import com.welsarix.iotmgmt.function.DataParser;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The rules by which a SunEdge reply becomes readings. */
public class DataParserTest {

	@SuppressWarnings("unchecked")
	@Test
	public void devicesWithoutIdOrDataAndNullValuesAreSkipped() {
		// Of the three inverter entries only T2 has both an id and a data array, so exactly one
		// reading results.
		String json = "{\"hid\":387, \"Message\":null, \"inverter_data\":[{\"id\":null,\"data\":[{\"date_int\":1}]},"
				+ "{\"id\":\"T1\",\"data\":null}, {\"id\":\"T2\",\"data\":[{\"date_int\":1797379500,\"Pac\":null,\"Vpv\":6120}]}],"
				+ "\"temp_data\":[], \"other\":[1]}";
		Map<String, Object> parsed = new DataParser().parse(5, JsonParser.parseString(json).getAsJsonObject());

		// The numeric hid comes back as the string "387".
		assertEquals("387", parsed.get("hid"));
		List<SunEdgeInverter> inverters = (List<SunEdgeInverter>) parsed.get("Inverter");
		assertEquals(1, inverters.size());
		SunEdgeInverter reading = inverters.get(0);
		assertEquals(Integer.valueOf(5), reading.getSiteId());
		assertEquals("T2", reading.getDeviceId());
		assertEquals("2026-12-16 08:05:00.0", reading.getDataTs().toString());
		assertNull(reading.getPac());
		assertEquals(Integer.valueOf(6120), reading.getVpv());
		assertEquals(0, ((List<SunEdgeThermometer>) parsed.get("PanelThermometer")).size());
		// An empty temp_data still gives an empty list, but a reply with no r_data gives no
		// Radiator key.
		assertFalse(parsed.containsKey("Radiator"));
		assertNull(new DataParser().parse(5, null));
	}
}
