/*
 * Lists three fixed ETF market entries. Each row shows a title from title_list with the icon at
 * the same index in icon_image.
 */
package com.cyvoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravo.android.app.R;

public class ETFListAdapter extends BaseAdapter {
	private String[] title_list = { "陸股ETF", "日股ETF", "台股ETF" };
	/**
	 * Parallel to title_list; the two arrays must keep the same length and order.
	 */
	int[] icon_image = { R.drawable.sse_etf, R.drawable.japan_etf,
			R.drawable.tw_etf };
	Context mContext;
	ImageView mImageView;
	TextView textView;

	public ETFListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// title_list is set at construction, so this reports three.
		return null == title_list ? 0 : title_list.length;
	}

	@Override
	public Object getItem(int position) {
		return title_list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.instant_estimate_net_list_contant, null);
		// textView and mImageView are fields overwritten on every call, so they point at the most
		// recently built row.
		textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(title_list[position]);
		mImageView = (ImageView) view.findViewById(R.id.imageView);
		mImageView.setImageResource(icon_image[position]);
		return view;
	}

}
