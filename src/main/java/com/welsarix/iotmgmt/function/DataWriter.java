/*
 * Writes one site's collected device readings to the database in two forms, then advances each
 * device's stored query date. Both public methods take a map whose keys are DeviceCategory names.
 * They pull out the inverter, panel thermometer and radiator lists, bulk-insert them and return
 * the summed insert counts. writeRaw stores the records as given and updates query dates per site
 * and device id, using the date strings each DAO reports after its insert. writeTransformed first
 * converts the records for the site and gateway, then turns the reported timestamps into date
 * strings and updates devices by ieee key.
 */
package com.welsarix.iotmgmt.function;

import com.ixsato.utils.Config;
import com.ixsato.utils.TimeUtil;
import com.welsarix.iotmgmt.context.bean.SunEdgeInverterDAOBean;
import com.welsarix.iotmgmt.dbaccess.bean.Environment;
import com.welsarix.iotmgmt.dbaccess.bean.SolarInverter;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeInverter;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeRadiator;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeThermometer;
import com.welsarix.iotmgmt.dbaccess.dao.EnvironmentDAO;
import com.welsarix.iotmgmt.dbaccess.dao.SolarInverterDAO;
import com.welsarix.iotmgmt.dbaccess.dao.SunEdgeDeviceDAO;
import com.welsarix.iotmgmt.dbaccess.dao.SunEdgeInverterDAO;
import com.welsarix.iotmgmt.dbaccess.dao.SunEdgeRadiatorDAO;
import com.welsarix.iotmgmt.dbaccess.dao.SunEdgeThermometerDAO;
import com.welsarix.iotmgmt.dbaccess.dao.TDeviceDAO;
import com.welsarix.iotmgmt.dbaccess.dao.impl.EnvironmentDAOImpl;
import com.welsarix.iotmgmt.dbaccess.dao.impl.SolarInverterDAOImpl;
import com.welsarix.iotmgmt.dbaccess.dao.impl.SunEdgeDeviceDAOImpl;
import com.welsarix.iotmgmt.dbaccess.dao.impl.SunEdgeInverterDAOImpl;
import com.welsarix.iotmgmt.dbaccess.dao.impl.SunEdgeRadiatorDAOImpl;
import com.welsarix.iotmgmt.dbaccess.dao.impl.SunEdgeThermometerDAOImpl;
import com.welsarix.iotmgmt.dbaccess.dao.impl.TDeviceDAOImpl;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataWriter {

	private static Logger logger = LoggerFactory.getLogger(DataWriter.class);
	private SunEdgeInverterDAOBean bean;

	/**
	 * Takes the inverter DAO bean from the shared Config instance once, when the writer is
	 * created.
	 */
	public DataWriter() {
		bean = Config.getInstance().getSunEdgeInverterDAOBean();
	}

	/**
	 * Handles the three categories one after another: insert, read the max date map from the same
	 * DAO, update query dates, then log. A null map skips everything and returns 0. A missing key
	 * leaves that list null, and it is still handed to the insert call. For example, 10 inverter,
	 * 4 thermometer and 2 radiator rows inserted return 16.
	 */
	public int writeRaw(int siteId, Map<String, Object> siteDataList) {
		// to see time spent
		long startTime = System.currentTimeMillis();

		int insertRowsInv = 0, insertRowsTemp = 0, insertRowsR = 0;

		if (siteDataList == null) {
			logger.debug("Inv/Temp/R data is null!");
		} else {
			// The "hid" entry is only logged; the site used for the updates is the siteId
			// argument.
			logger.debug("Inv/Temp/R data for site {}", siteDataList.get("hid"));

			List<SunEdgeInverter> invData = null;
			if (siteDataList.containsKey(DeviceCategory.Inverter.name())) {
				// The cast is unchecked, so elements of the wrong type are not caught here but
				// only where they are later read.
				invData = (List<SunEdgeInverter>) siteDataList.get(DeviceCategory.Inverter.name());
			}

			List<SunEdgeThermometer> tempData = null;
			if (siteDataList.containsKey(DeviceCategory.PanelThermometer.name())) {
				tempData = (List<SunEdgeThermometer>) siteDataList.get(DeviceCategory.PanelThermometer.name());
			}

			List<SunEdgeRadiator> rData = null;
			if (siteDataList.containsKey(DeviceCategory.Radiator.name())) {
				rData = (List<SunEdgeRadiator>) siteDataList.get(DeviceCategory.Radiator.name());
			}

			logger.debug("Inv {}/Temp {}/R {} rows", (invData == null ? 0 : invData.size()),
					(tempData == null ? 0 : tempData.size()), (rData == null ? 0 : rData.size()));

			// insert Inverter Data
			SunEdgeDeviceDAO deviceDao = new SunEdgeDeviceDAOImpl();
			SunEdgeInverterDAO inverterDao = new SunEdgeInverterDAOImpl();
			insertRowsInv = inverterDao.insertInverterDataBulk(invData);
			// update MaxDateInt
			Map<String, String> deviceMap = inverterDao.getMaxDateInt();
			inverterDao = null;
			// Both timings count from startTime: if the insert ends at 1200 ms and the date updates
			// at 1500 ms, the log shows 1200/1500.
			long elapsedMillis1 = System.currentTimeMillis() - startTime;

			if (deviceMap != null) {
				int updateRows = 0;

				Iterator<Entry<String, String>> ite = deviceMap.entrySet().iterator();
				while (ite.hasNext()) {
					Map.Entry<String, String> entry = ite.next();
					String deviceId = entry.getKey();
					String newQueryDateInt = entry.getValue();
					// Adds the row count each update reports; two devices with one updated row
					// each log 2.
					updateRows += deviceDao.updateDeviceQueryDate(siteId, deviceId, newQueryDateInt);
				}
				logger.debug("(inv)DeviceQueryDate updated rows={}", updateRows);
			}
			long elapsedMillis2 = System.currentTimeMillis() - startTime;
			logger.debug("Inverter data inserted={} elapsedMs={}/{}", insertRowsInv, elapsedMillis1, elapsedMillis2);

			// insert Thermometer Data
			SunEdgeThermometerDAO thermometerDao = new SunEdgeThermometerDAOImpl();
			insertRowsTemp = thermometerDao.insertThermometerDataBulk(tempData);
			// update MaxDateInt
			deviceMap = thermometerDao.getMaxDateInt();
			thermometerDao = null;
			elapsedMillis1 = System.currentTimeMillis() - startTime;

			if (deviceMap != null) {
				int updateRows = 0;

				Iterator<Entry<String, String>> ite = deviceMap.entrySet().iterator();
				while (ite.hasNext()) {
					Map.Entry<String, String> entry = ite.next();
					String deviceId = entry.getKey();
					String newQueryDateInt = entry.getValue();
					updateRows += deviceDao.updateDeviceQueryDate(siteId, deviceId, newQueryDateInt);
				}
				logger.debug("Thermometer DeviceQueryDate updated rows={}", updateRows);
			}
			elapsedMillis2 = System.currentTimeMillis() - startTime;
			logger.debug("Thermometer data inserted={} elapsedMs={}/{}", insertRowsTemp, elapsedMillis1, elapsedMillis2);

			// insert Radiator Data
			SunEdgeRadiatorDAO radiatorDao = new SunEdgeRadiatorDAOImpl();
			insertRowsR = radiatorDao.insertRadiatorDataBulk(rData);
			// update MaxDateInt
			deviceMap = radiatorDao.getMaxDateInt();
			radiatorDao = null;
			elapsedMillis1 = System.currentTimeMillis() - startTime;

			if (deviceMap != null) {
				int updateRows = 0;

				Iterator<Entry<String, String>> ite = deviceMap.entrySet().iterator();
				while (ite.hasNext()) {
					Map.Entry<String, String> entry = ite.next();
					String deviceId = entry.getKey();
					String newQueryDateInt = entry.getValue();
					updateRows += deviceDao.updateDeviceQueryDate(siteId, deviceId, newQueryDateInt);
				}
				logger.debug("Radiator DeviceQueryDate updated rows={}", updateRows);
			}
			elapsedMillis2 = System.currentTimeMillis() - startTime;
			logger.debug("Radiator data inserted={} elapsedMs={}/{}", insertRowsR, elapsedMillis1, elapsedMillis2);

			deviceDao = null;
		}
		return insertRowsInv + insertRowsTemp + insertRowsR;
	}

	/**
	 * Records are converted with siteHid and gatewayId before insertion, and every insert finishes
	 * before any query date is updated. The first elapsed value therefore covers all inserts and
	 * the second adds the updates, e.g. 900/1300 ms. A null map returns 0 without calling any DAO.
	 */
	public int writeTransformed(String siteHid, Integer gatewayId, Map<String, Object> siteDataList) {
		// to see time spent
		long startTime = System.currentTimeMillis();

		int insertRowsInv = 0, insertRowsTemp = 0, insertRowsR = 0;
		// One timestamp map per category; each stays null unless that category's converted list
		// was non-null and inserted.
		Map<String, Timestamp> maxDateIntInv = null;
		Map<String, Timestamp> maxDateIntTemp = null;
		Map<String, Timestamp> maxDateIntR = null;

		if (siteDataList == null) {
			logger.debug("Inv/Temp/R data is null!");
		} else {
			logger.debug("Inv/Temp/R data for site {}", siteDataList.get("hid"));

			List<SunEdgeInverter> invData = null;
			if (siteDataList.containsKey(DeviceCategory.Inverter.name())) {
				invData = (List<SunEdgeInverter>) siteDataList.get(DeviceCategory.Inverter.name());
			}

			List<SunEdgeThermometer> tempData = null;
			if (siteDataList.containsKey(DeviceCategory.PanelThermometer.name())) {
				tempData = (List<SunEdgeThermometer>) siteDataList.get(DeviceCategory.PanelThermometer.name());
			}

			List<SunEdgeRadiator> rData = null;
			if (siteDataList.containsKey(DeviceCategory.Radiator.name())) {
				rData = (List<SunEdgeRadiator>) siteDataList.get(DeviceCategory.Radiator.name());
			}

			logger.debug("Inv {}/Temp {}/R {} rows", (invData == null ? 0 : invData.size()),
					(tempData == null ? 0 : tempData.size()), (rData == null ? 0 : rData.size()));

			// insert Inverter Data
			SolarInverterDAO siDao = new SolarInverterDAOImpl();
			// If convert returns null, no inverter insert happens, its count stays 0 and no
			// inverter query dates are updated.
			List<SolarInverter> inverterData = siDao.convert(siteHid, gatewayId, invData);
			if (inverterData != null) {
				insertRowsInv = siDao.insertInverterDataBulk(inverterData);
				maxDateIntInv = siDao.getMaxDateInt();
			}
			siDao = null;

			// insert Environment Data(Radiator + Thermometer)
			EnvironmentDAO eDao = new EnvironmentDAOImpl();
			// -- handle Radiator Data
			List<Environment> radiatorData = eDao.convertRadiator(siteHid, gatewayId, rData);
			if (radiatorData != null) {
				insertRowsR = eDao.insertEnvironmentDataBulk(radiatorData);
				// Read before the thermometer insert below, which uses the same DAO and calls
				// getMaxDateInt again.
				maxDateIntR = eDao.getMaxDateInt();
			}
			// --- handle Thermometer Data
			List<Environment> thermometerData = eDao.convertThermometer(siteHid, gatewayId, tempData);
			if (thermometerData != null) {
				insertRowsTemp = eDao.insertEnvironmentDataBulk(thermometerData);
				maxDateIntTemp = eDao.getMaxDateInt();
			}
			eDao = null;

			long elapsedMillis1 = System.currentTimeMillis() - startTime;

			// Device rows are updated here by ieee key alone, with no site argument.
			TDeviceDAO deviceDao = new TDeviceDAOImpl();

			if (maxDateIntInv != null) {
				int updateRows = 0;

				Iterator<Entry<String, Timestamp>> ite = maxDateIntInv.entrySet().iterator();
				while (ite.hasNext()) {
					Map.Entry<String, Timestamp> entry = ite.next();
					String ieee = entry.getKey();
					Timestamp newQueryDateTs = entry.getValue();
					// TimeUtil.getDateInt turns each timestamp into the date string form that
					// updateDeviceQueryDate takes.
					String newQueryDateInt = TimeUtil.getDateInt(newQueryDateTs);

					updateRows += deviceDao.updateDeviceQueryDate(ieee, newQueryDateInt);
				}
				logger.debug("Inverter DeviceQueryDate updated rows={}", updateRows);
			}
			
			// Radiator dates are applied before thermometer dates, in the same order the rows were
			// inserted.
			if (maxDateIntR != null) {
				int updateRows = 0;

				Iterator<Entry<String, Timestamp>> ite = maxDateIntR.entrySet().iterator();
				while (ite.hasNext()) {
					Map.Entry<String, Timestamp> entry = ite.next();
					String ieee = entry.getKey();
					Timestamp newQueryDateTs = entry.getValue();
					String newQueryDateInt = TimeUtil.getDateInt(newQueryDateTs);

					updateRows += deviceDao.updateDeviceQueryDate(ieee, newQueryDateInt);
				}
				logger.debug("Radiator DeviceQueryDate updated rows={}", updateRows);
			}
			
			if (maxDateIntTemp != null) {
				int updateRows = 0;

				Iterator<Entry<String, Timestamp>> ite = maxDateIntTemp.entrySet().iterator();
				while (ite.hasNext()) {
					Map.Entry<String, Timestamp> entry = ite.next();
					String ieee = entry.getKey();
					Timestamp newQueryDateTs = entry.getValue();
					String newQueryDateInt = TimeUtil.getDateInt(newQueryDateTs);

					updateRows += deviceDao.updateDeviceQueryDate(ieee, newQueryDateInt);
				}
				logger.debug("Thermometer DeviceQueryDate updated rows={}", updateRows);
			}
			
			long elapsedMillis2 = System.currentTimeMillis() - startTime;
			logger.debug("Data inserted=Inv {}/Temp {}/R {} elapsedMs={}/{}", insertRowsInv, insertRowsTemp, insertRowsR,
					elapsedMillis1, elapsedMillis2);
			deviceDao = null;
		}

		// Total rows inserted across the three categories; 0 for a null map.
		return insertRowsInv + insertRowsTemp + insertRowsR;
	}

}
