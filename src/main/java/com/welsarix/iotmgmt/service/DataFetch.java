/*
 * Declares the one call that tells the background data fetch loop to stop.
 */
package com.welsarix.iotmgmt.service;

public interface DataFetch {
 
	void shutdownDataFetchThread();	
	
}
