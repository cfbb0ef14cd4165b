package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/** Stand-in for zrc's ZrcListView: a ListView with pull-to-refresh at the top and load-more at the end. */
public class ZrcListView extends ListView {
    static final String PULL = "下拉刷新", RELEASE = "放開刷新", REFRESHING = "更新中...", LOADING = "載入中...";

    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    private SimpleHeader header;
    private SimpleFooter footer;
    private OnStartListener refreshListener, loadMoreListener;
    private boolean refreshing, loadMoreOn, loading, pulling;
    private float downY;
    private int lastFirst = -1, lastTotal = -1;

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (first + visible >= total && total > getHeaderViewsCount() + getFooterViewsCount()
                        && (first != lastFirst || total != lastTotal)) startLoadMoreAtEnd(first, total);
            }
        });
    }

    public void setHeadable(SimpleHeader header) {
        this.header = header;
        addHeaderView(header, null, false);
    }

    public void setFootable(SimpleFooter footer) {
        this.footer = footer;
        addFooterView(footer, null, false);
    }

    /** Rows appear without animation here. */
    public void setItemAnimForTopIn(int animRes) {
    }

    /**
     * Ignores animRes as well, so rows entering from the bottom get no animation here, unlike zrc,
     * which plays the given animation on them.
     */
    public void setItemAnimForBottomIn(int animRes) {
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        loadMoreListener = listener;
    }

    /** Positions given to the listener are the adapter's (header rows not counted). */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int i = position - getHeaderViewsCount();
                if (i >= 0 && i < getCount() - getHeaderViewsCount() - getFooterViewsCount())
                    listener.onItemClick(ZrcListView.this, view, i, id);
            }
        });
    }

    /** Shows the refreshing state and calls the refresh listener, unless a refresh is running. */
    public void refresh() {
        if (refreshing) return;
        refreshing = true;
        pulling = false;
        if (header != null) header.show(REFRESHING, true);
        if (refreshListener != null) refreshListener.onStart();
    }

    public void setRefreshSuccess(String msg) {
        refreshing = false;
        if (header != null) header.show(msg, false);
    }

    public void startLoadMore() {
        loadMoreOn = true;
    }

    public void stopLoadMore() {
        loading = false;
        if (footer != null) footer.show("", false);
    }

    private void startLoadMoreAtEnd(int first, int total) {
        if (!loadMoreOn || loading || loadMoreListener == null) return;
        lastFirst = first;
        lastTotal = total;
        loading = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (footer != null) footer.show(LOADING, true);
                loadMoreListener.onStart();
            }
        });
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    private float pullDistance(MotionEvent ev) {
        return (ev.getY() - downY) / getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) trackPull(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackPull(ev);
        return super.onTouchEvent(ev);
    }

    /** A downward pull of 60dp from the top of the list, released, starts a refresh. */
    private void trackPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            pulling = header != null && !refreshing && atTop();
            break;
        case MotionEvent.ACTION_MOVE:
            if (pulling && pullDistance(ev) > 0) header.show(pullDistance(ev) >= 60 ? RELEASE : PULL, false);
            break;
        case MotionEvent.ACTION_UP:
            if (pulling && pullDistance(ev) >= 60) refresh();
            else if (pulling) header.show(PULL, false);
            pulling = false;
            break;
        case MotionEvent.ACTION_CANCEL:
            pulling = false;
            break;
        }
    }
}
