package com.cyvoza.interface_classes;

/**
 * Success passes two version strings. Failure passes nothing.
 */
public interface CheckVersionState {

	public void CheckVersionDownloadDone(String getVersion, String version);
	public void CheckVersionDownloadFail();
}
