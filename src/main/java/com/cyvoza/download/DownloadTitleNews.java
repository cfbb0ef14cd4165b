/*
 * Fetches news headlines from the SOAP service on a background thread and hands them to
 * TitleNewsDownloadState as TitleNewsData items, each with a link and a title. startDownload
 * starts a new GetData thread. Its run asks for news type "9", copies the "uri" and "title" of
 * each reply row into an item, and passes the list to titleNewsDownloadDone. A failed call,
 * unreadable XML or a reply of the wrong shape leads to titleNewsDownloadFail.
 */
package com.cyvoza.download;

import com.cyvoza.entity.TitleNewsData;
import com.cyvoza.interface_classes.TitleNewsDownloadState;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class DownloadTitleNews {

    String NAMESPACE = "http://tempuri.org/";
    String method_name = "GetFsitNewsTypeId";
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    TitleNewsDownloadState iTitleNewsDownloadState;
    /**
     * Refers only to the thread of the latest startDownload; earlier runs keep going and still
     * call back.
     */
    GetData mGetData;

    public DownloadTitleNews(TitleNewsDownloadState iTitleNewsDownloadState){
        this.iTitleNewsDownloadState = iTitleNewsDownloadState;
    }

    /**
     * Each call fills a new list, so a further call neither repeats the rows nor changes the list
     * that was already delivered.
     */
    public void startDownload(){
        mGetData = new GetData();
        mGetData.start();
    }


    class GetData extends Thread {
        @Override
        public void run() {
            List<TitleNewsData> lstItems = new ArrayList<TitleNewsData>();
            int MSG_TIMEOUT = 15000;

            SoapObject request = new SoapObject(NAMESPACE, method_name);
            // The news type is fixed and is sent as the string "9", not a number.
            request.addProperty("typeId", "9");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE("https://appservice.example/AppWebSvc/AppSvc.asmx",MSG_TIMEOUT);

            try {
                ht.call(NAMESPACE+method_name, envelope);
                SoapObject result = (SoapObject) envelope.getResponse();
                // A reply with no rows delivers an empty list through titleNewsDownloadDone rather
                // than a failure.
                int rows = result.getPropertyCount();
                for (int i = 0; i < rows; i++) {
                    SoapObject tempResult = (SoapObject) result.getProperty(i);
                    TitleNewsData mTitleNewsData = new TitleNewsData();
                    // A row without "uri" or "title" throws from getProperty, so the whole
                    // download fails and none of the rows read so far are delivered.
                    mTitleNewsData.setTitleNewsURL(tempResult.getProperty("uri").toString());
                    mTitleNewsData.setTitleNewsWord(tempResult.getProperty("title").toString());

                    // Items keep the order of the reply's rows.
                    lstItems.add(mTitleNewsData);
                }

                // This runs on the worker thread and passes this run's own list.
                iTitleNewsDownloadState.titleNewsDownloadDone(lstItems);

            }catch (HttpResponseException e) {
                e.printStackTrace();
                iTitleNewsDownloadState.titleNewsDownloadFail();
            } catch (IOException e) {
                e.printStackTrace();
                iTitleNewsDownloadState.titleNewsDownloadFail();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                iTitleNewsDownloadState.titleNewsDownloadFail();
            } catch (RuntimeException e) {
                // a reply without the expected rows or fields
                e.printStackTrace();
                iTitleNewsDownloadState.titleNewsDownloadFail();
            }

        }

    }


}
