package com.cyvoza.download;

import com.cyvoza.entity.BasicListData;
import com.cyvoza.interface_classes.BasicListDownloadState;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class DownloadBasicList {
    String typeId = "",NAMESPACE = "http://tempuri.org/";
    String method_name = "GetFsitNewsTypeId";
    BasicListDownloadState iBasicListDownloadState;
    /**
     * The thread of this instance's latest run.
     */
    volatile GetData mGetData;

    public DownloadBasicList(BasicListDownloadState iBasicListDownloadState, String typeId){
        this.iBasicListDownloadState = iBasicListDownloadState;
        this.typeId = typeId;
    }


    /**
     * Each call starts a new thread that fills a new list, so a second call delivers only the new
     * rows and leaves the list already shown untouched.
     */
    public void startDownload(){
        mGetData = new GetData();
        mGetData.start();
    }

    /**
     * True on the thread of this instance's latest run, where its callbacks come; false for a run
     * that a later startDownload has overtaken.
     */
    public boolean isLatestRun(){
        return Thread.currentThread() == mGetData;
    }


    class GetData extends Thread{
        @Override
        public void run() {
            // Each run has its own list, date format and reply, so runs that overlap share none.
            List<BasicListData> lstItems = new ArrayList<BasicListData>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            int MSG_TIMEOUT = 15000;

            SoapObject request = new SoapObject(NAMESPACE, method_name);
            request.addProperty("typeId",typeId);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE("https://appservice.example/AppWebSvc/AppSvc.asmx",MSG_TIMEOUT);
            try {
                ht.call(NAMESPACE+method_name, envelope);
                SoapObject result = (SoapObject) envelope.getResponse();
                int rows = result.getPropertyCount();
                for (int i = 0; i < rows; i++) {
                    SoapObject tempResult = (SoapObject) result.getProperty(i);
                    BasicListData mBasicListData = new BasicListData();
                    mBasicListData.setTitle(tempResult.getProperty("title").toString());
                    mBasicListData.setUri(tempResult.getProperty("uri").toString());
                    try {
                        // The service sends start_time with a "T" between date and time, so
                        // "yyyy-MM-ddTHH:mm:ss" is turned into "yyyy-MM-dd HH:mm:ss" for sdf. If
                        // parsing fails, the row is still added, just without an update date.
                        mBasicListData.setUpdate_date(sdf.parse(tempResult.getProperty("start_time").toString().replace("T", " ")));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    lstItems.add(mBasicListData);
                }
                // Both callbacks run on this worker thread.
                iBasicListDownloadState.basicListDownloadDone(lstItems);
            } catch (HttpResponseException e) {
                e.printStackTrace();
                iBasicListDownloadState.basicListDownloadFail();
            } catch (IOException e) {
                e.printStackTrace();
                iBasicListDownloadState.basicListDownloadFail();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                iBasicListDownloadState.basicListDownloadFail();
            } catch (RuntimeException e) {
                // a reply without the expected rows or fields
                e.printStackTrace();
                iBasicListDownloadState.basicListDownloadFail();
            }


        }
    }

}
