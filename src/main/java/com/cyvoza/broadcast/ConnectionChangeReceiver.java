/*
 * Shows a centered long toast with the nonetwork string when a broadcast arrives and no network
 * reports CONNECTED. onReceive passes the broadcast's context to isNetworkAvailable. The toast
 * uses the context given to the constructor when there is one, and otherwise the broadcast's
 * context.
 */
package com.cyvoza.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import com.lorravo.android.app.R;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	
	Context mContext;
	
    /**
     * With this constructor mContext stays null, so onReceive falls back to the broadcast context
     * for the toast.
     */
    public ConnectionChangeReceiver() {
     
    }
    
    public ConnectionChangeReceiver(Context context){
    	mContext = context;
    }
    
    /**
     * Looks up the connectivity service through the application context and returns true at the
     * first entry whose state is CONNECTED. It returns false when the service or the array is
     * null, or when no entry is connected.
     */
    public boolean isNetworkAvailable(Context context) {  
        boolean netStatus = false;  
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null) {  
                for (NetworkInfo info : networkInfo) {  
                    if (info.getState() == NetworkInfo.State.CONNECTED) {  
                        netStatus = true;  
                        break;
                    }  
                }  
            }  
        }
        return netStatus;  
    }

    @Override
    public void onReceive(Context context, Intent intent) {
       
        boolean success = isNetworkAvailable(context);  
        if (!success) {  
        	// Receivers created by the system have no stored context
        	Context toastContext = mContext != null ? mContext : context;
            Toast toast = Toast.makeText(toastContext,  
                toastContext.getResources().getString(R.string.nonetwork), Toast.LENGTH_LONG);  
            toast.setGravity(Gravity.CENTER, 0, 0);  
            toast.show();  
        }
    }

}
