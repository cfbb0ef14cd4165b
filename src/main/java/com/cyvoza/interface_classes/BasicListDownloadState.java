package com.cyvoza.interface_classes;

import com.cyvoza.entity.BasicListData;

import java.util.List;

/**
 * MarketInformationFragment implements this. A failure carries no data, so the old list stays.
 */
public interface BasicListDownloadState {

	/**
	 * Asynchronous process was done
	 */
	public void basicListDownloadDone(List<BasicListData> lstItems);

	/**
	 * Asynchronous process was failed
	 */
	public void basicListDownloadFail();

}
