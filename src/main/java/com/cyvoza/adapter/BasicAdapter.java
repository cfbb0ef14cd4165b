/*
 * Feeds a list widget from a list of BasicListData. Each entry becomes a row showing its title,
 * its update date as year-month-day, and the single drawable passed at construction as a read
 * marker. The row count comes from the list, and a null list yields zero rows. getView inflates a
 * fresh general_list row for each position and fills it through a ViewHold.
 */
package com.cyvoza.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravo.android.app.R;
import com.cyvoza.entity.BasicListData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BasicAdapter extends BaseAdapter {
	/**
	 * May be null; getCount then reports zero, but getItem and getView index it directly.
	 */
	private List<BasicListData> lstItems;
	Context mContext;
	/**
	 * Shown unchanged in the read_flag image of every row.
	 */
	Drawable mDrawable;

	public BasicAdapter(Context mContext, List<BasicListData> lstItems,
			Drawable mDrawable) {
		super();
		this.lstItems = lstItems;
		this.mContext = mContext;
		this.mDrawable = mDrawable;
	}

	@Override
	public int getCount() {
		return null == lstItems ? 0 : lstItems.size();
	}

	@Override
	public Object getItem(int position) {
		return lstItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHold mViewHold = new ViewHold();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.general_list, null);

		mViewHold.news_title = (TextView) view
				.findViewById(R.id.general_title);
		mViewHold.news_time = (TextView) view.findViewById(R.id.general_time);
		mViewHold.read_flag = (ImageView) view.findViewById(R.id.read_flag);

		mViewHold.news_title.setText(lstItems.get(position).getTitle());
		// The update date goes through displayDate, so it must be non-null for Calendar.setTime.
		mViewHold.news_time.setText(displayDate(lstItems.get(position)
				.getUpdate_date()));
		mViewHold.read_flag.setImageDrawable(mDrawable);

		return view;
	}

	/**
	 * Judgment is today's information
	 * 
	 * @param mDate
	 *            , News Date
	 * @return boolean
	 */
	private boolean isTodayInformation(Date mDate) {
		// Formatting both dates as yyyy-MM-dd drops the time of day, so any two moments on the
		// same calendar day compare equal.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String nowDateString;
		String newsDateString;
		Date todayDate = new Date();
		nowDateString = dateFormat.format(todayDate);
		newsDateString = dateFormat.format(mDate);
		return nowDateString.equals(newsDateString);
	}

	/**
	 * 針對Date型態抓取年月日並拼湊回字串
	 * 
	 * @param date
	 * @return String
	 */
	private String displayDate(Date date) {
		String time = null;
		int year;
		int month;
		int day;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so January is 0 and needs the +1. Fields are not
		// zero-padded, so month index 2 and day 5 yield year-3-5.
		month = cal.get(Calendar.MONTH) + 1;
		day = cal.get(Calendar.DAY_OF_MONTH);
		time = year + "-" + month + "-" + day;
		return time;
	}

	class ViewHold {
		TextView news_title;
		TextView news_time;
		ImageView read_flag;
	}

}
