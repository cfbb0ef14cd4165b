package com.cyvoza.interface_classes;

import com.cyvoza.entity.TitleNewsData;

import java.util.List;

/**
 * Receives either the downloaded title news items or a data-free failure.
 */
public interface TitleNewsDownloadState {

	/**
	 * Asynchronous process was done
	 */
	public void titleNewsDownloadDone(List<TitleNewsData> lstItems);

	/**
	 * Asynchronous process was failed
	 */
	public void titleNewsDownloadFail();
}
