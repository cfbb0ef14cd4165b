package com.cyvoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorravo.android.app.R;
import com.cyvoza.entity.BasicListData;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Groups are the date headers; each group's children are the rows stored under that header.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<String> listDataHeader;
	private HashMap<String, List<BasicListData>> listDataChild;

	public ExpandableListAdapter(Context mContext, List<String> listDataHeader,
			HashMap<String, List<BasicListData>> listDataChild) {
		this.mContext = mContext;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listDataChild;
	}

	@Override
	public int getGroupCount() {
		return listDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return listDataChild.get(listDataHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				android.R.layout.simple_expandable_list_item_1, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(listDataHeader.get(groupPosition));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		BasicListData mBasicListData = (BasicListData) getChild(groupPosition, childPosition);
		View view = LayoutInflater.from(mContext).inflate(R.layout.general_list, null);
		((TextView) view.findViewById(R.id.general_title)).setText(mBasicListData.getTitle());
		((TextView) view.findViewById(R.id.general_time)).setText(displayDate(mBasicListData.getUpdate_date()));
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 月份從0開始, 不補零, 例如 2024-3-5
	private String displayDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
	}
}
