/*
 * Lists the user's followed funds from MyFavoriteDB grouped by fund type, and lets a swipe remove
 * one. onStart re-reads the database each time the screen becomes visible and turns each row into
 * a FundData. sequenceData then orders the funds into sequenceList, which backs the adapter, the
 * click handler and removal. A tap passes the FundData to FundContentActivity, and a swipe deletes
 * the row by fund id and drops it from sequenceList.
 */
package com.lorravo.android.app;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvoza.adapter.MyFundAdapter;
import com.cyvoza.database.MyFavoriteDB;
import com.cyvoza.entity.FundData;
import com.cyvoza.interface_classes.SlideCutListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 興趣追蹤
 *
 */
public class MyFundActivity extends BaseActivity implements View.OnClickListener, SlideCutListView.RemoveListener {

	MyFavoriteDB mMyFavoriteDB;
	Cursor mCursor = null;
	List<FundData> lstItems;
	List<FundData> sequenceList;
	ListView mListView;
	MyFundAdapter adapter;
	SlideCutListView slideCutListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.my_fund_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		title_init();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Loading here rather than in onCreate picks up favourites changed while another screen
		// was showing; the adapter and listeners are rebuilt on each start.
		getDBData();
		adapter = new MyFundAdapter(this, sequenceList);
		mListView = (ListView) findViewById(R.id.my_fund_list);
		// Same view as mListView, cast again to register the swipe-to-remove listener.
		slideCutListView = (SlideCutListView) findViewById(R.id.my_fund_list);
		slideCutListView.setRemoveListener(this);

		mListView.setDivider(null);
		ListOnItemClickListener mListOnItemClickListener = new ListOnItemClickListener();
		mListView.setOnItemClickListener(mListOnItemClickListener);
		mListView.setAdapter(adapter);
	}

	private void getDBData() {
		lstItems = new ArrayList<FundData>();
		mMyFavoriteDB = new MyFavoriteDB(this);
		mMyFavoriteDB.open();
		mCursor = mMyFavoriteDB.getAll();
		// An empty or null cursor leaves lstItems empty, so the list shows nothing.
		if (mCursor != null && mCursor.moveToFirst()) {
			do {
				FundData mFundData = new FundData();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date mDate;
				try {
					// Column 3 holds a yyyy-MM-dd date; if it fails to parse, the stack trace is
					// printed and the fund is still added without a date.
					mDate = dateFormat.parse(mCursor.getString(3));
					mFundData.setDdate(mDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				mFundData.setFundId(mCursor.getString(0));
				mFundData.setFundAlias1Share(mCursor.getString(2));
				mFundData.setShareId(mCursor.getString(1));
				// The rate's percent sign is stripped before parsing, so "2.5%" becomes 2.5f. A
				// value parseFloat cannot read throws NumberFormatException, which is not caught
				// here.
				mFundData.setPnav(Float.parseFloat(mCursor.getString(4)));
				mFundData.setPnavRate(Float.parseFloat(mCursor.getString(5)
						.replace("%", "")));
				mFundData.setIntDistributionType(mCursor.getString(6));
				mFundData.setFundTypeSymbolName(mCursor.getString(7));

				lstItems.add(mFundData);
			} while (mCursor.moveToNext());
		}
		if (mCursor != null)
			mCursor.close();
		mMyFavoriteDB.close();
		sequenceData();
	}
	
	// 依照基金類型分類
	// 基金類型使用LinkedHashSet分類
	private void sequenceData() {
		// Types from the fund_type array come first in array order, then types not in the array in
		// the order they first appear, and funds keep their loaded order within a type. Example:
		// an array of X, Y with funds typed Y, Z, X, Y gives X, Y, Y, Z. Each fund is added once,
		// because typeOrder holds each type once.
		sequenceList = new ArrayList<FundData>();
		String[] fundTypes = getResources().getStringArray(R.array.fund_type);
		LinkedHashSet<String> typeOrder = new LinkedHashSet<String>(); 
		for (int i = 0; i < fundTypes.length; i++) {
			typeOrder.add(fundTypes[i]); // 把原本的項目存在 Set 中
		}
		
		for (int i = 0; i < lstItems.size(); i++) {
			typeOrder.add(lstItems.get(i).getFundTypeSymbolName());
		}
		for(String s:typeOrder){  
			for (int i = 0; i < lstItems.size(); i++) {
				if(s.equals(lstItems.get(i).getFundTypeSymbolName())){
					sequenceList.add(lstItems.get(i));	
				}
			}
        }  
		
	}

	private void title_init() {
		ImageButton leftTitleButton = (ImageButton) findViewById(R.id.header_left_btn);
		leftTitleButton.setImageResource(R.drawable.button_back_page);

		TextView headerText = (TextView) findViewById(R.id.header_text);
		headerText.setText(R.string.my_fund);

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

	class ListOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			FundData mFundData = sequenceList.get(position);
			Intent mIntent;
			mIntent = new Intent(MyFundActivity.this, FundContentActivity.class);

			Bundle mBundle = new Bundle();
			mBundle.putSerializable("FundData", mFundData);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	}
	
	@Override
	public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
		// =====================================================
		// 執行刪除
		// 可透過方向，可依據不同滑動方向做不同事件處理
		// 透過position可以取得被刪除第幾項
		// =====================================================
		mMyFavoriteDB.open();
		// Reopens the connection closed at the end of getDBData. position indexes sequenceList,
		// the list given to the adapter, so the row deleted matches the one swiped.
		mMyFavoriteDB.delete(sequenceList.get(position).getFundId());
		mMyFavoriteDB.close();
		// Removed only after the delete above, so get(position) still named the swiped fund.
		sequenceList.remove(position);
		adapter.notifyDataSetChanged(); // 刪除後重新整理ListView
	}
}
