package com.cyvoza.interface_classes;

import com.cyvoza.entity.AdvertisingData;

import java.util.List;

/**
 * Receives either the downloaded advertising items or a failure without data.
 */
public interface AdvertisingDownloadState {

	/**
	 * Asynchronous process was done
	 */
	public void advertisingDownloadDone(List<AdvertisingData> lstItems);

	/**
	 * Asynchronous process was failed
	 */
	public void advertisingDownloadFail();
}
