/*
 * Renders a list of FundData as rows with name, net value, change rate to four decimals and date.
 * Each row also gets a rise or fall icon, an interest icon for distribution type "2", and a type
 * header where the type name changes from the previous row. Each getView call inflates a new
 * fund_list row, binds it through a ViewHold, and reads the current item plus the previous one for
 * the header check. A null list gives zero rows.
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

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyFundAdapter extends BaseAdapter {
	private List<FundData> lstItems;
	Context mContext;

	public MyFundAdapter(Context mContext, List<FundData> lstItems) {
		super();
		this.lstItems = lstItems;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows; getItem and getView do not guard against it.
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

		mViewHold.fund_name.setText(String.valueOf(lstItems.get(position)
				.getFundAlias1Share()));
		// The pattern always gives four decimals and at least one integer digit, so 0.5 becomes
		// 0.5000 and -1.23456 becomes -1.2346 before the percent sign is added.
		DecimalFormat fnum = new DecimalFormat("##0.0000");
		String PnavRate = fnum.format(lstItems.get(position).getPnavRate())
				+ "%";
		mViewHold.rateNumber.setText(PnavRate);
		mViewHold.pNav.setText(String.valueOf(lstItems.get(position).getPnav()));
		mViewHold.fundDate
				.setText(displayDate(lstItems.get(position).getDdate()));
		// A rate of exactly zero falls into the else branch and gets the fall icon.
		if (lstItems.get(position).getPnavRate() > 0) {
			mViewHold.rate.setImageResource(R.drawable.rise);
		} else {
			mViewHold.rate.setImageResource(R.drawable.fall);
		}
		// Any value other than "2" leaves the interest icon at its layout default, and a null type
		// would throw on equals.
		if (lstItems.get(position).getIntDistributionType().equals("2")) {
			mViewHold.interest_pic.setVisibility(View.VISIBLE);
		}
		// show the type header on the first row and wherever the fund type changes
		if (position != 0
				&& !lstItems.get(position).getFundTypeSymbolName()
						.equals(lstItems.get(position - 1).getFundTypeSymbolName())) {
			// Type names are compared only with the previous row, so a type that reappears after a
			// different one gets a second header.
			mViewHold.title_group.setVisibility(View.VISIBLE);
			mViewHold.title_type_text.setText(lstItems.get(position)
					.getFundTypeSymbolName());
		} else if (position == 0) {
			mViewHold.title_group.setVisibility(View.VISIBLE);
			mViewHold.title_type_text.setText(lstItems.get(position)
					.getFundTypeSymbolName());
		}
		return view;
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
		// Calendar.MONTH is zero-based, hence the +1. Values are not padded, giving strings such
		// as year-7-4.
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
