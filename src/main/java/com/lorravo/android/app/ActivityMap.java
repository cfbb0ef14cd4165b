/*
 * Shows an HTML map page from the app's assets in a WebView and controls it only by loading
 * javascript: URLs into that page. When the page finishes loading, the map is resized, a marker is
 * placed for each entry in the company coordinate array, and the view centers on the first entry.
 * Clicks on a company button look up that button's tag in the same array. The my-location button
 * uses the device's last fix instead, then marks and centers that point. Location updates move the
 * "me" marker only after the my-location button is used, and webviewReady holds back script calls
 * until the page has loaded.
 */
package com.lorravo.android.app;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.cyvoza.data_handle.CommandMethod;

public class ActivityMap extends Activity implements LocationListener{

	private static final String MAP_URL = "file:///android_asset/googleMap.html"; 
	/**
	 * Becomes true in onPageFinished. Script calls made outside that callback check it, so nothing
	 * is sent to a page that has not finished loading.
	 */
	private boolean webviewReady = false;
	private WebView webView;
	private ImageButton taipei,taichung,kaohsiung,now_location;
	/**
	 * Holds the last chosen point as text, because it is pasted directly into javascript: URLs. It
	 * persists between clicks, so a lookup that finds nothing reuses the previous point.
	 */
	private String Lat,Lon;
	private Location mostRecentLocation = null;
    /**
     * The my-location button sets it and any other button clears it. onLocationChanged redraws the
     * me marker only while it is true, so updates that keep arriving after a company is chosen are
     * ignored.
     */
    private boolean now_location_flag = false;
    
    /**
     * Picks the best enabled provider for fine accuracy, if any, and registers this activity for
     * updates every 1 ms with no minimum distance until it is destroyed. The last known fix can be
     * null.
     */
    private void getLocation() {
		LocationManager locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		String provider = locationManager.getBestProvider(
				criteria, true);
		// None when location services are off: there is no fix to ask for.
		if (provider == null)
			return;
		/**
		 * Activity實作LocationListener會由Last參數決定LISTENER
		 */
		locationManager.requestLocationUpdates(provider, 1, 0, this);
		mostRecentLocation = locationManager.getLastKnownLocation(provider);
	}
    
	private void setupViewComponent() {
		taipei = (ImageButton)findViewById(R.id.btn_taipei_company);
		taichung = (ImageButton)findViewById(R.id.btn_taichung_company);
		kaohsiung = (ImageButton)findViewById(R.id.btn_kaohsiung_company);
		now_location = (ImageButton)findViewById(R.id.btn_now_location);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);

		setupViewComponent();
		setupWebView();
		
		// Each touch listener resets all four backgrounds so that only the touched button shows
		// its _over image. Returning false leaves the event unconsumed, so the button's normal
		// click handling still runs. The swap repeats on every touch event, including down and
		// move.
		taipei.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {			
				taipei.setBackgroundResource(R.drawable.taipei_over);
				taichung.setBackgroundResource(R.drawable.taichung);
				kaohsiung.setBackgroundResource(R.drawable.kaohsiung);
				now_location.setBackgroundResource(R.drawable.now_location);
				return false;
			}
		});
		
		taichung.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {			
				taipei.setBackgroundResource(R.drawable.taipei);
				taichung.setBackgroundResource(R.drawable.taichung_over);
				kaohsiung.setBackgroundResource(R.drawable.kaohsiung);
				now_location.setBackgroundResource(R.drawable.now_location);
				return false;
			}
		});
		
		kaohsiung.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {			
				taipei.setBackgroundResource(R.drawable.taipei);
				taichung.setBackgroundResource(R.drawable.taichung);
				kaohsiung.setBackgroundResource(R.drawable.kaohsiung_over);
				now_location.setBackgroundResource(R.drawable.now_location);
				return false;
			}
		});
		
		now_location.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {			
				taipei.setBackgroundResource(R.drawable.taipei);
				taichung.setBackgroundResource(R.drawable.taichung);
				kaohsiung.setBackgroundResource(R.drawable.kaohsiung);
				now_location.setBackgroundResource(R.drawable.now_location_over);
		
				return false;
			}
		});
		
	}
	
	private void markCompanyLocation()
	{
		// Each entry is split on commas into name, latitude, longitude and description. Any text
		// after a fourth comma is not used. The array resource is read again on every pass.
		for(int i=0;i<getResources().getStringArray(R.array.compay_latlng_array).length;i++)
		{	
			String[] tmpStr = getResources().getStringArray(R.array.compay_latlng_array)[i].split(",");
			
			// Example: the entry "A,25.0,121.5,Line1\nLine2" at index 0 yields
			// javascript:mark(25.0,121.5,'A','Line1<br />Line2',0). Newlines become <br /> so the
			// description stays one single-quoted script string.
			final String markURL = new StringBuilder()
					.append("javascript:mark(")
					.append(tmpStr[1])
					.append(",")
					.append(tmpStr[2])
					.append(",")	
					.append("'")
					.append(tmpStr[0])
					.append("'")			
					.append(",")
					.append("'")
					.append(tmpStr[3].replace("\n","<br />"))
					.append("'")
					.append(",")	
					.append(i)													
					.append(")").toString();	
			webView.loadUrl(markURL);
	
			// Only the first entry supplies the initial center.
			if(i==0){
				Lat = tmpStr[1];
				Lon = tmpStr[2];
			}
			
		}
		// Runs once, after every marker call has been queued, and passes 0 as the third argument.
		String centerURL = "javascript:centerAt(" + Lat + "," + Lon + ",0)";
		webView.loadUrl(centerURL);		
	}
	
	private void markMeLocation() {
		// getLocation refreshes mostRecentLocation and registers for updates. With no enabled
		// provider or no cached fix, nothing is drawn.
		getLocation();
		if (mostRecentLocation != null) {

			String centerURL = "javascript:centerAt("
					+ mostRecentLocation.getLatitude() + ","
					+ mostRecentLocation.getLongitude() + ","+"-1"+")";
			if (webviewReady) {
				webView.loadUrl(centerURL);
			}

			String markURL = "javascript:markme("
					+ mostRecentLocation.getLatitude() + ","
					+ mostRecentLocation.getLongitude()+ ")";
			if (webviewReady) {
				webView.loadUrl(markURL);
			}

		}
	}

	// 判斷地圖定位
	public void onClick(View v) {
		// Stays -1 for the my-location button or when no entry matches. Otherwise it becomes the
		// matching array index, the same number given to mark for that company, and it is passed
		// as the third centerAt argument.
		int irow = -1;
		if(v.getId()!=R.id.btn_now_location)
		{
			now_location_flag = false;
			for(int i=0;i<getResources().getStringArray(R.array.compay_latlng_array).length;i++)
			{	
				String[] tmpStr = getResources().getStringArray(R.array.compay_latlng_array)[i].split(",");
	
				// The clicked button's tag must equal an entry's name field. A match copies that
				// entry's coordinates and stops the search.
				ImageButton tmpBtn = (ImageButton)ActivityMap.this.findViewById(v.getId());
				
				if(tmpBtn.getTag().equals(tmpStr[0]))
				{
					Lat  = tmpStr[1];
					Lon  = tmpStr[2];
					irow = i;		
					break;
				}
			}
		}
		else
		{
			// With no cached fix, Lat and Lon keep their previous values, so the map re-centers on
			// the last point chosen.
			getLocation();		
			now_location_flag = true;
			if (mostRecentLocation != null) {
				Lat = Double.toString(mostRecentLocation.getLatitude());
				Lon = Double.toString(mostRecentLocation.getLongitude());
			}
		}

		// Before the page has loaded, the chosen point is stored but nothing is drawn.
		if (webviewReady) {
		
			//mark定位點
			final String markURL = "javascript:mark("+Lat+","+Lon+")";
			// This mark call passes only the two coordinates, unlike the five-argument calls made
			// for companies.
			webView.loadUrl(markURL);		
			
			//移到定位點
			final String centerURL = "javascript:centerAt("+Lat+","+Lon+","+irow+")";
			webView.loadUrl(centerURL);		
		}
	}

	private void setupWebView() {
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Set before markCompanyLocation runs; later clicks and location updates depend on
				// it.
				webviewReady = true;

				//調整地圖大小
				String centerURL = "javascript:resizeMap("+CommandMethod.PixelsToDip(ActivityMap.this,webView.getHeight()-15)+")";
				// The WebView's height less 15 pixels is converted by CommandMethod.PixelsToDip
				// and passed to resizeMap.
				webView.loadUrl(centerURL);	
				
				markCompanyLocation();
			}
		});
		// Loading is asynchronous. Markers are placed only once onPageFinished above fires for
		// this page.
		webView.loadUrl(MAP_URL);
	}

	@Override
	protected void onDestroy() {
		// Ends the updates that the my-location button started.
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Redraws the me marker at each new fix but does not re-center the map.
		if (location!=null&now_location_flag) {
			String markURL = "javascript:markme("	+ location.getLatitude() + "," + location.getLongitude() + ")";
			if (webviewReady) {
				webView.loadUrl(markURL);
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}	
}
