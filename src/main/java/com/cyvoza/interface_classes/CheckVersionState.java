package com.cyvoza.interface_classes;

/**
 * Success passes the online version and its message. Failure passes nothing.
 */
public interface CheckVersionState {

	public void CheckVersionDownloadDone(String version, String message);
	public void CheckVersionDownloadFail();
}
