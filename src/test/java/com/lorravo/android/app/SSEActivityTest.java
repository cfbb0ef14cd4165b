/*
 * Checks that SSEActivity loads the chinamarket string into its WebView, and that the WebView's
 * client keeps one progress dialog up from page start until the page finishes.
 */
package com.lorravo.android.app;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SSEActivityTest extends WithService {

	@Test
	public void loadsChinaMarketWithProgressWhileLoading() {
		// setup() drives the activity through create, start and resume, so the page load it starts
		// is already recorded on the WebView's shadow.
		SSEActivity sse = Robolectric.buildActivity(SSEActivity.class).setup().get();
		WebView web = (WebView) sse.findViewById(R.id.webView);
		String url = sse.getString(R.string.chinamarket);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, url, null);
		// A repeated start for the same page must not stack a second dialog, so the count below
		// covers both calls.
		client.onPageStarted(web, url, null);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		client.onPageFinished(web, url);
		// Runs what was posted to the main looper, so a dismissal queued there happens before the
		// final assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
	}
}
