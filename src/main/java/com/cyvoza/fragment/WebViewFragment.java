package com.cyvoza.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one web page; links open inside the same WebView.
 */
public class WebViewFragment extends Fragment {
	private static final String KEY_CONTENT = "url";

	/**
	 * The URL travels in the arguments so a recreated fragment loads it again.
	 */
	public static WebViewFragment newInstance(String url) {
		WebViewFragment mWebViewFragment = new WebViewFragment();
		Bundle args = new Bundle();
		args.putString(KEY_CONTENT, url);
		mWebViewFragment.setArguments(args);
		return mWebViewFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		WebView mWebView = new WebView(getActivity());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getArguments().getString(KEY_CONTENT));
		return mWebView;
	}
}
