/*
 * Covers MainActivity as the launcher screen: its header, headline, advertisement image, grid of
 * eight screens, and start log lines. The first test serves two headlines and an ad row, copies
 * the ad image to the path the row points to, launches through the package manager's launch
 * intent, and taps each part in turn. The second test waits for the log lines that carry the app
 * and OS versions.
 */
package com.lorravo.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends WithService {

	@Test
	public void launcherShowsHomeRotatesNewsShowsAdAndOpensEachScreen() throws Exception {
		news("9\t頭條一\thttps://www.fundhouse.example/h1.html\t2024-05-17T09:00:00\t",
				"9\t頭條二\thttps://www.fundhouse.example/h2.html\t2024-05-16T09:00:00\t",
				"8\t廣告\thttps://www.fundhouse.example/promo.html\t2024-05-01T00:00:00\thttps://appservice.example/files/ad.png");
		// The ad row's image points at files/ad.png, so the file must be in place before the
		// activity fetches it.
		Files.copy(Paths.get("stubs/service-data/files/ad.png"), data.resolve("files/ad.png"));
		Context context = RuntimeEnvironment.getApplication();
		// Resolving the launch intent shows that the manifest marks MainActivity as the launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertEquals("基金理財", ((TextView) home.findViewById(R.id.header_text)).getText().toString());

		final TextView news = (TextView) home.findViewById(R.id.main_news_text);
		// The headline text appears after a download, and either headline may be showing.
		await(() -> news.length() > 0);
		assertTrue(Arrays.asList("頭條一", "頭條二").contains(news.getText().toString()));
		news.performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(news.getText().toString(), opened.getStringExtra("title"));
		// The opened URL must match whichever headline was showing when it was tapped.
		assertTrue(opened.getStringExtra("URL").endsWith(news.getText().toString().equals("頭條一") ? "h1.html" : "h2.html"));

		final ImageView ad = (ImageView) home.findViewById(R.id.main_ad_image);
		// The drawable is set once the image has been fetched. Tapping the ad opens the row's
		// link, not the image.
		await(() -> ad.getDrawable() != null);
		ad.performClick();
		assertEquals("https://www.fundhouse.example/promo.html", shadowOf(home).getNextStartedActivity().getStringExtra("URL"));

		GridView grid = (GridView) home.findViewById(R.id.main_gridview);
		// Grid positions, in order, map to the screens they start, and the adapter count must
		// equal this list's size.
		List<Class<?>> screens = Arrays.<Class<?>>asList(FundNavigationActivity.class, MyFundActivity.class,
				MarketInformationActivity.class, InvestmentCollection.class, DayNewsActivity.class,
				ETFActivity.class, SSEActivity.class, ActivityMap.class);
		assertEquals(screens.size(), grid.getAdapter().getCount());
		for (int i = 0; i < screens.size(); i++) {
			grid.performItemClick(null, i, i);
			assertEquals(screens.get(i).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void startIsLoggedWithTheDeviceData() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		await(() -> {
			try {
				// Log lines are tab separated; the screen name, the key and the value appear as
				// consecutive fields.
				return log().stream().anyMatch(l -> l.contains("\tMainActivity\tappVersion\t1.0"));
			} catch (Exception e) {
				// log throws a checked exception, so the lambda wraps it in order to serve as a
				// condition.
				throw new AssertionError(e);
			}
		});
		// Only the presence of an osVersion line is checked, not its value.
		assertNotNull(log().stream().filter(l -> l.contains("\tMainActivity\tosVersion\t")).findFirst().orElse(null));
	}
}
