/*
 * Sends an XML request by HTTP POST and reduces the reply to either a fixed message or "".
 * getResponseByXML writes the request as UTF-8 with a SOAPAction header. Only when the response is
 * HTTP 200 does it hand the body stream to parseXML. parseXML returns the fixed message when the
 * document holds at least one element named ResultName. Any exception in either method ends in "".
 */
package com.cyvoza.data_handle;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class CommandMethod {
	
	/**
	 * Divides the pixel count by the display density, e.g. 300 px at density 2.0 gives 150.0.
	 */
	public static float PixelsToDip(Context context,int Pixels)
	{
		final float SCALE = context.getResources().getDisplayMetrics().density;
		float dips = Pixels / SCALE;
		return dips;
	}
	
	public static String getResponseByXML(String URL,String request, String appSvcName,String ResultName)
	{
		HttpURLConnection conn = null;
		String result = "";
		
		try
		{
			URL url = new URL(URL);
			
			conn = (HttpURLConnection)url.openConnection();
			
			conn.setDoInput(true);
			// Output must be enabled before getOutputStream is called to write the request body.
			conn.setDoOutput(true);
	        conn.setRequestMethod("POST");
	        conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setRequestProperty("Content-Length", String.valueOf((request.getBytes()).length));
            // The SOAPAction value is sent in quotes, as tempuri.org plus appSvcName.
            conn.setRequestProperty("SOAPAction", "\"http://tempuri.org/" + appSvcName + "\"");
          

	        OutputStreamWriter out=new OutputStreamWriter(conn.getOutputStream(),"utf-8");
	        out.write(request);
	        out.flush();
	        out.close();
	        

			// Any status other than 200 leaves result as "" and the body unread.
			if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				result = parseXML(conn.getInputStream(),ResultName);
			}
			conn.disconnect();

		}catch(Exception e)
		{
			// conn is still null when new URL throws, so the null check avoids a second exception
			// here.
			if(conn != null)
			{
				conn.disconnect();
			}
			e.printStackTrace();
		}
		return result;
	}

	private static String parseXML(InputStream is,String ResultName){
		String result = "";
		
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
					
			Document doc = db.parse(is);
			doc.getDocumentElement().normalize();
					
			// Only the count of matching elements is used; their content is never read.
			int fault = doc.getElementsByTagName(ResultName).getLength();
			
			if(fault > 0)
			{
				result = "\u6b64\u7b46\u8cc7\u6599\u5132\u5b58\u6210\u529f!!";
			}
		}
		catch(Exception e)
		{
					
		}
		// A parse exception is swallowed, so malformed XML also yields "".
		return result;
	}
	
}
