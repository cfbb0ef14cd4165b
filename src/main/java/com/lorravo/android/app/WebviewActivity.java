package com.lorravo.android.app;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvoza.fragment.WebViewFragment;

/**
 * Shows the page in the extra "URL" under the title in the extra "title".
 */
public class WebviewActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.news_content);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		title_init();
		// A recreated activity gets its fragment back from the fragment manager.
		if (savedInstanceState == null) {
			WebViewFragment mWebViewFragment = WebViewFragment.newInstance(getIntent().getStringExtra("URL"));
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mWebViewFragment).commit();
		}
	}

	private void title_init() {
		ImageButton leftTitleButton = (ImageButton) findViewById(R.id.header_left_btn);
		leftTitleButton.setImageResource(R.drawable.button_back_page);
		TextView textView = (TextView) findViewById(R.id.header_text);
		textView.setText(getIntent().getStringExtra("title"));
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
