/*
 * Shows a web page, whose address comes from a string resource, in a WebView under the shared
 * custom title bar with a back button. A progress dialog appears when a page starts loading and is
 * cancelled when it finishes.
 */
package com.lorravo.android.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvoza.dialog.CustomProgressDialog;

import zrc.widget.ZrcListView;

/**
 * 上海證券交易所
 *
 */
public class SSEActivity extends BaseActivity implements
		View.OnClickListener {
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	ZrcListView listView;
	WebView mWebView;
	CustomProgressDialog mCustomProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.sse_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		title_init();

		mCustomProgressDialog = new CustomProgressDialog(this);	
		mWebView = (WebView) findViewById(R.id.webView);
		// The address is read from the chinamarket string resource, so changing the page needs no
		// code change.
		setWebviewParam(getResources().getString(R.string.chinamarket));
	}

	private void setWebviewParam(String url) {
		WebSettings websettings = mWebView.getSettings();
        websettings.setSupportZoom(true);
        websettings.setBuiltInZoomControls(true);
        websettings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode lays the page out at its own width and zooms out to fit
        // the screen; built-in zoom lets the user zoom back in.
        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        
        // Setting a WebViewClient keeps followed links loading inside this WebView, and its start
        // and finish callbacks show and cancel the progress dialog for each page.
        mWebView.setWebViewClient(new WebViewClient() {  
            @Override  
            public void onPageStarted(WebView view, String url, Bitmap favicon) {  
                mCustomProgressDialog.showProgressDialog();
            }  
  
            @Override  
            public void onPageFinished(WebView view, String url) {  
            	mCustomProgressDialog.cancelProgressDialog();
            }  
            
        });  
        mWebView.loadUrl(url);
	}
	
	
	private void title_init() {
		ImageButton leftTitleButton = (ImageButton) findViewById(R.id.header_left_btn);
		leftTitleButton.setImageResource(R.drawable.button_back_page);

		TextView headerText = (TextView) findViewById(R.id.header_text);
		headerText.setText(R.string.A180);

		leftTitleButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_btn:
			super.onBackPressed();
			break;

		default:
			break;
		}
	}
}
