/*
 * A background thread that, every 2.5 seconds until interrupted, posts a task to the UI thread.
 * The task picks a random entry of lstItems and shows its title text in textNews. currentNews
 * holds the last picked index, written on the UI thread and read by getCurrentNews.
 */
package com.cyvoza.data_handle;

import android.app.Activity;
import android.widget.TextView;

import com.cyvoza.entity.TitleNewsData;

import java.util.List;

public class NewsWordChange extends Thread{  //新聞文字異動
	
	Activity mActivity;
	TextView textNews;
	List<TitleNewsData> lstItems;
	int currentNews;
	
	public NewsWordChange(Activity mActivity,TextView textNews,List<TitleNewsData> lstItems){
		this.mActivity = mActivity;
		this.textNews = textNews;
		this.lstItems = lstItems;
	}
	
	public int getCurrentNews(){
		return currentNews;
	}

	@Override
	public void run(){
		try {
			while(!isInterrupted()){
				Thread.sleep(2500);  //跑馬燈每次停留時間
				
				mActivity.runOnUiThread(new Runnable(){
					@Override
					public void run(){						
						if(lstItems != null && !lstItems.isEmpty()){
							// Math.random() is below 1, so the index stays within 0 to size-1,
							// e.g. size 4 and 0.9 give 3.
							currentNews = (int)(Math.random()*lstItems.size()); 
					    	textNews.setText(lstItems.get(currentNews).getTitleNewsWord());					    						
						}											
					}
				});
			}
		} catch (InterruptedException e) { 
			// 中斷時結束執行緒
		}
	}
}
