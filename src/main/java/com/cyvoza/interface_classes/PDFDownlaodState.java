package com.cyvoza.interface_classes;

/**
 * Receives the downloaded file's name to open, and a signal to close the progress dialog.
 */
public interface PDFDownlaodState {
	// Open PDF File
	public void openPDFFile(String sFilename);

	// Cancel progressDialog after downloaded some thing
	public void cancelPressProgressDialog();
}
