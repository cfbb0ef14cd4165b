/*
 * Opens ETFActivity and taps each cell of its grid, checking which screen each tap starts and with
 * which extras. Positions 0 to 9 open WebviewActivity with a URL and title from resources, except
 * position 8, which opens DayNewsActivity. Position 10 sends a view intent for a web address until
 * a launchable activity is registered for another package; after that, the same tap starts that
 * activity instead.
 */
package com.lorravo.android.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ETFActivityTest extends WithService {

	@Test
	public void eachEntryOpensItsPageDayNewsOrThePartnerApp() {
		ETFActivity etf = Robolectric.buildActivity(ETFActivity.class).setup().get();
		// Parallel arrays indexed by grid position. Index 8 holds 0 in both arrays and is never
		// read, because the loop skips extras for that position.
		int[] urls = { R.string.europe_etf_url, R.string.america_debt_etf_url, R.string.america_etf_url, R.string.india_etf_url,
				R.string.h_etf_url, R.string.chinamarket, R.string.japan_etf, R.string.etfdomestic_URL, 0, R.string.etfs_url };
		int[] titles = { R.string.europe_etf, R.string.america_debt_etf, R.string.america_etf, R.string.india_etf,
				R.string.h_etf, R.string.A180, R.string.JPStock, R.string.TWStock, 0, R.string.etfs };
		GridView grid = (GridView) etf.findViewById(R.id.etf_area_greidview);
		// Eleven cells: the ten covered by the arrays plus position 10, which is checked after the
		// loop.
		assertEquals(11, grid.getAdapter().getCount());
		for (int i = 0; i < urls.length; i++) {
			Intent opened = open(etf, grid, i);
			assertEquals((i == 8 ? DayNewsActivity.class : WebviewActivity.class).getName(), opened.getComponent().getClassName());
			if (i != 8) {
				assertEquals(etf.getString(urls[i]), opened.getStringExtra("URL"));
				assertEquals(etf.getString(titles[i]), opened.getStringExtra("title"));
			}
		}

		Intent web = open(etf, grid, 10);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse(etf.getString(R.string.fubon_point)), web.getData());

		// Registering an activity with a MAIN/LAUNCHER filter gives its package a launch intent in
		// the package manager, so the next tap on position 10 starts that component.
		ComponentName partner = new ComponentName("com.fbs", "com.fbs.Main");
		ShadowPackageManager pm = shadowOf(etf.getPackageManager());
		pm.addActivityIfNotPresent(partner);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(partner, launcher);
		assertEquals(partner, open(etf, grid, 10).getComponent());
	}

	/**
	 * Clicks a grid position and returns the intent the activity started, or null if it started
	 * none.
	 */
	private static Intent open(ETFActivity etf, GridView grid, int position) {
		grid.performItemClick(null, position, position);
		return shadowOf(etf).getNextStartedActivity();
	}
}
