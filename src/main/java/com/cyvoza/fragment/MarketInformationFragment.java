/*
 * Shows a pull-to-refresh list of BasicListData for one of two segments. The segment names come
 * from the investment_new and business_board strings, and the current one is kept in species. Each
 * segment change, and each pull while refreshList is set, starts a DownloadBasicList run. Its
 * result comes back through basicListDownloadDone or basicListDownloadFail, and both go to
 * setAdapter, which builds a fresh BasicAdapter and hands it to the list on the UI thread. Tapping
 * an item opens BasicContentActivity with that item's uri, its update date and the segment name.
 */
package com.cyvoza.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lorravo.android.app.BasicContentActivity;
import com.lorravo.android.app.R;
import com.cyvoza.adapter.BasicAdapter;
import com.cyvoza.download.DownloadBasicList;
import com.cyvoza.entity.BasicListData;
import com.cyvoza.interface_classes.BasicListDownloadState;
import com.makeramen.segmented.SegmentedRadioGroup;

import java.text.SimpleDateFormat;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class MarketInformationFragment extends Fragment implements
		BasicListDownloadState, RadioGroup.OnCheckedChangeListener {
	ZrcListView listView;
	BasicAdapter adapter;
	List<BasicListData> lstItems;
	Handler handler;
	SegmentedRadioGroup segmentText;
	String investment_new, business_board, species;
	/**
	 * refresh() starts a download only while this is true. setAdapter clears it, and refresh() and
	 * onCheckedChanged set it again.
	 */
	boolean refreshList = false;
	DownloadBasicList mDownloadBasicList;
	Context mContext;

	public MarketInformationFragment() {
	}

	/**
	 * mContext is set only by this constructor. Fragments re-created through the no-argument one
	 * have it null, so item clicks build the detail-screen intent on the fragment's activity.
	 */
	public MarketInformationFragment(Context mContext)
	{
		this.mContext = mContext;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.market_information_fragment,
				container, false);

		listView = (ZrcListView) view
				.findViewById(R.id.market_imformation_ListView);
		segmentText = (SegmentedRadioGroup) view
				.findViewById(R.id.market_information);

		investment_new = getResources().getString(R.string.investment_new);
		business_board = getResources().getString(R.string.business_board);
		// The first segment is the default. species must be set before the first download below,
		// because the callbacks compare against it.
		species = investment_new;
		segmentText.setOnCheckedChangeListener(this);

		// The handler is created here on the main thread, so the runnables posted by refresh() and
		// loadMore() run there too.
		handler = new Handler();

		// 下拉刷新头设置
		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 加载更多的脚设置
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设定上下拉刷新动画效果
		listView.setItemAnimForTopIn(zrc.widget.R.anim.topitem_in);
		listView.setItemAnimForBottomIn(zrc.widget.R.anim.bottomitem_in);

		// 下拉刷新事件回调
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {

				refresh();
			}

		});

		// 加载更多事件回调
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {

				loadMore();
			}

		});

		listView.setDivider(null);

		// Starts the first download for the default segment. The list has no adapter until
		// basicListDownloadDone or basicListDownloadFail reaches setAdapter.
		mDownloadBasicList = new DownloadBasicList(this, species);
		mDownloadBasicList.startDownload();

		ListOnItemClickListener mListOnItemClickListener = new ListOnItemClickListener();
		listView.setOnItemClickListener(mListOnItemClickListener);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 刷新Listview
	 */
	private void refresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (refreshList) {
					mDownloadBasicList.startDownload();
				}
				// adapter is null until the first setAdapter, and the catch absorbs that case.
				try {
					adapter.notifyDataSetChanged();
				} catch (Exception e) {

				}

				listView.setRefreshSuccess(""); // 刷新成功
				listView.startLoadMore(); // 开启LoadMore。
				refreshList = true;
			}
		}, 1000);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group == segmentText) {
			if (checkedId == R.id.market_information_button_left) {
				species = investment_new;
				// species is switched before the download starts, since an item click passes it on
				// as the detail screen's title.
				mDownloadBasicList = new DownloadBasicList(this, species);
				mDownloadBasicList.startDownload();

			} else if (checkedId == R.id.market_information_button_right) {
				species = business_board;
				mDownloadBasicList = new DownloadBasicList(this, species);
				mDownloadBasicList.startDownload();

			}
		}

		// adapter is still null before any result has arrived. An unmatched checkedId reaches this
		// point too and only redraws.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		listView.setRefreshSuccess(getResources().getString(R.string.refresh)); // 刷新成功
		listView.startLoadMore(); // 开启LoadMore。
		refreshList = true;

	}

	@Override
	public void basicListDownloadDone(List<BasicListData> lstItems) {
		// A late result of the segment left before is dropped.
		if (!mDownloadBasicList.isLatestRun())
			return;
		// species only ever holds one of the two strings, so either branch stores the new list and
		// rebuilds the adapter.
		if (species.equals(investment_new)) {
			this.lstItems = lstItems;
			setAdapter();
		} else if (species.equals(business_board)) {
			this.lstItems = lstItems;
			setAdapter();
		}
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// No items are appended here; after one second the footer's load-more state is
				// simply ended.
				listView.stopLoadMore(); // 加载更多完毕，可以继续设置加载。
			}
		}, 1000);
	}

	@Override
	public void basicListDownloadFail() {
		// The old lstItems is kept, so the list is rebuilt from the last successful result.
		if (species.equals(investment_new)) {
			setAdapter();
		} else if (species.equals(business_board)) {
			setAdapter();
		}
	}

	/**
	 * 設定listview的adapter
	 */
	@SuppressWarnings("deprecation")
	private void setAdapter() {
		// A download may end after the fragment has left its activity: nothing to show then.
		final Activity activity = getActivity();
		if (activity == null)
			return;
		// Resources.getDrawable(int) works on every API level; Context.getDrawable(int) needs 21.
		// The view work is posted because download callbacks may run off the main thread.
		adapter = new BasicAdapter(activity, lstItems,
				activity.getResources().getDrawable(R.drawable.new_message_list_icon));

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// The flag is cleared so that a refresh() run after this rebuild only redraws and
				// does not start another download.
				refreshList = false;
				listView.setAdapter(adapter);
				listView.refresh(); // 主动刷新。

			}
		});
	}

	/**
	 * Listview item click listener
	 * 
	 */
	class ListOnItemClickListener implements ZrcListView.OnItemClickListener {

		@Override
		public void onItemClick(ZrcListView parent, View view, int position,
				long id) {

			// position indexes lstItems directly, which is the list the adapter was last built
			// with.
			BasicListData mBasicListData = lstItems.get(position);

			Intent mIntent = new Intent(getActivity(),
					BasicContentActivity.class);

			// The date is formatted in the device's default time zone and locale.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String updateDate = sdf.format(mBasicListData.getUpdate_date());

			Bundle mBundle = new Bundle();
			mBundle.putString("uri", mBasicListData.getUri());
			mBundle.putString("updateDate", updateDate);
			mBundle.putString("title", species);
			mIntent.putExtras(mBundle);

			// Rebuilds the adapter from the same lstItems and clears refreshList before the detail
			// screen opens.
			setAdapter();

			startActivity(mIntent);
		}
	}
}
