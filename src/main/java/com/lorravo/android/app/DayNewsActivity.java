/*
 * Lists items fetched by DownloadBasicList with argument "6" in a pull-to-refresh ZrcListView,
 * keeping each item's read flag in a ReadFlagDB named "DayNewsActivity". Each download result is
 * merged into that store, and rows whose titles no longer appear are deleted. The list and the
 * adapter are then rebuilt from the store, and a failed download shows the stored rows instead.
 * Tapping an item marks it read, rebuilds the adapter and opens BasicContentActivity with the
 * item's uri and update time. refreshList decides whether a pull only redraws or starts a new
 * download.
 */
package com.lorravo.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvoza.adapter.BasicAdapter;
import com.cyvoza.data_handle.DB_Handle;
import com.cyvoza.database.ReadFlagDB;
import com.cyvoza.download.DownloadBasicList;
import com.cyvoza.entity.BasicListData;
import com.cyvoza.interface_classes.BasicListDownloadState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class DayNewsActivity extends BaseActivity implements BasicListDownloadState,View.OnClickListener
{
    ZrcListView listView;
    Handler handler;
    List<BasicListData> lstItems;
    BasicAdapter adapter;
    DB_Handle db_handle;
    ReadFlagDB mReadFlagDB,mReadFlagDB2;
    DownloadBasicList mDownloadBasicList;
    /**
     * setAdapter clears it and each completed pull sets it. Trace: the first pull after a load
     * only redraws and sets it true; the next pull downloads, and the setAdapter that follows
     * clears it again.
     */
    boolean refreshList = false;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.day_news_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        title_init();
        db_handle = new DB_Handle();
        mReadFlagDB = new ReadFlagDB(this,"DayNewsActivity");
        lstItems = new ArrayList<BasicListData>();
        listView = (ZrcListView) findViewById(R.id.day_news_listView);
        handler = new Handler();
        
        // 设置下拉刷新的样式（可选）
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        // 设置列表项出现动画（可选）
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // 下拉刷新事件回调（可选）
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener()
        {
            @Override
            public void onStart()
            {
                refresh();
            }
        });

        // 加载更多事件回调（可选）
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener()
        {
            @Override
            public void onStart()
            {
                loadMore();
            }
        });
	    listView.setDivider(null);
	    // The first download starts at creation; its result reaches basicListDownloadDone or
	    // basicListDownloadFail.
	    mDownloadBasicList = new DownloadBasicList(this, "6");	
		mDownloadBasicList.startDownload();
	
	    ListOnItemClickListener mListOnItemClickListener = new ListOnItemClickListener();
	    listView.setOnItemClickListener(mListOnItemClickListener);
	
    }

    private void refresh()
    {
        // Runs after one second. adapter is null until the first download callback, so the notify
        // call's exception is caught in that case.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
            	if(refreshList == true)
            	mDownloadBasicList.startDownload();
            	try
            	{
            		adapter.notifyDataSetChanged();
            	}catch(Exception e){}
                listView.setRefreshSuccess(getResources().getString(R.string.refresh));
            	// Starts the load-more footer right after a refresh. loadMore only stops it a
            	// second later and fetches nothing.
            	listView.startLoadMore();
            	refreshList = true;
            }
        }, 1000);
    }

    private void loadMore()
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
              	listView.stopLoadMore();
            }
        }, 1000);
    }

    private void title_init()
    {
    	ImageButton leftTitleButton = (ImageButton)findViewById(R.id.header_left_btn);  		
    	leftTitleButton.setImageResource(R.drawable.button_back_page);

    	TextView textView = (TextView)findViewById(R.id.header_text);
    	textView.setText(R.string.daynews);
    	leftTitleButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) 
    {
    	switch(v.getId())
    	{
    	case R.id.header_left_btn:
    		super.onBackPressed();
    		break;
    	}
    }
    @Override
    public void basicListDownloadDone(List<BasicListData> lstItems)
    {
        // Rows are written to the database, the rows gone from the download deleted, and the rest
        // read back, so the list carries stored read flags rather than the raw download.
        db_handle.refreshBasicListDB(mReadFlagDB, lstItems);
        // Compares the download with the rows stored before any deletion. The list is then read
        // again so it reflects the deletions.
        deleteOldData(lstItems,db_handle.getOffLineDBData(mReadFlagDB));
        this.lstItems = db_handle.getOffLineDBData(mReadFlagDB);
        setAdapter();
    }	
    /**
     * 判斷SQLITE資料與當前資料是否一致
     * 比需SQLITE資料較舊時,刪除資料	 
     */
    private void deleteOldData(List<BasicListData> newLstItems,List<BasicListData> oldLstItems)
    {
    	boolean isDelete = false;
    	// Rows match by title only. Example: stored {A, B} and downloaded {B, C}: A finds no match
    	// and is deleted, B is kept, and C was already written by refreshBasicListDB. An empty
    	// download leaves isDelete true for every row, so all rows are deleted.
    	for(BasicListData oldLstItems_ : oldLstItems)
    	{
    		isDelete = true;
    		for(BasicListData newLstItems_ : newLstItems)
    		{
    			String oldTitle = oldLstItems_.getTitle();
    			String newTitle = newLstItems_.getTitle();
    			if(oldTitle.equals(newTitle))
    			{
    				isDelete = false;
    				break;
    			}
    			else
    				isDelete = true;
    		}	
    		if(isDelete == true)
    		{
				// The store is opened and closed around each single delete.
				mReadFlagDB.open();
				mReadFlagDB.delete(oldLstItems_.getTitle());
				mReadFlagDB.close();
    		}
    	}
    }
    
    
    
    @Override
    public void basicListDownloadFail() {
    	lstItems = db_handle.getOffLineDBData(mReadFlagDB);
    	setAdapter();
    }
    private void setAdapter()
    {
        // The adapter gets its own fresh read of the store, while item clicks index into lstItems,
        // which is a separate read.
        adapter = new BasicAdapter(this, db_handle.getOffLineDBData(mReadFlagDB),null); 
    	// The adapter is attached on the UI thread, where view changes must be made.
    	runOnUiThread(new Runnable() {
		    public void run() {
		    	refreshList = false;
		        listView.setAdapter(adapter);
		        listView.refresh(); 
		    }
		});    	 
    }
    class ListOnItemClickListener implements ZrcListView.OnItemClickListener
    {
        @Override
        public void onItemClick(ZrcListView parent, View view, int position, long id)
        {    	   
        	   BasicListData mBasicListData = lstItems.get(position);
        	   Intent mIntent = new Intent(DayNewsActivity.this,BasicContentActivity.class);
               // This pattern produces the updateDate extra that BasicContentActivity folds into a
               // PDF's saved file name.
               SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
               String updateDate = sdf.format(mBasicListData.getUpdate_date());
               Bundle mBundle = new Bundle();
          	   mBundle.putString("uri", mBasicListData.getUri());
          	   mBundle.putString("updateDate", updateDate);
          	   mBundle.putString("title", getResources().getString(R.string.daynews));
           
          	   mIntent.putExtras(mBundle);

          	   mReadFlagDB.open();
          	   // Marks the item read with the flag "true" and the short date from displayDate.
          	   mReadFlagDB.update(mBasicListData.getTitle(),displayDate(mBasicListData.getUpdate_date()),mBasicListData.getUri(),"true");
               mReadFlagDB.close();
               // Rebuilt before leaving so the read state shows on return; this also clears
               // refreshList.
               setAdapter();
               DayNewsActivity.this.startActivity(mIntent);
        }
    }
    private String displayDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH starts at 0, hence the +1. No field is zero-padded, so month index 2 and
        // day 5 give forms like Y-3-5.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        String time = year+"-"+month+"-"+day;

        return time;
     }
}
