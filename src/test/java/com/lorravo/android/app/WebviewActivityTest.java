/*
 * Starts WebviewActivity with URL and title extras and checks three results: the title in the
 * header text, a WebViewFragment in content_frame that holds the URL, and that the header's left
 * button finishes the activity.
 */
package com.lorravo.android.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.cyvoza.fragment.WebViewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WebviewActivityTest extends WithService {

	@Test
	public void showsTheUrlUnderTheTitleAndBackFinishes() {
		String url = "https://www.fundhouse.example/etf/europe";
		Intent start = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("URL", url).putExtra("title", "歐股ETF");
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, start).setup().get();
		assertEquals("歐股ETF", ((TextView) page.findViewById(R.id.header_text)).getText().toString());
		Fragment content = page.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(content instanceof WebViewFragment);
		// The extra goes in as "URL", but the fragment's argument key is the lower-case "url".
		assertEquals(url, content.getArguments().getString("url"));
		page.findViewById(R.id.header_left_btn).performClick();
		assertTrue(page.isFinishing());
	}
}
