/*
 * Shows a pull-to-refresh list of BasicListData items for one of two categories, picked with a
 * segmented radio group, and opens BasicContentActivity for a tapped item. onCreate and each tab
 * change start a DownloadBasicList for the current species. basicListDownloadDone stores the
 * result in lstItems, and setAdapter attaches a fresh BasicAdapter on the UI thread. setAdapter
 * then calls listView.refresh(), which takes the same pull-to-refresh path as a user gesture, and
 * the refreshList flag decides whether that path downloads again.
 */
package com.lorravo.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvoza.adapter.BasicAdapter;
import com.cyvoza.download.DownloadBasicList;
import com.cyvoza.entity.BasicListData;
import com.cyvoza.interface_classes.BasicListDownloadState;
import com.makeramen.segmented.SegmentedRadioGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 基金 產業脈動、最新資訊
 *
 */
public class MarketInformationActivity extends BaseActivity implements BasicListDownloadState, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	BasicAdapter adapter;
	List<BasicListData> lstItems;
	String species; // 產業脈動_(Investment) or 最新資訊_(BusinessBoard)
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	DownloadBasicList mDownloadBasicList;
	String investment_new;
	String business_board;
	SegmentedRadioGroup segmentText;
	ZrcListView listView;
	Handler handler;
	/**
	 * False right after setAdapter attaches a list and true after a refresh pass or a tab change;
	 * refresh() downloads again only while it is true.
	 */
	boolean refreshList =false; //確認是否執行listview Refresh

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.market_information_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		title_init();

		investment_new = this.getResources().getString(
				R.string.investment_new);
		business_board = this.getResources().getString(
				R.string.business_board);
		species = investment_new; // init為產業脈動_(Investment)
		segmentText = (SegmentedRadioGroup) findViewById(R.id.market_information);
		segmentText.setOnCheckedChangeListener(this);
		lstItems = new ArrayList<BasicListData>();
		listView = (ZrcListView) findViewById(R.id.market_imformation_ListView);
		handler = new Handler();
		
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xFF0066aa);
		header.setCircleColor(0xFF33bbee);
		listView.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xFF33bbee);
		listView.setFootable(footer);

		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 设置下拉刷新的监听
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});

		// 设置加载更多的监听
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		
		listView.setDivider(null);
		
		// The first download uses the initial species set above, so the first tab's list loads
		// before any tab is tapped.
		mDownloadBasicList = new DownloadBasicList(this, species);
		mDownloadBasicList.startDownload();

		ListOnItemClickListener mListOnItemClickListener = new ListOnItemClickListener();
		listView.setOnItemClickListener(mListOnItemClickListener);
	}
	/**
	 * Runs one second after a pull-down starts. When the pull comes from setAdapter's
	 * listView.refresh(), refreshList is false, so no download starts and setAdapter, refresh and
	 * the download callback do not keep calling each other. A later pull by the user finds the
	 * flag true and downloads again.
	 */
	private void refresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 更新数据 更新完后调用该方法结束刷新
				 if(refreshList){
					 mDownloadBasicList.startDownload();
				 }
				// adapter is null until the first download has been delivered; catching the
				// exception lets the run still end the refresh.
				try{
					adapter.notifyDataSetChanged();
				}
				catch(Exception e){}
				
				listView.setRefreshSuccess(getResources().getString(R.string.refresh)); 

				// 加载完后调用该方法
				listView.startLoadMore(); 
				// Set after the pass so the next pull by the user fetches fresh data.
				refreshList =true;
			}

		}, 1000);
	}
	/**
	 * Load-more pulls fetch nothing: after one second the footer is closed and the list stays as
	 * it is.
	 */
	private void loadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 结束加载更多
				listView.stopLoadMore();
			}

		}, 1000);
	}

	private void title_init() {
		ImageButton leftTitleButton = (ImageButton) findViewById(R.id.header_left_btn);
		leftTitleButton.setImageResource(R.drawable.button_back_page);

		TextView headerText = (TextView) findViewById(R.id.header_text);
		headerText.setText(R.string.maket_message);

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

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group == segmentText) {
			if (checkedId == R.id.market_information_button_left) {
				species = investment_new; // 產業脈動_(Investment)
				// Each tab switch creates a new downloader for the chosen species. The callback
				// takes only the latest run of the current downloader, so the list shown follows
				// the tab picked last.
				mDownloadBasicList = new DownloadBasicList(this,
						species);
				mDownloadBasicList.startDownload();
			} else if (checkedId == R.id.market_information_button_right) {
				species = business_board; // 最新資訊_(BusinessBoard)
				mDownloadBasicList = new DownloadBasicList(this,
						species);
				mDownloadBasicList.startDownload();
			}
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
		listView.setRefreshSuccess(getResources().getString(R.string.refresh)); 
		// 加载完后调用该方法
		listView.startLoadMore(); 
		refreshList =true;
	}

	@Override
	public void basicListDownloadDone(List<BasicListData> data) {
		// A late result of the tab left before is dropped, so the list follows the tab picked last.
		if (!mDownloadBasicList.isLatestRun())
			return;
		if (species.equals(investment_new)) {
			// lstItems is replaced, not appended to, so the click listener's positions refer to
			// the newest list.
			lstItems = data;
			setAdapter(lstItems);
		} else if (species.equals(business_board)) {
			lstItems = data;
			setAdapter(lstItems);
		}
	}

	@Override
	public void basicListDownloadFail() {

	}

	/**
	 * Both categories build the adapter with the same arguments. The view changes go through
	 * runOnUiThread, so this can be called from whatever thread delivers the download result.
	 */
	private void setAdapter(List<BasicListData> data) {

		if (species.equals(investment_new)) {
			adapter = new BasicAdapter(this, data, null);
		} else if (species.equals(business_board)) {
			adapter = new BasicAdapter(this, data, null);
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cleared before listView.refresh() so the pull it starts only notifies the new
				// adapter and ends the refresh, without a second download.
				refreshList=false;
				listView.setAdapter(adapter);
				listView.refresh(); // 主动下拉刷新
			}
		});

	}

	class ListOnItemClickListener implements ZrcListView.OnItemClickListener {

		@Override
		public void onItemClick(ZrcListView parent, View view, int position,
				long id) {

			// position indexes lstItems, the list the current adapter was built from.
			BasicListData mBasicListData = lstItems.get(position);
			Intent mIntent = new Intent(MarketInformationActivity.this,
					BasicContentActivity.class);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String updateDate = sdf
					.format(mBasicListData.getUpdate_date());
			Bundle mBundle = new Bundle();
			mBundle.putString("uri", mBasicListData.getUri());
			mBundle.putString("updateDate", updateDate);
			// The category text of the current tab goes to the content screen as its title.
			mBundle.putString("title", species);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	}
}
