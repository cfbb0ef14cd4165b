/*
 * Renders a list of FundData as rows showing name, net value, change rate and date, with a rise or
 * fall icon and text colour for the rate. A name gets an off-shelf suffix once today's date
 * reaches the fund's off-shelf date. Rate precision follows each fund's digit count, and a type
 * header opens each run of equal type names. Each getView call inflates a new fund_list row and
 * reads the item at its position, plus the previous item for the header.
 */
package com.cyvoza.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorravo.android.app.R;
import com.cyvoza.entity.FundData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FundListAdapter extends BaseAdapter {
	/**
	 * May be null; getCount then reports zero, but the other methods index it directly.
	 */
	private List<FundData> lstItems;
	Context mContext;

	public FundListAdapter(Context mContext, List<FundData> lstItems) {
		super();
		this.lstItems = lstItems;
		this.mContext = mContext;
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

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHold mViewHold = new ViewHold();
		View view = LayoutInflater.from(mContext).inflate(R.layout.fund_list,
				null);
		mViewHold.fund_name = (TextView) view.findViewById(R.id.fund_name);
		mViewHold.fundDate = (TextView) view.findViewById(R.id.fund_date);
		mViewHold.pNav = (TextView) view.findViewById(R.id.pnav);
		mViewHold.rateNumber = (TextView) view.findViewById(R.id.rate_number);
		mViewHold.rate = (ImageView) view.findViewById(R.id.rate);
		mViewHold.interest_pic = (ImageView) view
				.findViewById(R.id.interest_pic);
		mViewHold.title_group = (RelativeLayout) view
				.findViewById(R.id.title_type_bar);
		mViewHold.title_type_text = (TextView) view
				.findViewById(R.id.title_type_text);

		Date date = Calendar.getInstance().getTime();
		// yyyyMMdd strings sort the same way as the dates they encode, which lets the off-shelf
		// test below use plain string comparison.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String strDate = dateFormat.format(date);
		// From the off-shelf date onward the name gets a second line. getOffShelfDate must return
		// a non-null yyyyMMdd string.
		// Funds read back from FundNavigationDB carry no off-shelf date or digit count ("").
		String offShelf = lstItems.get(position).getOffShelfDate(), digit = lstItems.get(position).getPnavDigit();
		// An empty off-shelf date skips the comparison, so such funds keep a one-line name.
		if (!offShelf.isEmpty() && strDate.compareTo(offShelf) >= 0) {
			// off-shelf fund
			mViewHold.fund_name.setText(lstItems.get(position)
					.getFundAlias1Share()
					+ "\r\n(下架基金)");
		} else {
			mViewHold.fund_name.setText(String.valueOf(lstItems.get(position)
					.getFundAlias1Share()));
		}

		// With digit "2" the pattern is %.2f, so a rate of 1.2345 shows as 1.23%. An empty digit
		// falls back to four places, giving 1.2345%. A non-empty digit must be a non-negative
		// integer string for the pattern to be valid.
		String PnavRate = (String
				.format(
						("%." + (digit.isEmpty() ? "4" : digit) + "f"),
						lstItems.get(position).getPnavRate()))
				+ "%";
		mViewHold.rateNumber.setText(PnavRate);
		mViewHold.pNav.setText(String.valueOf(lstItems.get(position).getPnav()));
		mViewHold.fundDate
				.setText(displayDate(lstItems.get(position).getDdate()));
		// A rate of exactly zero matches neither branch, so the row keeps the layout's default
		// icon and text colour.
		if (lstItems.get(position).getPnavRate() > 0) {
			mViewHold.rate.setImageResource(R.drawable.rise);
			mViewHold.rateNumber.setTextColor(0xFFFF6347);
		} else if (lstItems.get(position).getPnavRate() < 0) {
			mViewHold.rate.setImageResource(R.drawable.fall);
			mViewHold.rateNumber.setTextColor(0xFF32CD32);
		}
		// Only type "2" shows the interest icon; any other value leaves the layout's default
		// visibility, and a null type would throw on equals.
		if (lstItems.get(position).getIntDistributionType().equals("2")) {
			mViewHold.interest_pic.setVisibility(View.VISIBLE);
		}
		// show the type header on the first row and wherever the fund type changes
		if (position != 0
				&& !lstItems.get(position).getFundTypeSymbolName()
						.equals(lstItems.get(position - 1).getFundTypeSymbolName())) {
			mViewHold.title_group.setVisibility(View.VISIBLE);
			mViewHold.title_type_text.setText(lstItems.get(position)
					.getFundTypeSymbolName());
		} else if (position == 0) {
			// Rows are compared only with their predecessor, so if equal type names are not
			// adjacent, each run gets its own header.
			mViewHold.title_group.setVisibility(View.VISIBLE);
			mViewHold.title_type_text.setText(lstItems.get(position)
					.getFundTypeSymbolName());
		}
		return view;
	}

	/**
	 * 將日期依指定格式轉換為字串
	 * 
	 * @param date
	 * @param format
	 * @return String
	 */
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("unused")
	private String DateTimeConvertToString(Date date, String format) {
		// Builds a new SimpleDateFormat per call with the default locale, so any pattern
		// SimpleDateFormat accepts can be passed in.
		DateFormat df = new SimpleDateFormat(format);
		String sdt = df.format(date);
		return sdt;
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
		// Calendar.MONTH starts at zero, hence the +1. There is no zero padding, so month index 10
		// and day 3 give year-11-3.
		month = cal.get(Calendar.MONTH) + 1;
		day = cal.get(Calendar.DAY_OF_MONTH);
		time = year + "-" + month + "-" + day;
		return time;
	}

	class ViewHold {
		ImageView interest_pic;
		ImageView rate;
		TextView fund_name;
		TextView fundDate;
		TextView pNav;
		TextView rateNumber;
		RelativeLayout title_group;
		TextView title_type_text;
	}

}
