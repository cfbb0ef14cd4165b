package com.cyvoza.interface_classes;

import com.cyvoza.entity.ClientAccountData;

import java.util.List;

/**
 * Receives either the downloaded client account rows or a data-free failure.
 */
public interface ClientAccountDataDownloadState {

	/**
	 * Asynchronous process was done
	 */
	public void clientAccountDataDownloadDone(List<ClientAccountData> dataRelate);
	
    /**
     * Asynchronous process was failed
     */
    public void clientAccountDataDownloadFail();
}
