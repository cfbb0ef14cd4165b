/*
 * Asks the SOAP service, on a background thread, for the app's current Android version and a
 * message, and reports them through CheckVersionState. startDownload creates and starts a new
 * GetData thread. Its run sends a request with no parameters, reads the two named fields from the
 * reply and calls CheckVersionDownloadDone. A transport, HTTP, XML or runtime error leads to
 * CheckVersionDownloadFail. Both callbacks come on the worker thread, not the caller's.
 */
package com.cyvoza.download;

import com.cyvoza.interface_classes.CheckVersionState;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 用來取得目前APP的版本號
 */
public class DownloadCheckVersion {
    /**
     * Holds only the thread of the latest startDownload; an earlier run that is still going is not
     * stopped and still calls back.
     */
    GetData mGetData;
    String NAMESPACE = "http://tempuri.org/";
    String method_name = "GetVersioneData";
    CheckVersionState iCheckVersionState;


    public DownloadCheckVersion(CheckVersionState iCheckVersionState) {
        this.iCheckVersionState = iCheckVersionState;


    }

    /**
     * 呼叫Thread的Geet
     */
    public void startDownload() {
        mGetData = new GetData();
        mGetData.start();
    }


    /**
     * Thread的Get
     */
    class GetData extends Thread {
        @Override
        public void run() {
            int MSG_TIMEOUT = 15000;
            SoapObject request = new SoapObject(NAMESPACE, method_name);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With this ksoap2 flag, the request is encoded the way a .NET web service expects its
            // parameters.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE("https://appservice.example/AppWebSvc/AppSvc.asmx", MSG_TIMEOUT);

            try {
                // The SOAP action is the namespace followed by the method name; 15000 is the
                // transport timeout in milliseconds.
                ht.call(NAMESPACE + method_name, envelope);
                SoapObject result = (SoapObject) envelope.getResponse();
                String android_version = result.getProperty("android_version").toString();
                String message = result.getProperty("message").toString();
                // This callback runs inside the try, so if it throws a RuntimeException, the last
                // catch also reports CheckVersionDownloadFail.
                iCheckVersionState.CheckVersionDownloadDone(android_version, message);
            } catch (HttpResponseException e) {
                e.printStackTrace();
                iCheckVersionState.CheckVersionDownloadFail();
            } catch (IOException e) {
                e.printStackTrace();
                iCheckVersionState.CheckVersionDownloadFail();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                iCheckVersionState.CheckVersionDownloadFail();
            } catch (RuntimeException e) {
                // a reply without android_version or message
                e.printStackTrace();
                iCheckVersionState.CheckVersionDownloadFail();
            }


        }
    }
}
