/*
 * Gives every screen that extends it shared behaviour. FLAG_SECURE blocks screenshots, and a
 * ConnectionChangeReceiver listens for connectivity changes only between onResume and onPause.
 * Each onCreate also starts a version check and, for a screen opened from a notification tap,
 * sends a usage log on a worker thread. DownloadCheckVersion reports back through
 * CheckVersionDownloadDone, which stores the online version and message and shows an update dialog
 * when that version is newer than the installed one and was not skipped. Skipping saves the online
 * version under "versionCode" in the "Preference" SharedPreferences.
 */
package com.lorravo.android.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cyvoza.broadcast.ConnectionChangeReceiver;
import com.cyvoza.data_handle.CommandMethod;
import com.cyvoza.download.DeviceDataResponse;
import com.cyvoza.download.DownloadCheckVersion;
import com.cyvoza.interface_classes.CheckVersionState;

public class BaseActivity extends FragmentActivity implements CheckVersionState
{
	
	private IntentFilter mNetworkStateChangedFilter;
    private ConnectionChangeReceiver mConnectionChangeReceiver;
    private String version, message;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);//禁止截圖
        mNetworkStateChangedFilter = new IntentFilter();
        mNetworkStateChangedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mConnectionChangeReceiver = new ConnectionChangeReceiver(BaseActivity.this);
        DownloadCheckVersion mDownloadCheckVersion = new DownloadCheckVersion(BaseActivity.this);
        mDownloadCheckVersion.startDownload();
        // A screen opened from a notification (MyGcmListenerService's extras) logs the tap once.
        Intent intent = getIntent();
        if (savedInstanceState == null && "click_event".equals(intent.getStringExtra("notification")))
            sendUsageLog(DeviceDataResponse.getRequestXml(this, getClass().getSimpleName(),
                    intent.getStringExtra("title"), intent.getStringExtra("notification_id")));
    }
    /**
     * 使用紀錄送到服務端 (背景執行緒)
     */
    protected void sendUsageLog(final String xml)
    {
        // Resolved on the calling thread before the worker starts; the response returned by
        // getResponseByXML is discarded.
        final String url = getResources().getString(R.string.app_service_url);
        new Thread() {
            @Override
            public void run() {
                CommandMethod.getResponseByXML(url, xml, "AddSCUserExeLogWithDtl", "AddSCUserExeLogWithDtlResult");
            }
        }.start();
    }
    /**
     * 使用者是否尚未略過此線上版本,尚未略過則顯示升級訊息
     */
    private boolean isDisplayAlert()
    {
    	SharedPreferences settings = getSharedPreferences("Preference", MODE_PRIVATE);  
        String versionCode = settings.getString("versionCode", "0");
        // Example: nothing stored gives 0.0, and an online "4" gives 4.0; they differ, so the
        // alert shows. After 略過 stores "4.0" they match, and the alert stays hidden until the
        // online version changes.
        Float preferenceVersionCode = Float.valueOf(versionCode);
        if(preferenceVersionCode != getOnlineVersionCode())
        	return true;
        else
        	return false;
    }
    private float getLocalVersionCode()
    {
    	float floatVersionCode = 0;
    	try {
			// The int versionCode is widened to float. If the package is not found, the result
			// stays 0, so any positive online version counts as newer.
			floatVersionCode = getPackageManager().getPackageInfo("com.lorravo.android.app", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	return floatVersionCode;
    }
    private float getOnlineVersionCode()
    {
    	// version is assigned in CheckVersionDownloadDone before any caller here runs.
    	// Float.valueOf throws NumberFormatException on non-numeric text.
    	return Float.valueOf(version);
    }
    private boolean isNewVersion()
    {
    	if(getLocalVersionCode() < getOnlineVersionCode())
    		return true;
    	else
    		return false;
    }
    private void alertUpdateDialog()
    {
    	// Posted to the UI thread so the dialog can be built from whichever thread delivers the
    	// version callback.
    	runOnUiThread(new Runnable() {
		    public void run() {
		    	AlertDialog.Builder dialog = new AlertDialog.Builder(BaseActivity.this);
				dialog.setTitle("更新通知");
				dialog.setCancelable(true);
				dialog.setMessage(message);
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				// This later call overrides the earlier setCancelable(true), so only the two
				// buttons close the dialog.
				dialog.setCancelable(false);
				dialog.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lorravo.android.app"));
						startActivity(i);	
					}
				});
				dialog.setNegativeButton("略過", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences settings = getSharedPreferences("Preference", MODE_PRIVATE);  
						// Stores the skipped online version as text, which isDisplayAlert reads
						// back.
						settings.edit().putString("versionCode", Float.toString(getOnlineVersionCode())).commit();
					}
				});
				dialog.show();
		    }
		}); 
    }   
    @Override
    protected void onStart()
    {
        super.onStart();
    }
 
    @Override
    protected void onRestart()
    {
        super.onRestart();
    }
 
    @Override
    protected void onResume()
    {
        super.onResume();
        // Registered here and unregistered in onPause, so the receiver is active only while the
        // screen is in front; the two calls must stay paired.
        registerReceiver(mConnectionChangeReceiver, mNetworkStateChangedFilter);
    }
 
    @Override
    protected void onPause()
    {
        super.onPause();
        unregisterReceiver(mConnectionChangeReceiver);
    }
 
    @Override
    protected void onStop()
    {
        super.onStop();
    }
 
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

	@Override
	public void CheckVersionDownloadFail() {}

	@Override
	public void CheckVersionDownloadDone(String version, String message) {
		// Both fields are stored first because isNewVersion and the dialog read them.
		this.version = version;
		this.message = message;
		if(isNewVersion())
		{
			if(isDisplayAlert())
				alertUpdateDialog();
		}
	}	
}
