/*
 * Shows and hides one indeterminate, cancelable ProgressDialog over the Activity passed to the
 * constructor. The dialog is kept in mProgressDialog, so calling show again while it is visible
 * does nothing. The context must be an Activity, because both methods cast it.
 */
package com.cyvoza.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.lorravo.android.app.R;

public class CustomProgressDialog extends Activity {
	ProgressDialog mProgressDialog = null;
	Context mContext;
	
	public CustomProgressDialog(Context context)
	{
		mContext = context;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void showProgressDialog() {
		if(((Activity) mContext).isFinishing()){
			return;
		}
		// A null or hidden dialog is replaced with a new one; a visible one is left alone.
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			try {
				mProgressDialog = ProgressDialog.show(
						mContext,
						mContext.getResources().getString(R.string.pleasewait),
						mContext.getResources().getString(R.string.loaddata),
						true);
				mProgressDialog.setCancelable(true);
			} catch (Exception e) {
			}
		}
	}

	public void cancelProgressDialog() {
		// A finishing Activity still dismisses its dialog, so the window does not leak.
		if(((Activity) mContext).isDestroyed()){
			return;
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try{
						mProgressDialog.dismiss();
					}catch (Exception e) {
					}
				}

			});
		}
	}

	@Override
	protected void onStop() {
		cancelProgressDialog();
		super.onStop();
	}
}
