package com.lorravo.android.app;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivityMapTest.LoadedUrls.class)
public class ActivityMapTest {

	@Implements(WebView.class)
	public static class LoadedUrls extends ShadowWebView {
		final List<String> all = new ArrayList<String>();

		@Implementation
		@Override
		protected void loadUrl(String url) {
			all.add(url);
			super.loadUrl(url);
		}

		String last(int n) {
			return String.join(" ", all.subList(all.size() - n, all.size()));
		}
	}

	@Test
	public void marksOfficesCentresOnTheChosenOneAndFollowsTheDevice() throws Exception {
		ActivityController<ActivityMap> controller = Robolectric.buildActivity(ActivityMap.class).setup();
		ActivityMap map = controller.get();
		String page = new String(map.getAssets().open("googleMap.html").readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(Stream.of("mark(", "markme(", "centerAt(", "resizeMap(").allMatch(f -> page.contains("function " + f)));
		WebView web = (WebView) map.findViewById(R.id.webview);
		LoadedUrls loaded = Shadow.extract(web);
		assertEquals(Arrays.asList("file:///android_asset/googleMap.html"), loaded.all);
		loaded.getWebViewClient().onPageFinished(web, "file:///android_asset/googleMap.html");
		assertEquals("javascript:mark(25.0330,121.5654,'台北總公司','台北市信義區示範路1號',0)"
				+ " javascript:mark(24.1477,120.6736,'台中分公司','台中市西區示範路2號',1)"
				+ " javascript:mark(22.6273,120.3014,'高雄分公司','高雄市前金區示範路3號',2)"
				+ " javascript:centerAt(25.0330,121.5654,0)", loaded.last(4));

		map.findViewById(R.id.btn_taichung_company).performClick();
		assertEquals("javascript:mark(24.1477,120.6736) javascript:centerAt(24.1477,120.6736,1)", loaded.last(2));

		ShadowLocationManager locations = shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE));
		locations.setLocationEnabled(false);
		map.findViewById(R.id.btn_now_location).performClick();
		assertEquals("javascript:centerAt(24.1477,120.6736,-1)", loaded.getLastLoadedUrl());
		locations.setLocationEnabled(true);
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(25.04, 121.52));
		map.findViewById(R.id.btn_now_location).performClick();
		assertEquals("javascript:centerAt(25.04,121.52,-1)", loaded.getLastLoadedUrl());
		locations.simulateLocation(at(25.05, 121.53));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:markme(25.05,121.53)", loaded.getLastLoadedUrl());
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList(), locations.getLocationUpdateListeners());
	}

	private static Location at(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		return l;
	}
}
