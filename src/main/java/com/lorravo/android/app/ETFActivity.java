/*
 * Shows a grid of eleven ETF entries, each made from a label string and an icon at the same index,
 * and opens a destination when one is tapped. onCreate must ask for the custom title feature
 * before setContentView and then apply the title layout; only after that can title_init find the
 * header views and wire the back button. The item click listener turns the tapped position into an
 * Intent. Most positions open WebviewActivity with "URL" and "title" extras, position 8 opens
 * DayNewsActivity, and position 10 launches an external app if appInstalledOrNot finds it,
 * otherwise it views a link read from resources.
 */
package com.lorravo.android.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvoza.adapter.ETFGridViewAdapter;

public class ETFActivity extends BaseActivity implements View.OnClickListener {

	GridView gridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android only accepts window features before content is set, so this call has to come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.etf_layout);
		// This puts the custom_title layout into the title bar; title_init looks up views from it,
		// so it must run after this call.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);

		title_init();

		// The order here is a contract: label i pairs with icon i in the adapter array and with
		// case i in the click switch, so adding or moving an entry means changing all three
		// together.
		String icon_name[] = { 
				getResources().getString(R.string.europe_etf),
				getResources().getString(R.string.america_debt_etf),
				getResources().getString(R.string.america_etf),
				getResources().getString(R.string.india_etf),
				getResources().getString(R.string.h_etf),
				getResources().getString(R.string.A180),
				getResources().getString(R.string.JPStock),
				getResources().getString(R.string.TWStock),
				getResources().getString(R.string.daynews),
				getResources().getString(R.string.etfs),
				getResources().getString(R.string.fubon_e)};

		gridView = (GridView) findViewById(R.id.etf_area_greidview);

		// The icon array runs parallel to icon_name and has the same eleven entries.
		ETFGridViewAdapter adapter = new ETFGridViewAdapter(this, 
				icon_name, 
				new int[] { R.drawable.eur_etf,
						R.drawable.america_etf,
						R.drawable.america_etf, 
						R.drawable.india_icon,
						R.drawable.h_etf ,
						R.drawable.china_etf_icon,
						R.drawable.japan_etf,
						R.drawable.tw_etf,
						R.drawable.etf_imformation,
						R.drawable.etfs,
						R.drawable.fubon_e
					});

		// 將GridView套用自定義的Adapter。
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();

				// position is the zero-based grid index, so tapping the ninth cell gives 8, which
				// opens DayNewsActivity with no bundle attached.
				switch (position) {
				case 0:
					intent.setClass(ETFActivity.this, WebviewActivity.class);
					mBundle.putString("URL", getResources().getString(R.string.europe_etf_url));
					mBundle.putString("title", getResources().getString(R.string.europe_etf));
					intent.putExtras(mBundle);
					break;
				case 1:
					intent.setClass(ETFActivity.this, WebviewActivity.class);
					mBundle.putString("URL", getResources().getString(R.string.america_debt_etf_url));
					mBundle.putString("title", getResources().getString(R.string.america_debt_etf));
					intent.putExtras(mBundle);
					break;
				case 2:
					intent.setClass(ETFActivity.this, WebviewActivity.class);
					mBundle.putString("URL", getResources().getString(R.string.america_etf_url));
					mBundle.putString("title", getResources().getString(R.string.america_etf));
					intent.putExtras(mBundle);
					break;
				case 3:
					intent.setClass(ETFActivity.this, WebviewActivity.class);
					mBundle.putString("URL", getResources().getString(R.string.india_etf_url));
					mBundle.putString("title", getResources().getString(R.string.india_etf));
					intent.putExtras(mBundle);
					break;
				case 4:
					intent.setClass(ETFActivity.this, WebviewActivity.class);
					mBundle.putString("URL", getResources().getString(R.string.h_etf_url));
					mBundle.putString("title", getResources().getString(R.string.h_etf));
					intent.putExtras(mBundle);
					break;
				case 5:
					intent.setClass(ETFActivity.this, WebviewActivity.class);
					// The two puts are in the opposite order from the other cases, which does not
					// matter because the bundle is looked up by key.
					mBundle.putString("title", getResources().getString(R.string.A180));
					mBundle.putString("URL", getResources().getString(R.string.chinamarket));
					intent.putExtras(mBundle);
					break;
				case 6:
					intent.setClass(ETFActivity.this, WebviewActivity.class);
					mBundle.putString("URL", getResources().getString(R.string.japan_etf));
					mBundle.putString("title", getResources().getString(R.string.JPStock));
					intent.putExtras(mBundle);
					break;
				case 7:
					intent.setClass(ETFActivity.this, WebviewActivity.class);
					mBundle.putString("URL", getResources().getString(R.string.etfdomestic_URL));
					mBundle.putString("title", getResources().getString(R.string.TWStock));
					intent.putExtras(mBundle);
					break;
				case 8:
					intent.setClass(ETFActivity.this, DayNewsActivity.class);
					break;
				case 9:
					intent.setClass(ETFActivity.this, WebviewActivity.class);
					mBundle.putString("URL", getResources().getString(R.string.etfs_url));
					mBundle.putString("title", getResources().getString(R.string.etfs));
					intent.putExtras(mBundle);
					break;
				case 10:
					// Unlike the other cases, this one replaces the Intent object instead of
					// setting a class on it.
					boolean installed = appInstalledOrNot("com.fbs");
					if (installed) {
						// This intent will help you to launch if the package is already installed
						intent = getPackageManager().getLaunchIntentForPackage("com.fbs");
					} else {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.fubon_point)));
					}
					break;
				}
				// Every case falls through to this single launch.
				startActivity(intent);
			}
		});

	}

	/**
	 * Asks PackageManager for the package's info; getPackageInfo throws NameNotFoundException when
	 * the package is not installed, so the result is true only if the call returns normally.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Sets up the views inflated from custom_title: a back icon on the left button and the ETF
	 * area heading as the title.
	 */
	private void title_init() {
		ImageButton LeftTitleButton = (ImageButton) findViewById(R.id.header_left_btn);
		LeftTitleButton.setImageResource(R.drawable.button_back_page);

		TextView TextViewTitle = (TextView) findViewById(R.id.header_text);
		TextViewTitle.setText(getResources().getString(R.string.etf_area));
		LeftTitleButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// The header back button is the only view this activity registers with this listener.
		switch (v.getId()) {
		case R.id.header_left_btn:
			super.onBackPressed();
			break;

		}

	}

}
