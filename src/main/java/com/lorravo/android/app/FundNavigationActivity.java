/*
 * Shows a list of funds for the chosen category, grouped by fund type, with pull-to-refresh.
 * onResume and each segment change start a DownloadFundList with this activity as its callback.
 * fundDownloadDone filters the result by fundCategory, reorders it in sequenceData, attaches a new
 * FundListAdapter on the UI thread, then saves the list to the navigation and favorite databases.
 * fundDownloadFail builds the same view from the offline navigation database instead. refreshList
 * is shared by the refresh runnable, both callbacks and onCheckedChanged, and decides whether a
 * pull refresh downloads again.
 */
package com.lorravo.android.app;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvoza.adapter.FundListAdapter;
import com.cyvoza.data_handle.DB_Handle;
import com.cyvoza.data_handle.FundListHandle;
import com.cyvoza.database.FundNavigationDB;
import com.cyvoza.database.MyFavoriteDB;
import com.cyvoza.download.DownloadFundList;
import com.cyvoza.entity.FundData;
import com.cyvoza.interface_classes.FundDownloadState;
import com.makeramen.segmented.SegmentedRadioGroup;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class FundNavigationActivity extends BaseActivity implements FundDownloadState, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	DownloadFundList mDownloadFundList;
	DB_Handle db_handle;
	MyFavoriteDB mMyFavoriteDB;
	FundNavigationDB mFundNavigationDB;
	List<FundData> lstItems;
	private ZrcListView listView;
	private FundListAdapter adapter;
	private Handler handler;
	/**
	 * Rows in display order; it is the list given to the adapter, so item clicks index it
	 * directly.
	 */
	List<FundData> sequenceList;
	SegmentedRadioGroup segmentText;
	/**
	 * Set false whenever a new adapter is attached and true after a refresh run or segment change,
	 * so a refresh run that starts while it is false skips the download.
	 */
	boolean refreshList = false;
	Cursor mCursor = null;
	String pnavRate;
	/**
	 * Chooses which FundListHandle subset fundSpecies keeps; onCheckedChanged only ever sets
	 * "DomesticFund" or "CouponFund".
	 */
	String fundCategory = "DomesticFund";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 自訂title功能必須在setContentView之前調用，否則直接閃退。
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.fund_navigation_activity);
		// title_init runs after both layouts are set, so its findViewById calls can reach the
		// header views.
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		title_init();
		db_handle = new DB_Handle();
		lstItems = new ArrayList<FundData>();
		mFundNavigationDB = new FundNavigationDB(this);
		mMyFavoriteDB = new MyFavoriteDB(this);
		segmentText = (SegmentedRadioGroup) findViewById(R.id.segment_fundnavigation);
		segmentText.setOnCheckedChangeListener(this);
		listView = (ZrcListView) this.findViewById(R.id.fun_listView);
		handler = new Handler();
		// 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);
		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);
		// 设置列表项出现動画（可选）
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		// 下拉刷新事件回调（可选）
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		// 加载更多事件回调（可选）
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		// 去掉列表分隔线
		listView.setDivider(null);
		// Fund list downloader
		mDownloadFundList = new DownloadFundList(this);
		ListOnItemClickListener mListOnItemClickListener = new ListOnItemClickListener();
		listView.setOnItemClickListener(mListOnItemClickListener);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mDownloadFundList.startDownload();
	}

	private void title_init() {
		ImageButton leftTitleButton = (ImageButton) findViewById(R.id.header_left_btn);
		leftTitleButton.setImageResource(R.drawable.button_back_page);
		TextView textView = (TextView) findViewById(R.id.header_text);
		textView.setText(R.string.fundnavigation_title);
		leftTitleButton.setOnClickListener(this);
	}

	/**
	 * Posted to the main-thread handler with a one-second delay; adapter is null until the first
	 * callback, hence the null check.
	 */
	private void refresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 通知listView刷新
				if (refreshList) {
					mDownloadFundList = new DownloadFundList(FundNavigationActivity.this);
					mDownloadFundList.startDownload();
				}
				try {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {

				}
				listView.setRefreshSuccess(getResources().getString(R.string.refresh)); // 通知刷新成功
				listView.startLoadMore(); // 开启LoadingMore功能
				refreshList = true;
			}
		}, 1000);
	}

	// 处理加载更多的函数，延时1秒
	private void loadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.stopLoadMore(); // 停止加载更多
			}
		}, 1000);
	}

	class ListOnItemClickListener implements ZrcListView.OnItemClickListener {
		@Override
		public void onItemClick(ZrcListView parent, View view, int position, long id) {
			// position maps straight onto sequenceList because the same list was handed to the
			// adapter; the fund travels as a Serializable under "FundData".
			FundData mFundData = sequenceList.get(position);
			Intent mIntent = new Intent(FundNavigationActivity.this, FundContentActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("FundData", mFundData);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	}

	/**
	 * The parameter shadows the field. For example, "CouponFund" returns getCouponFund(), while an
	 * unmatched category returns the input unchanged.
	 */
	private List<FundData> fundSpecies(List<FundData> lstItems) {
		FundListHandle mFundListHandle = new FundListHandle(lstItems);
		if (fundCategory.equals("DomesticFund")) {
			lstItems = mFundListHandle.getDomesticFund();
		} else if (fundCategory.equals("OverseasFund")) {
			lstItems = mFundListHandle.getOverseasFund();
		} else if (fundCategory.equals("CouponFund")) {
			lstItems = mFundListHandle.getCouponFund();
		}
		return lstItems;
	}

	/**
	 * The adapter is built on the calling thread but attached through runOnUiThread. The databases
	 * receive the unfiltered parameter under a lock on DB_Handle.class, so they hold every
	 * category while the screen shows one; fundDownloadFail relies on this by filtering the
	 * offline data itself.
	 */
	@Override
	public void fundDownloadDone(List<FundData> lstItems) {
		this.lstItems = fundSpecies(lstItems);
		sequenceData();
		adapter = new FundListAdapter(this, sequenceList);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshList = false;
				listView.setAdapter(adapter);
				listView.refresh(); // 调用此方法刷新界面
			}
		});
		synchronized (DB_Handle.class) {
			db_handle.refreshFundNavigationDB(mFundNavigationDB, lstItems);
			db_handle.refreshMyFavoriteDB(mMyFavoriteDB, lstItems);
		}
	}

	/** 把基金順序做排列 **/
	private void sequenceData() {
		sequenceList = new ArrayList<FundData>();
		String[] fundTypes = this.getResources().getStringArray(R.array.fund_type);
		LinkedHashSet<String> typeOrder = new LinkedHashSet<String>();
		for (int i = 0; i < fundTypes.length; i++) {
			typeOrder.add(fundTypes[i]);
		}
		for (int i = 0; i < lstItems.size(); i++) {
			typeOrder.add(lstItems.get(i).getFundTypeSymbolName());
		}
		for (String s : typeOrder) {
			for (int i = 0; i < lstItems.size(); i++) {
				if (s.equals(lstItems.get(i).getFundTypeSymbolName())) {
					sequenceList.add(lstItems.get(i));
				}
			}
		}
	}

	/**
	 * The field is cleared first because the items are appended to it, not replaced; the local
	 * list below shadows it.
	 */
	@Override
	public void fundDownloadFail() {
		lstItems.clear();
		List<FundData> lstItems = new ArrayList<FundData>();
		synchronized (DB_Handle.class) {
			lstItems = db_handle.getOffLineDBData(mFundNavigationDB);
		}
		this.lstItems.addAll(fundSpecies(lstItems));
		sequenceData();
		adapter = new FundListAdapter(this, sequenceList);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshList = false;
				listView.setAdapter(adapter);
				listView.refresh(); // 调用此方法刷新界面
			}
		});
	}

	/**
	 * Only the left and right buttons start a new download, replacing the downloader. The header
	 * reset that follows runs for any checked id, and it runs before the download finishes, so the
	 * old adapter is redrawn until the callback attaches the new one.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group == segmentText) {
			if (checkedId == R.id.fundnavigation_button_left) {
				fundCategory = "DomesticFund";
				// Download fund list
				mDownloadFundList = new DownloadFundList(this);
				mDownloadFundList.startDownload();
			} else if (checkedId == R.id.fundnavigation_button_right) {
				fundCategory = "CouponFund";
				// Download fund list
				mDownloadFundList = new DownloadFundList(this);
				mDownloadFundList.startDownload();
			}
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		listView.setRefreshSuccess(getResources().getString(R.string.refresh)); // 通知刷新成功
		listView.startLoadMore(); // 开启LoadingMore功能
		refreshList = true;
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
