/*
 * Builds a SOAP 1.2 request body for the AddSCUserExeLogWithDtl operation, tagged with the given
 * ProgramId and this device. Both getRequestXml overloads fill the same log element: the Android
 * ID as UserId, one timestamp used for both StartTime and DueTime, and zeroed counters. They
 * differ only in their detail rows. The two-argument form sends device model, OS version and app
 * version. The four-argument form sends a shortened message paired with an id, plus the app
 * version. Only the envelope string is returned; sending it is up to the caller.
 */
package com.cyvoza.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.cyvoza.data_handle.vCode;

import java.text.SimpleDateFormat;
import java.util.Date;

// 產生使用紀錄的 SOAP 請求 包括裝置型號 系統版本 App 版本 裝置 ID等
public class DeviceDataResponse {
	public static String getRequestXml(Context mContext, String ProgramId) {
		return getXmlString(mContext, ProgramId);
	}

	public static String getRequestXml(Context mContext, String ProgramId,
			String message, String id) {
		// Spaces are removed before the length is measured; message must not be null, or this line
		// throws.
		message = message.replace(" ", "");
		// A message longer than 40 characters becomes its first 39 characters plus "...", 42
		// characters in all: a 45-character message keeps characters 0 to 38. A message of exactly
		// 40 characters is kept whole.
		if (message.length() > 40) {
			message = message.substring(0, 39) + "...";
		}
		return getXmlString(mContext, ProgramId,message,id);
		
	}

	// 將 XML 特殊字元轉義
	private static String escapeXml(String text) {
		// A null passes through, and StringBuilder then appends the four letters "null" into the
		// element.
		if (text == null) {
			return null;
		}
		// "&" must be replaced first, or the "&" inside "&lt;" and "&gt;" would be escaped a
		// second time. Quotes are left as they are, which element text allows.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Builds the message/id variant, with the message/id detail row placed before the appVersion
	 * row.
	 */
	static String getXmlString(Context mContext, String ProgramId,String message,String id) {
		// The value from vCode.getCode() goes into the vcode element at the end of the body.
		String vcode = vCode.getCode();

		// 取得設備ID
		String DeviceId = Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		//取得app version
		String appVersion = "";
		
		try {
			  PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			  appVersion = pInfo.versionName;
			  
			 } catch (PackageManager.NameNotFoundException e) {
			  e.printStackTrace();
			 }
		
		// StartTime = DueTIME
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String dateString = sdf.format(date);
		dateString = dateString.replace(" ", "T");
		
		StringBuilder xml = new StringBuilder("");
		xml.append("<?xml version=\"1.0\" encoding=\"utf-16\"?>")
				.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">")
				.append("<soap:Body><AddSCUserExeLogWithDtl xmlns=\"http://tempuri.org/\"><log><UserId xmlns=\"http://websys.fundhouse.example/\">")
				.append(DeviceId)
				.append("</UserId><ProgramId xmlns=\"http://websys.fundhouse.example/\">")
				.append(ProgramId)
				.append("</ProgramId><SysId xmlns=\"http://websys.fundhouse.example/\">FamApp</SysId><TradeFlag xmlns=\"http://websys.fundhouse.example/\"></TradeFlag><StartTime xmlns=\"http://websys.fundhouse.example/\">")
				.append(dateString)
				.append("</StartTime><DueTime xmlns=\"http://websys.fundhouse.example/\">")
				.append(dateString)
				.append("</DueTime><AddNum xmlns=\"http://websys.fundhouse.example/\">0</AddNum><DeleteNum xmlns=\"http://websys.fundhouse.example/\">0</DeleteNum><UpdateNum xmlns=\"http://websys.fundhouse.example/\">0</UpdateNum><QueryNum xmlns=\"http://websys.fundhouse.example/\">0</QueryNum><PrintNum xmlns=\"http://websys.fundhouse.example/\">0</PrintNum><ExecuteNum xmlns=\"http://websys.fundhouse.example/\">0</ExecuteNum><DownloadNum xmlns=\"http://websys.fundhouse.example/\">0</DownloadNum><TradeId xmlns=\"http://websys.fundhouse.example/\"></TradeId><IPAddress xmlns=\"http://websys.fundhouse.example/\"></IPAddress><Memo xmlns=\"http://websys.fundhouse.example/\"></Memo></log><dtls>")
				.append("<SCUserExeLogDtl><FieldName xmlns=\"http://websys.fundhouse.example/\">")
				.append(escapeXml(message))
				.append("</FieldName><Value xmlns=\"http://websys.fundhouse.example/\">")
				.append(escapeXml(id))
				.append("</Value></SCUserExeLogDtl>")
				.append("<SCUserExeLogDtl><FieldName xmlns=\"http://websys.fundhouse.example/\">appVersion</FieldName><Value xmlns=\"http://websys.fundhouse.example/\">")
				.append(appVersion)
				.append("</Value></SCUserExeLogDtl>")
				.append("</dtls><vcode>")
				.append(vcode)
				.append("</vcode></AddSCUserExeLogWithDtl></soap:Body></soap:Envelope>");
		return xml.toString();
	}
	
	/**
	 * Builds the device-info variant with three detail rows: deviceName from Build.MODEL,
	 * osVersion from Build.VERSION.RELEASE, and appVersion.
	 */
	static String getXmlString(Context mContext, String ProgramId) {
		String vcode = vCode.getCode();

		// 取得設備ID
		String DeviceId = Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// 取得設備Model Name
		String DeviceName = Build.MODEL;
		
		// 取得設備 OS version
		String osVersion = Build.VERSION.RELEASE;
		
		//取得app version
		String appVersion = "";
		
		try {
			  PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			  appVersion = pInfo.versionName;
			  
			 } catch (PackageManager.NameNotFoundException e) {
			  e.printStackTrace();
			 }
		
		// StartTime = DueTIME
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String dateString = sdf.format(date);
		dateString = dateString.replace(" ", "T");
		
		StringBuilder xml = new StringBuilder("");
		// Apart from the detail rows, this envelope matches the one above string for string, so
		// any change to the log element must be made in both methods.
		xml.append("<?xml version=\"1.0\" encoding=\"utf-16\"?>")
				.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">")
				.append("<soap:Body><AddSCUserExeLogWithDtl xmlns=\"http://tempuri.org/\"><log><UserId xmlns=\"http://websys.fundhouse.example/\">")
				.append(DeviceId)
				.append("</UserId><ProgramId xmlns=\"http://websys.fundhouse.example/\">")
				.append(ProgramId)
				.append("</ProgramId><SysId xmlns=\"http://websys.fundhouse.example/\">FamApp</SysId><TradeFlag xmlns=\"http://websys.fundhouse.example/\"></TradeFlag><StartTime xmlns=\"http://websys.fundhouse.example/\">")
				.append(dateString)
				.append("</StartTime><DueTime xmlns=\"http://websys.fundhouse.example/\">")
				.append(dateString)
				.append("</DueTime><AddNum xmlns=\"http://websys.fundhouse.example/\">0</AddNum><DeleteNum xmlns=\"http://websys.fundhouse.example/\">0</DeleteNum><UpdateNum xmlns=\"http://websys.fundhouse.example/\">0</UpdateNum><QueryNum xmlns=\"http://websys.fundhouse.example/\">0</QueryNum><PrintNum xmlns=\"http://websys.fundhouse.example/\">0</PrintNum><ExecuteNum xmlns=\"http://websys.fundhouse.example/\">0</ExecuteNum><DownloadNum xmlns=\"http://websys.fundhouse.example/\">0</DownloadNum><TradeId xmlns=\"http://websys.fundhouse.example/\"></TradeId><IPAddress xmlns=\"http://websys.fundhouse.example/\"></IPAddress><Memo xmlns=\"http://websys.fundhouse.example/\"></Memo></log><dtls>")
				.append("<SCUserExeLogDtl><FieldName xmlns=\"http://websys.fundhouse.example/\">deviceName</FieldName><Value xmlns=\"http://websys.fundhouse.example/\">")
				.append(DeviceName)
				.append("</Value></SCUserExeLogDtl>")
				.append("<SCUserExeLogDtl><FieldName xmlns=\"http://websys.fundhouse.example/\">osVersion</FieldName><Value xmlns=\"http://websys.fundhouse.example/\">")
				.append(osVersion)
				.append("</Value></SCUserExeLogDtl>")
				.append("<SCUserExeLogDtl><FieldName xmlns=\"http://websys.fundhouse.example/\">appVersion</FieldName><Value xmlns=\"http://websys.fundhouse.example/\">")
				.append(appVersion)
				.append("</Value></SCUserExeLogDtl>")
				.append("</dtls><vcode>")
				.append(vcode)
				.append("</vcode></AddSCUserExeLogWithDtl></soap:Body></soap:Envelope>");
		return xml.toString();
	}
}
