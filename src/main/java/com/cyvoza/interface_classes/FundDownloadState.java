package com.cyvoza.interface_classes;

import com.cyvoza.entity.FundData;

import java.util.List;

/**
 * Receives either the downloaded fund list or a failure without data.
 */
public interface FundDownloadState {

	/**
	 * Asynchronous process was done
	 */
	public void fundDownloadDone(List<FundData> dataRelate);
	
    /**
     * Asynchronous process was failed
     */
    public void fundDownloadFail();
}
