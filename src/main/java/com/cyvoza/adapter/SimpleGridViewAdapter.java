/*
 * Supplies grid cells from parallel label and icon-resource arrays. Each icon is limited to a
 * fraction of the grid's current size, and the label size is picked by screen size class.
 */
package com.cyvoza.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravo.android.app.R;

public class SimpleGridViewAdapter extends BaseAdapter {
	private Context mContext;
	String[] icon_name;
	int[] icon_image;

	public SimpleGridViewAdapter(Context c, String[] mIcon_name,
			int[] mIcon_image) {
		mContext = c;
		icon_name = mIcon_name;
		icon_image = mIcon_image;
	}

	public int getCount() {
		// The icon array sets the count, so the name array must be at least as long or getView
		// fails on the missing index.
		return icon_image.length;
	}

	public Object getItem(int position) {
		// Returns the position itself rather than an array element.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.main_grid_component, null);
		ImageView grid_componet_imageView = (ImageView) view
				.findViewById(R.id.grid_componet_imageView);
		grid_componet_imageView.setImageResource(icon_image[position]);
		TextView icon_name_string = (TextView) view
				.findViewById(R.id.grid_textView);
		icon_name_string.setText(icon_name[position]);
		// Dividing by 4.2 caps the icon, so an 840-pixel-tall grid allows at most 200 pixels. A
		// grid not yet measured reports zero and gives a zero cap.
		grid_componet_imageView.setMaxHeight((int) (parent.getHeight() / 4.2));
		grid_componet_imageView.setMaxWidth((int) (parent.getWidth() / 4.2));
		// Large and extra-large screens get a label size of 25, smaller ones 15, in setTextSize's
		// default scaled-pixel unit.
		if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			icon_name_string.setTextSize(25);
		} else {
			icon_name_string.setTextSize(15);
		}
		return view;
	}

}
