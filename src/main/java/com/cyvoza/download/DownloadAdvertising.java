/*
 * Fetches a list of advertisement entries from a SOAP web service on a worker thread and reports
 * them through AdvertisingDownloadState. startDownload starts the single GetData thread at most
 * once. run() sends the request and turns each child of the response into an AdvertisingData
 * holding a picture URL and a link URL. It then calls advertisingDownloadDone with the list, or
 * advertisingDownloadFail on any caught error. Both callbacks run on the worker thread, so a
 * listener that touches views must post its work back to the UI thread.
 */
package com.cyvoza.download;

import com.cyvoza.entity.AdvertisingData;
import com.cyvoza.interface_classes.AdvertisingDownloadState;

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

public class DownloadAdvertising {
	SoapObject result;
	 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	String NAMESPACE = "http://tempuri.org/";
	String method_name = "GetFsitNewsTypeId";
	AdvertisingDownloadState iAdvertisingDownloadState;
	List<AdvertisingData> lstItems;
	GetData mGetData;
	public DownloadAdvertising(AdvertisingDownloadState iAdvertisingDownloadState)
	{
		this.iAdvertisingDownloadState = iAdvertisingDownloadState;
		lstItems = new ArrayList<AdvertisingData>();
		mGetData = new GetData();
	}
	
	public void startDownload()
	{
		// A Thread can only be started once, so checking for NEW under the lock turns repeat calls
		// into no-ops; after the run ends, this object cannot download again.
		synchronized (this) {
			if(mGetData.getState() == Thread.State.NEW) 
			{
				mGetData.start();
			}
		}
	}
	
	
	class GetData extends Thread {
		@Override
		public void run() {
			// HttpTransportSE takes this in milliseconds, so the connection gives up after 15
			// seconds.
			int MSG_TIMEOUT = 15000;// 連線timeout時間
			SoapObject mqrequest = new SoapObject(NAMESPACE, method_name);

	
			mqrequest.addProperty("typeId", "8");
			
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Makes ksoap2 encode the request in the form an ASP.NET .asmx service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(mqrequest);
			
			HttpTransportSE transport = new HttpTransportSE("https://etrade.fundhouse.example/AppWebSvc/AppSvc.asmx",
					MSG_TIMEOUT);

			try {
				// 呼叫webservice
				transport.call(NAMESPACE + method_name,
						envelope);

				// 取得webservice回傳的值value~
				result = (SoapObject) envelope.getResponse();
				
				int rows = result.getPropertyCount();
				for (int i = 0; i < rows; i++) {
					// Each child must itself be a complex object holding img_uri and uri; anything
					// else ends up in the RuntimeException handler.
					SoapObject tempResult = (SoapObject) result.getProperty(i);
					
					AdvertisingData mAdvertisingData = new AdvertisingData();
					
					mAdvertisingData.setAdvertisingPicURL(tempResult.getProperty("img_uri").toString());
					mAdvertisingData.setAdvertisingWebURL(tempResult.getProperty("uri").toString());
					
					lstItems.add(mAdvertisingData);
				}
				
				iAdvertisingDownloadState.advertisingDownloadDone(lstItems);

			} catch (HttpResponseException e) {
				e.printStackTrace();
				iAdvertisingDownloadState.advertisingDownloadFail();
			} catch (IOException e) {
				e.printStackTrace();
				iAdvertisingDownloadState.advertisingDownloadFail();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				iAdvertisingDownloadState.advertisingDownloadFail();
			} catch (RuntimeException e) {
				// an empty or text reply, or an entry without img_uri or uri
				e.printStackTrace();
				iAdvertisingDownloadState.advertisingDownloadFail();
			}
			
		}
		
	}
}
