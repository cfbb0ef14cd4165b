/*
 * Shows a list of investment documents kept in a read-flag database and opens PDF entries in a web
 * view. onCreate starts a DownloadBasicList with "10". On success, basicListDownloadDone saves the
 * rows, deletes stored titles the download no longer contains, and rereads the database; on
 * failure, the stored rows are used as they are. Both paths end in setAdapter, which builds a
 * BasicAdapter from a fresh database read and attaches it on the UI thread. A click marks the row
 * read, rebuilds the adapter, and opens a ".pdf" URI through the Google Docs viewer.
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
import android.widget.TextView;

import com.cyvoza.adapter.BasicAdapter;
import com.cyvoza.data_handle.DB_Handle;
import com.cyvoza.database.ReadFlagDB;
import com.cyvoza.download.DownloadBasicList;
import com.cyvoza.entity.BasicListData;
import com.cyvoza.interface_classes.BasicListDownloadState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class InvestmentCollection extends BaseActivity implements BasicListDownloadState, View.OnClickListener {
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	DownloadBasicList mDownloadBasicList;
	DB_Handle db_handle;
	ReadFlagDB mReadFlagDB;
	ZrcListView listView;
	BasicAdapter adapter;
	Handler handler;
	List<BasicListData> lstItems;
	/**
	 * False after an adapter is attached and true after a refresh run, so only a refresh run that
	 * starts while it is true downloads again.
	 */
	boolean refreshList = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.video_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		title_init();
		db_handle = new DB_Handle();
		mReadFlagDB = new ReadFlagDB(this, "InvestmentCollection");
		lstItems = new ArrayList<BasicListData>();
		listView = (ZrcListView) this.findViewById(R.id.video_ListView);
		handler = new Handler();
		// 設置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);
		// 設置加載更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);
		// 設置列表項出現動畫（可选）
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		// 下拉刷新事件回調（可选）
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		// 加載更多事件回調（可选）
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		// 去掉列表分隔線
		listView.setDivider(null);
		// Download basic list
		mDownloadBasicList = new DownloadBasicList(this, "10");
		// The only automatic download; later ones come from pull refreshes, which reuse this same
		// downloader.
		mDownloadBasicList.startDownload();
		ListOnItemClickListener mListOnItemClickListener = new ListOnItemClickListener();
		listView.setOnItemClickListener(mListOnItemClickListener);
	}

	private void refresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 通知listView刷新
				if (refreshList) {
					mDownloadBasicList.startDownload();
				}
				// Before the first callback adapter is null, and the resulting exception is
				// swallowed here.
				try {
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				listView.setRefreshSuccess(getResources().getString(R.string.refresh)); // 通知刷新成功
				listView.startLoadMore(); // 開啟LoadingMore功能
				refreshList = true;
			}
		}, 1000);
	}

	// 處理加載更多的函數，延時1秒
	private void loadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.stopLoadMore(); // 停止加載更多
			}
		}, 1000);
	}

	private void title_init() {
		ImageButton leftTitleButton = (ImageButton) findViewById(R.id.header_left_btn);
		leftTitleButton.setImageResource(R.drawable.button_back_page);
		TextView textView = (TextView) findViewById(R.id.header_text);
		textView.setText(R.string.investment_treasury);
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
	public void basicListDownloadDone(List<BasicListData> lstItems) {
		// Writes the download to the database and deletes the rows gone from it first, then reads
		// it back, so lstItems matches the rows setAdapter shows and click positions line up.
		db_handle.refreshBasicListDB(mReadFlagDB, lstItems);
		deleteOldData(lstItems, db_handle.getOffLineDBData(mReadFlagDB));
		this.lstItems = db_handle.getOffLineDBData(mReadFlagDB);
		setAdapter();
	}

	/**
	 * Matches by title only. For example, stored A, B, C against downloaded A, C deletes B; the
	 * database is opened and closed around each deletion.
	 */
	private void deleteOldData(List<BasicListData> newLstItems, List<BasicListData> oldLstItems) {
		for (BasicListData oldLstItems_ : oldLstItems) {
			boolean delete = true;
			for (BasicListData newLstItems_ : newLstItems) {
				String oldTitle = oldLstItems_.getTitle();
				String newTitle = newLstItems_.getTitle();
				if (oldTitle.equals(newTitle)) {
					delete = false;
					break;
				}
			}
			if (delete) {
				mReadFlagDB.open();
				mReadFlagDB.delete(oldLstItems_.getTitle());
				mReadFlagDB.close();
			}
		}
	}

	@Override
	public void basicListDownloadFail() {
		lstItems = db_handle.getOffLineDBData(mReadFlagDB);
		setAdapter();
	}

	private void setAdapter() {
		// Reads the database again rather than reusing lstItems, yet clicks index lstItems, so
		// both reads must return rows in the same order.
		adapter = new BasicAdapter(this, db_handle.getOffLineDBData(mReadFlagDB), null);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshList = false;
				listView.setAdapter(adapter);
				listView.refresh(); // 調用此方法刷新界面
			}
		});
	}

	/**
	 * Uses the default time zone; Calendar months are zero-based, hence the +1. Month and day are
	 * not zero-padded.
	 */
	private String displayDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		String time = year + "-" + month + "-" + day;
		return time;
	}

	class ListOnItemClickListener implements ZrcListView.OnItemClickListener {
		@Override
		public void onItemClick(ZrcListView parent, View view, int position, long id) {
			// lstItems is not reread after the update; setAdapter rebuilds the adapter from the
			// database so the row shows its new read state.
			BasicListData mBasicListData = lstItems.get(position);
			mReadFlagDB.open();
			mReadFlagDB.update(mBasicListData.getTitle(), displayDate(mBasicListData.getUpdate_date()), mBasicListData.getUri(), "true");
			mReadFlagDB.close();
			setAdapter();
			// Other URIs are only marked read and nothing is opened; the URI is appended to the
			// viewer address without encoding.
			if (mBasicListData.getUri().contains(".pdf")) {
				String url = "http://docs.google.com/gview?embedded=true&url=" + mBasicListData.getUri();
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				intent.setClass(InvestmentCollection.this, WebviewActivity.class);
				mBundle.putString("URL", url);
				mBundle.putString("title", getResources().getString(R.string.investment_treasury));
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		}
	}
}
