package com.cyvoza.download;

import android.app.Activity;

import com.cyvoza.interface_classes.PDFDownlaodState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 此類別為下載PDF檔案的類別
 */
public class PdfFile2SDCard extends Activity {
    String urlString,fileName,filePath;
    PDFDownlaodState iPDFDownlaodState;

    /**
     * The file goes to filePath/fileName and is opened through PDFDownlaodState on the download
     * thread.
     */
    public PdfFile2SDCard(String urlString,String fileName,String filePath,PDFDownlaodState iPDFDownlaodState) {
        this.iPDFDownlaodState = iPDFDownlaodState;
        this.urlString = urlString;
        this.fileName = fileName;
        this.filePath = filePath;
    }
    /**
     * 下載檔案的Method
     */
    public void download(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(urlEncode(urlString));
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.connect();
                    // Any status other than 200, and any exception, calls
                    // cancelPressProgressDialog and opens no file.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        //先建立資料夾路徑跟檔名的File
                        File folder = new File(filePath);
                        if (!folder.exists())
                            folder.mkdir();
                        File outputFile = new File(folder, fileName);
                        //若已存在檔案，判斷大小，若檔案大小吻合，表示曾經下載過，直接開啟
                        if (outputFile.exists() && outputFile.length() == urlConnection.getContentLength()) {
                            urlConnection.disconnect();
                            iPDFDownlaodState.openPDFFile(filePath + File.separator + fileName);
                            return;
                        }
                        //刪除舊檔案
                        outputFile.delete();

                        //開始下載檔案
                        // The file is copied in 1024-byte chunks, and only bufferLength bytes of
                        // each read are written. Both streams are closed when the copy fails too;
                        // a partial file differs in size and is fetched again next time.
                        try (FileOutputStream fos = new FileOutputStream(outputFile);
                                InputStream inputStream = urlConnection.getInputStream()) {
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;
                            while ((bufferLength = inputStream.read(buffer)) != -1) {
                                fos.write(buffer, 0, bufferLength);
                            }
                        }
                        //開啟下載的檔案
                        iPDFDownlaodState.openPDFFile(filePath + File.separator + fileName);
                    } else {
                        iPDFDownlaodState.cancelPressProgressDialog();
                    }
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    iPDFDownlaodState.cancelPressProgressDialog();
                }
            }
        }).start();
    }


    /**
     * 將URL最後一段的檔名以UTF-8編碼
     */
    private String urlEncode(String URI) {
        String newstring = null;
        // This works on urlString, not the parameter. It encodes only the text after the last '/',
        // with a space as "%20" as a path needs it, e.g. "a b.pdf" becomes "a%20b.pdf".
        int start = urlString.lastIndexOf('/')+1;
        String last = urlString.substring(start);
        try {
            newstring = urlString.substring(0, start) + URLEncoder.encode(last, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return newstring;
    }
}
