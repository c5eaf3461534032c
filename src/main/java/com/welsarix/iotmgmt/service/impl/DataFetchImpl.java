/*
 * Polls the SunEdge API for each site on a fixed two-minute cycle and stores the parsed results.
 * The constructor reads the API credentials from system codes and then starts its own thread, so
 * creating an instance starts fetching at once. The thread loads the site list once. For each site
 * it splits the devices into inverter, panel thermometer and radiator maps, sends them to the API,
 * parses the JSON response and writes the rows. The volatile running flag is set by the
 * constructor and cleared by shutdownDataFetchThread, and it is checked only at the top of each
 * cycle.
 */
package com.welsarix.iotmgmt.service.impl;

import com.ixsato.utils.SunEdgeApi;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeDevice;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeSite;
import com.welsarix.iotmgmt.dbaccess.bean.SysCode;
import com.welsarix.iotmgmt.dbaccess.dao.SunEdgeDeviceDAO;
import com.welsarix.iotmgmt.dbaccess.dao.SysCodeDAO;
import com.welsarix.iotmgmt.dbaccess.dao.TCustProjDAO;
import com.welsarix.iotmgmt.dbaccess.dao.TDeviceDAO;
import com.welsarix.iotmgmt.dbaccess.dao.impl.SysCodeDAOImpl;
import com.welsarix.iotmgmt.dbaccess.dao.impl.TCustProjDAOImpl;
import com.welsarix.iotmgmt.dbaccess.dao.impl.TDeviceDAOImpl;
import com.welsarix.iotmgmt.function.DataParser;
import com.welsarix.iotmgmt.function.DataWriter;
import com.welsarix.iotmgmt.function.DeviceCategory;
import com.welsarix.iotmgmt.service.DataFetch;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataFetchImpl implements DataFetch, Runnable {
	
	private static Logger logger = LoggerFactory.getLogger(DataFetchImpl.class);
	
    private String username, password;
    
	private String dataDate;
	
	private Thread thread;

	/**
	 * Volatile so that the worker thread sees the change made by shutdownDataFetchThread from
	 * another thread.
	 */
	private volatile boolean running = false;
    
    public DataFetchImpl() { 
    	
		SysCodeDAO sysCodeDao = new SysCodeDAOImpl();
		// If the setting row is missing, username and password stay null and are still passed to
		// the API client in run.
		SysCode sunEdgeApiSettings = sysCodeDao.getSysCode("APISettings", "SunEdgeAPI");
		if (sunEdgeApiSettings != null) {
		    username = sunEdgeApiSettings.getMemo1();
		    password = sunEdgeApiSettings.getMemo2();
		}
		sysCodeDao = null;
    	
	    dataDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    	
    	// The credentials are assigned before start, so the new thread sees them through the start
    	// call.
    	this.thread = new Thread(this);
    	running = true;
    	this.thread.start();	

    }
 
    @Override
    public void shutdownDataFetchThread() {   
    	// The loop finishes its current pass over all sites, and its sleep, before it sees this
    	// flag.
    	running = false;   	
    }
    
    /**
     * Maps each device id to its query date, and if two devices share an id the later one in the
     * list wins. A null list gives an empty map, never null.
     */
    private Map<String, String> getMapOfDevicesToQuery(SunEdgeDeviceDAO deviceDAO, String siteHid, DeviceCategory deviceCategory) {
		
		Map<String, String> devices = new HashMap<String, String>();
    	
		List<SunEdgeDevice> deviceList = deviceDAO.getDevicesToQuery(siteHid, deviceCategory);
		if (deviceList != null) {
			for (SunEdgeDevice dev : deviceList) {
				devices.put(dev.getDeviceId(), dev.getQueryDateInt());
			}
			deviceList = null;
			return devices;
		}
        			
		return devices;
    }
    
    /**
     * Same as the overload above, but the list comes from a TDeviceDAO.
     */
    private Map<String, String> getMapOfDevicesToQuery(TDeviceDAO deviceDAO, String siteHid, DeviceCategory deviceCategory) {
		
		Map<String, String> devices = new HashMap<String, String>();
    	
		List<SunEdgeDevice> deviceList = deviceDAO.getDevicesToQuery(siteHid, deviceCategory);
		if (deviceList != null) {
			for (SunEdgeDevice dev : deviceList) {
				devices.put(dev.getDeviceId(), dev.getQueryDateInt());
			}
			deviceList = null;
			return devices;
		}
        			
		return devices;
    }    
      
	// data fetching thread main
    @Override
    public void run() {
		
    	logger.info("DataFetchThread started...");
		
		String token = "";
		
		TCustProjDAO siteDAO = new TCustProjDAOImpl();
		
		TDeviceDAO deviceDAO = new TDeviceDAOImpl();
		
    	SunEdgeApi api = new SunEdgeApi(username, password);
    	
		// The site list is read once, so sites added later are not picked up while this thread
		// runs. A null result skips the loop entirely and the thread ends at once.
		List<SunEdgeSite> sites = siteDAO.getSitesToQuery(null);
        
        DataParser parser = new DataParser();        
                    	
        DataWriter writer = new DataWriter();
        
		while (running && sites != null) {
			
			// Reset on each pass, because it is reduced below by the time the pass took.
			long delayMillis = 120000L;
			long iterationStartTime = System.currentTimeMillis();

	        for (SunEdgeSite site : sites) {
		        // Any exception for one site is logged, and the loop goes on with the next site.
		        try {
		        	int siteId = site.getId();
		        	String siteHid = site.getSiteHid();
		        	
				    // get device list by site id and device category
					List<SunEdgeDevice> deviceList = deviceDAO.getDevicesToQuery(siteHid, DeviceCategory.All);
		    	    
		    	    // get device map per category from device list
				    Map<String, String> dMapInv = deviceDAO.getMapOfDevices(deviceList, DeviceCategory.Inverter);
				    Map<String, String> dMapTemp = deviceDAO.getMapOfDevices(deviceList, DeviceCategory.PanelThermometer);
				    Map<String, String> dMapR = deviceDAO.getMapOfDevices(deviceList, DeviceCategory.Radiator);
					
					JsonObject resp = api.dataFetching (token, siteHid, dMapInv, dMapTemp, dMapR);										
					
					// Only a non-null response is parsed and written; a null one skips the site
					// without logging.
					if (resp != null) {
						logger.debug("Resp-> {}", resp);
						Map<String, Object> siteDataList = parser.parse(siteId, resp);
						// This throws if the site HID is not numeric, and the catch below then
						// goes on with the next site.
						int insRows = writer.writeTransformed(siteHid, Integer.valueOf(site.getSiteHid()), siteDataList);
						logger.debug("Site {} inserted: {}", siteHid, insRows);							
					}

		        } catch (Exception e) {
		        	logger.error("DataFetchThread.Exception: {}", e.toString());
		        }
	        } // for site loop

	        // Compute the next delay.
            try { 
            	// Sleeps only for what is left of the 120000 ms. A pass taking 30000 ms leaves a
            	// 90000 ms sleep, while a pass over 120000 ms starts the next one at once.
            	delayMillis = delayMillis - (System.currentTimeMillis() - iterationStartTime);
            	if (delayMillis > 0) {
            		Thread.sleep(delayMillis);
            	}
	        } catch (InterruptedException e) {   
		        logger.error("DataFetchThread.InterruptedException: {}", e.toString());
	        }		        

		} // while loop
		
		// Also cleared here so the flag is false when the loop was skipped because sites was null.
		running = false;	
 
		// destroying variables
		writer = null;
		parser = null;
		api = null;
		deviceDAO = null;
		siteDAO = null;
		
    	logger.info("DataFetchThread ended.");
 		
    } // run()
	
}
