/*
 * Shows a downloaded list in a pull-to-refresh ZrcListView and opens PDF entries in a web view.
 * onCreateView styles the header and footer, registers the refresh and load-more callbacks, starts
 * a DownloadBasicList with "10", and installs the click listener. A finished download builds a
 * BasicAdapter over the items and, on the UI thread, sets it and calls the list's refresh. The
 * refreshList flag ties these together: setAdapter clears it so the next refresh run skips
 * downloading, and each refresh run sets it so a later pull fetches again.
 */
package com.cyvoza.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorravo.android.app.R;
import com.lorravo.android.app.WebviewActivity;
import com.cyvoza.adapter.BasicAdapter;
import com.cyvoza.download.DownloadBasicList;
import com.cyvoza.entity.BasicListData;
import com.cyvoza.interface_classes.BasicListDownloadState;

import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class InvestmentCollectionFragment extends Fragment implements BasicListDownloadState {

    BasicAdapter adapter;
    Context mContext;
    Handler handler;
    DownloadBasicList mDownloadBasicList;
    List<BasicListData> lstItems;
    ZrcListView listView;
    boolean refreshList = false;

    public InvestmentCollectionFragment() {

    }

    /**
     * mContext is set only by this constructor. Fragments recreated through the no-argument one
     * have it null, so item clicks use the fragment's activity instead.
     */
    @SuppressLint("ValidFragment")
    public InvestmentCollectionFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.investment_collection_fragment, container, false);

        listView = (ZrcListView) view.findViewById(R.id.video_ListView);

        // Created in onCreateView on the main thread, so the delayed runnables below run on that
        // thread and may touch the views.
        handler = new Handler();

        // 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        SimpleHeader header = new SimpleHeader(getActivity());
        // Colors are ARGB ints; the 0xff alpha makes them fully opaque.
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        // 设置列表项出现动画（可选）
        listView.setItemAnimForTopIn(zrc.widget.R.anim.topitem_in);
        listView.setItemAnimForBottomIn(zrc.widget.R.anim.bottomitem_in);

        // 下拉刷新事件回调（可选）
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });

        // 加载更多事件回调（可选）
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });

        listView.setDivider(null);


        mDownloadBasicList = new DownloadBasicList(this, "10");
        mDownloadBasicList.startDownload();

        ListOnItemClickListener mListOnItemClickListener = new ListOnItemClickListener();
        listView.setOnItemClickListener(mListOnItemClickListener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // custom method

    private void refresh() {
        // After one second: downloads again only if refreshList is set, redraws the current
        // adapter, ends the refresh animation and starts load-more.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshList)
                    mDownloadBasicList.startDownload();
                // adapter is null until the first download finishes; the empty catch lets an
                // earlier refresh still end its animation instead of crashing.
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
                listView.setRefreshSuccess("");
                listView.startLoadMore();
                // Set after the check, so a run that follows setAdapter only finishes the
                // animation while the next pull fetches new data.
                refreshList = true;
            }
        }, 1000); // 1s
    }

    /**
     * Loads no extra items; it only closes the footer's loading state after one second.
     */
    private void loadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.stopLoadMore();
            }
        }, 1000); // 1s
    }

    @Override
    public void basicListDownloadDone(List<BasicListData> list) {
        lstItems = list;
        setAdapter();
    }

    /**
     * A failed download leaves lstItems, the adapter and the list unchanged.
     */
    @Override
    public void basicListDownloadFail() {
    }

    private void setAdapter() {
        // A download may end after the fragment has left its activity: nothing to show then.
        final Activity activity = getActivity();
        if (activity == null)
            return;
        // Resources.getDrawable(int) works on every API level; Context.getDrawable(int) needs 21.
        adapter = new BasicAdapter(activity, lstItems, activity.getResources().getDrawable(R.drawable.investment_strategy_list_icon));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Cleared before listView.refresh() so a refresh started by this call does not
                // download again and come back here.
                refreshList = false;
                listView.setAdapter(adapter);
                listView.refresh();
            }
        });
    }

    // custom class

    class ListOnItemClickListener implements ZrcListView.OnItemClickListener {

        @Override
        public void onItemClick(ZrcListView parent, View view, int position, long id) {

            // The click position is used directly as the index into lstItems.
            BasicListData mBasicListData = lstItems.get(position);
            // Rebuilds the adapter and restarts the list refresh before the clicked item is
            // handled.
            setAdapter();
            // Only URIs containing ".pdf" open anything; clicks on other items have no further
            // effect.
            if (mBasicListData.getUri().contains(".pdf")) {
                // Google Docs' gview viewer renders the PDF inside WebviewActivity; the item URI
                // is appended as given, without URL encoding.
                String url = "http://docs.google.com/gview?embedded=true&url=" + mBasicListData.getUri();
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                intent.setClass(getActivity(), WebviewActivity.class);
                mBundle.putString("URL", url);
                mBundle.putString("title", getResources().getString(R.string.investment_treasury));
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        }
    }

}
