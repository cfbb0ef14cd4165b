/*
 * Callback pair for a token download: finish passes a string, and fail passes nothing.
 */
package com.cyvoza.interface_classes;

public interface TokenDownloadState {

	/**
	 * 下載完成
	 */
	public void tokenDownloadFinish(String string);

	/**
	 * 下載失敗
	 */
	public void tokenDownloadFail();

}
