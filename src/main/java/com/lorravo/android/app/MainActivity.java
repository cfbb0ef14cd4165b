package com.lorravo.android.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvoza.adapter.SimpleGridViewAdapter;
import com.cyvoza.data_handle.NewsWordChange;
import com.cyvoza.download.DeviceDataResponse;
import com.cyvoza.download.DownloadAdvertising;
import com.cyvoza.download.DownloadTitleNews;
import com.cyvoza.entity.AdvertisingData;
import com.cyvoza.entity.TitleNewsData;
import com.cyvoza.interface_classes.AdvertisingDownloadState;
import com.cyvoza.interface_classes.TitleNewsDownloadState;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * 首頁: 跑馬燈新聞標題、廣告圖與各功能的GridView
 */
public class MainActivity extends BaseActivity implements TitleNewsDownloadState, AdvertisingDownloadState,
		View.OnClickListener {

	// Each grid position opens the screen at the same index.
	private static final Class<?>[] SCREENS = { FundNavigationActivity.class, MyFundActivity.class,
			MarketInformationActivity.class, InvestmentCollection.class, DayNewsActivity.class,
			ETFActivity.class, SSEActivity.class, ActivityMap.class };
	TextView textNews;
	ImageView advertisingImage;
	NewsWordChange mNewsWordChange;
	List<TitleNewsData> titleNews;
	String advertisingWebURL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		title_init();
		textNews = (TextView) findViewById(R.id.main_news_text);
		textNews.setSelected(true); // 跑馬燈
		textNews.setOnClickListener(this);
		advertisingImage = (ImageView) findViewById(R.id.main_ad_image);
		advertisingImage.setOnClickListener(this);
		grid_init();
		new DownloadTitleNews(this).startDownload();
		new DownloadAdvertising(this).startDownload();
		if (savedInstanceState == null) {
			sendUsageLog(DeviceDataResponse.getRequestXml(this, "MainActivity"));
		}
	}

	private void title_init() {
		findViewById(R.id.header_left_btn).setVisibility(View.GONE);
		findViewById(R.id.header_right_btn).setVisibility(View.GONE);
		TextView textView = (TextView) findViewById(R.id.header_text);
		textView.setText(R.string.app_name);
	}

	private void grid_init() {
		String icon_name[] = { getResources().getString(R.string.fundnavigation_title),
				getResources().getString(R.string.my_fund),
				getResources().getString(R.string.maket_message),
				getResources().getString(R.string.investment_treasury),
				getResources().getString(R.string.daynews),
				getResources().getString(R.string.etf_area),
				getResources().getString(R.string.A180),
				getResources().getString(R.string.map_title) };
		GridView gridView = (GridView) findViewById(R.id.main_gridview);
		gridView.setAdapter(new SimpleGridViewAdapter(this, icon_name, new int[] {
				R.drawable.main_fund_navigation, R.drawable.main_my_fund,
				R.drawable.main_market_information, R.drawable.main_investment_treasury,
				R.drawable.main_day_news, R.drawable.main_etf_area, R.drawable.main_sse,
				R.drawable.main_map }));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				startActivity(new Intent(MainActivity.this, SCREENS[position]));
			}
		});
	}

	private void openWebview(String url, String title) {
		Intent intent = new Intent(this, WebviewActivity.class);
		intent.putExtra("URL", url);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v == textNews && titleNews != null && textNews.length() > 0) {
			TitleNewsData mTitleNewsData = titleNews.get(mNewsWordChange.getCurrentNews());
			openWebview(mTitleNewsData.getTitleNewsURL(), mTitleNewsData.getTitleNewsWord());
		} else if (v == advertisingImage && advertisingWebURL != null) {
			openWebview(advertisingWebURL, getResources().getString(R.string.app_name));
		}
	}

	@Override
	public void titleNewsDownloadDone(List<TitleNewsData> lstItems) {
		titleNews = lstItems;
		mNewsWordChange = new NewsWordChange(this, textNews, lstItems);
		mNewsWordChange.start();
	}

	@Override
	public void titleNewsDownloadFail() {
	}

	/**
	 * Runs on the download's thread, so the picture is read there too.
	 */
	@Override
	public void advertisingDownloadDone(List<AdvertisingData> lstItems) {
		if (lstItems.isEmpty())
			return;
		AdvertisingData mAdvertisingData = lstItems.get(0);
		try {
			InputStream in = new URL(mAdvertisingData.getAdvertisingPicURL()).openStream();
			final Bitmap picture = BitmapFactory.decodeStream(in);
			in.close();
			advertisingWebURL = mAdvertisingData.getAdvertisingWebURL();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					advertisingImage.setImageBitmap(picture);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void advertisingDownloadFail() {
	}

	@Override
	protected void onDestroy() {
		if (mNewsWordChange != null)
			mNewsWordChange.interrupt();
		super.onDestroy();
	}
}
