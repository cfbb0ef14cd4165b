/*
 * Shows a downloaded list in an expandable list grouped by day, and opens a detail screen for a
 * tapped entry. onCreateView creates an empty header list and a header-to-items map, then starts a
 * DownloadBasicList with "6" and this fragment as its callback. When the download is done, the
 * items are grouped into those two collections and an adapter wrapping them is set on the UI
 * thread. On failure the adapter is set over whatever the collections already hold. A child click
 * finds its item through the header at the group position.
 */
package com.cyvoza.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lorravo.android.app.BasicContentActivity;
import com.lorravo.android.app.R;
import com.cyvoza.adapter.ExpandableListAdapter;
import com.cyvoza.download.DownloadBasicList;
import com.cyvoza.entity.BasicListData;
import com.cyvoza.interface_classes.BasicListDownloadState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DayNewsFragment extends Fragment implements BasicListDownloadState {



    Context mContext;

    DownloadBasicList mDownloadBasicList;
    List<BasicListData> lstItems;
    HashMap<String, List<BasicListData>> listDataChild;
    List<String> listDataHeader;
    ExpandableListView listView;
    ExpandableListAdapter mExpandableListAdapter;

    public DayNewsFragment() {

    }

    /**
     * Android recreates fragments through the no-argument constructor, so mContext is null for a
     * recreated instance; the annotation only silences the lint warning.
     */
    @SuppressLint("ValidFragment")
    public DayNewsFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.day_news_fragment, container, false);

        listView = (ExpandableListView) view.findViewById(R.id.day_news_listView);

        // These must exist before the download starts: prepareList adds to them and setAdapter
        // wraps them, even on the failure path where nothing was added.
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        mDownloadBasicList = new DownloadBasicList(this, "6");
        mDownloadBasicList.startDownload();

       listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
           @Override
           public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
               // Looks the item up by header text, so every entry in listDataHeader needs a
               // matching key in listDataChild.
               BasicListData mBasicListData = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
               Intent mIntent = new Intent(getActivity(), BasicContentActivity.class);
               // The update date is passed as text in yyyy-MM-dd HH:mm:ss form, using the device's
               // default time zone.
               SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
               String updateDate = sdf.format(mBasicListData.getUpdate_date());
               Bundle mBundle = new Bundle();
               mBundle.putString("uri", mBasicListData.getUri());
               mBundle.putString("updateDate", updateDate);
               mBundle.putString("title", getActivity().getResources().getString(R.string.daynews));
               mIntent.putExtras(mBundle);
               getActivity().startActivity(mIntent);
               // Returning false reports the click as not consumed.
               return false;
           }
       });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void basicListDownloadDone(List<BasicListData> list) {

        lstItems = list;
        // prepareList has to run before setAdapter so the new adapter receives filled collections.
        prepareList();
        setAdapter();

    }

    // Groups the items under one header per update date
    private void prepareList() {

        // A header starts only when an item's day differs from the previous item's, so items of
        // one day must be adjacent; the inner loop then collects every later item of that day. For
        // days D1, D1, D2 this gives headers D1 and D2 with two and one items.
        String title= "";
        int titleNumber = 0;
        for(int i = 0; i < lstItems.size(); i++){
            if(!title.equals(displayDate(lstItems.get(i).getUpdate_date())))
            {
                title = displayDate(lstItems.get(i).getUpdate_date());
                listDataHeader.add(title);
                List<BasicListData> childItem = new ArrayList<BasicListData>();
                for(int j = i; j < lstItems.size(); j++){
                    if(title.equals(displayDate(lstItems.get(j).getUpdate_date())))
                    {
                        childItem.add(lstItems.get(j));
                    }
                }
                // titleNumber counts the headers this loop has added, so when the lists started
                // empty it indexes the header just added, which equals title.
                listDataChild.put(listDataHeader.get(titleNumber), childItem);
                titleNumber ++;
            }
        }
    }

    @Override
    public void basicListDownloadFail() {
        // The adapter is attached even on failure, showing whatever headers exist, none for a
        // freshly created view.
        setAdapter();
    }

    private void setAdapter() {
        // A download may end after the fragment has left its activity: nothing to show then.
        final Activity activity = getActivity();
        if (activity == null)
            return;
        mExpandableListAdapter = new ExpandableListAdapter(activity, listDataHeader, listDataChild);

        // ListView.setAdapter must run on the UI thread; runOnUiThread posts it there, or runs it
        // at once if already on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.setAdapter(mExpandableListAdapter);
            }
        });
    }

    /**
     * Builds the grouping key as year-month-day in the default time zone without zero padding;
     * Calendar.MONTH is zero-based, so month index 2 and day 5 become "<year>-3-5".
     */
    private String displayDate(Date date){

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);

        String time = year + "-" + month + "-" + day;

        return time;
    }
}
