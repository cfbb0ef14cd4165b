/*
 * Copies fund and news-list entities into three local tables and reads them back. Each write
 * method opens its table, writes every list item and closes the table. Dates are stored as
 * year-month-day text from displayDate, and the NAV rate as four-decimal text ending in "%". Each
 * read method opens its table and walks the cursor from getAll. It parses dates with yyyy-MM-dd
 * and strips "%" before parsing the rate, then closes the cursor and the table. The news list is
 * returned newest first.
 */
package com.cyvoza.data_handle;

import android.database.Cursor;

import com.cyvoza.database.FundNavigationDB;
import com.cyvoza.database.MyFavoriteDB;
import com.cyvoza.database.ReadFlagDB;
import com.cyvoza.entity.BasicListData;
import com.cyvoza.entity.FundData;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DB_Handle {
	
		
	/**
	 * The row key is fundId and shareId joined, e.g. "A01" + "B" gives "A01B". Each fund is passed
	 * to replace and then to update with identical values.
	 */
	public void refreshFundNavigationDB(FundNavigationDB mFundNavigationDB,List<FundData> lstItems ){
		
		mFundNavigationDB.open();
		
		for(int i = 0 ; i < lstItems.size() ; i++){
		
			FundData mFundData = lstItems.get(i);
			
			
			// The pattern keeps at least one integer digit and exactly four decimals, e.g. 0.5
			// becomes "0.5000" and then "0.5000%" after the suffix.
			DecimalFormat fnum = new DecimalFormat("##0.0000");
			String pNavRate = fnum.format(mFundData.getPnavRate())+"%";
			
			mFundNavigationDB.replace(mFundData.getFundId() + mFundData.getShareId(),
                    "",
                    mFundData.getFundAlias1Share(),
                    displayDate(mFundData.getDdate()),
                    String.valueOf(mFundData.getPnav()),
                    pNavRate,
                    mFundData.getIntDistributionType(),
                    mFundData.getFundTypeSymbolName());
			
			mFundNavigationDB.update(mFundData.getFundId() + mFundData.getShareId(),
                 "",
                 mFundData.getFundAlias1Share(),
                 displayDate(mFundData.getDdate()),
                 String.valueOf(mFundData.getPnav()),
                 pNavRate,
                 mFundData.getIntDistributionType(),
                 mFundData.getFundTypeSymbolName());

		}
		
		mFundNavigationDB.close();

	}
	
	/**
	 * Each item is written with read flag "false" as text, which getOffLineDBData(ReadFlagDB)
	 * later reads back from column 3.
	 */
	public void refreshBasicListDB(ReadFlagDB mReadFlagDB,List<BasicListData> lstItems ){
		
		mReadFlagDB.open();
		
		for(int i = 0 ; i < lstItems.size() ; i++){
		
			BasicListData mBasicListData = lstItems.get(i);
			
			mReadFlagDB.append(mBasicListData.getTitle(),
					   displayDate(mBasicListData.getUpdate_date()),
					   mBasicListData.getUri(),
					   "false");
		}
		
		mReadFlagDB.close();

	}
	
	/**
	 * Only update is called here, with the same key and values that refreshFundNavigationDB
	 * builds, and never replace.
	 */
	public void refreshMyFavoriteDB(MyFavoriteDB mMyFavoriteDB,List<FundData> lstItems){
		
		mMyFavoriteDB.open();
		
		for(int i = 0 ; i < lstItems.size() ; i++){
		
			FundData mFundData = lstItems.get(i);
			
			DecimalFormat fnum = new DecimalFormat("##0.0000");
			String pNavRate = fnum.format(mFundData.getPnavRate())+"%";
			
			mMyFavoriteDB.update(mFundData.getFundId() + mFundData.getShareId(),
                         "",
                         mFundData.getFundAlias1Share(),
                         displayDate(mFundData.getDdate()),
                         String.valueOf(mFundData.getPnav()),
                         pNavRate,
                         mFundData.getIntDistributionType(),
                         mFundData.getFundTypeSymbolName());

		}
		
		mMyFavoriteDB.close();

	}
	
	/**
	 * A null date throws NullPointerException from setTime.
	 */
	private String displayDate(Date date){
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		int year = cal.get(Calendar.YEAR);
		// Calendar months count from 0, hence +1. Month and day are not zero-padded, and the
		// readers' lenient yyyy-MM-dd parser still accepts one-digit fields.
		int month = cal.get(Calendar.MONTH)+1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		
		String time = year + "-" + month + "-" + day ;
		return time ;
	}
	
	/**
	 * Columns are read by position 0 to 7. Their order must match what replace and update write.
	 */
	public List<FundData> getOffLineDBData(FundNavigationDB mFundNavigationDB){
		
		List<FundData> lstItems = new ArrayList<FundData>();
		
		mFundNavigationDB.open(); 
		Cursor mCursor = mFundNavigationDB.getAll();
		
		// A null or empty cursor skips the loop and yields an empty list.
		if(mCursor != null && mCursor.moveToFirst()){
			do{
				FundData mFundData= new FundData ();
				
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
				Date mDate;
				// When the date text fails to parse, the stack trace is printed and Ddate stays
				// unset, but the row is still read and added.
				try {
					mDate = dateFormat.parse(mCursor.getString(3));
					mFundData.setDdate(mDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				mFundData.setFundId(mCursor.getString(0));
				mFundData.setShareId(mCursor.getString(1));
				mFundData.setFundAlias1Share(mCursor.getString(2));				
				// Float.parseFloat throws NumberFormatException on non-numeric text, and it is not
				// caught, so it propagates out of the method.
				mFundData.setPnav(Float.parseFloat(mCursor.getString(4)));
				// Strips the "%" that refreshFundNavigationDB appended, e.g. "0.5000%" parses back
				// to 0.5.
				mFundData.setPnavRate(Float.parseFloat(mCursor.getString(5).replace("%", "")));
				mFundData.setIntDistributionType(mCursor.getString(6));
				mFundData.setFundTypeSymbolName(mCursor.getString(7));
				
				lstItems.add(mFundData);
			
			}while(mCursor.moveToNext());
			
		}
		// Closed whether or not rows were found.
		if(mCursor != null)
			mCursor.close();
		mFundNavigationDB.close(); 
		
		return lstItems;
	}
	
	public List<BasicListData> getOffLineDBData(ReadFlagDB mReadFlagDB){
		
		List<BasicListData> lstItems = new ArrayList<BasicListData>();
		
		mReadFlagDB.open(); 
		Cursor mCursor = mReadFlagDB.getAll();
		
		if(mCursor != null && mCursor.moveToFirst()){
			do{				
				BasicListData mBasicListData = new BasicListData ();

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				// mDate starts as null, so after a failed parse Update_date is null; the setter
				// below sets it again to the same value.
				Date mDate = null;
				try {
					mDate = dateFormat.parse(mCursor.getString(1));
					mBasicListData.setUpdate_date(mDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				mBasicListData.setTitle(mCursor.getString(0));
				mBasicListData.setUpdate_date(mDate);
				mBasicListData.setUri(mCursor.getString(2));
				mBasicListData.setRead_flag(mCursor.getString(3));
								
				lstItems.add(mBasicListData);
			
			}while(mCursor.moveToNext());
			
		}
		if(mCursor != null)
			mCursor.close();
		mReadFlagDB.close(); 
		
		// 依照日期排序
		Collections.sort(lstItems, new Comparator<BasicListData>() {
			  @Override
			  public int compare(BasicListData c1, BasicListData c2) {
			    //日期新的排在前面
				 return c2.getUpdate_date().compareTo(c1.getUpdate_date());
			  }
		});
		
		return lstItems;
	}
	
	/**
	 * Columns 2 to 7 are read where MyFavoriteDB.getAll() puts them (2 name, 3 date, 4 NAV, 5 rate,
	 * 6 distribution type, 7 type symbol), so FundId and ShareId stay unset on favorites. The table
	 * is closed whether or not rows were found.
	 */
	public List<FundData> getDBData(MyFavoriteDB mMyFavoriteDB){
		
		List<FundData> lstItems = new ArrayList<FundData>();
		
		mMyFavoriteDB.open(); 
		Cursor mCursor = mMyFavoriteDB.getAll();
		
		if(mCursor != null && mCursor.moveToFirst()){
			do{
				FundData mFundData= new FundData ();
				
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
				Date mDate;
				try {
					// As in getOffLineDBData, a failed date parse only prints the stack trace and
					// leaves Ddate unset.
					mDate = dateFormat.parse(mCursor.getString(3));
					mFundData.setDdate(mDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			
				mFundData.setFundAlias1Share(mCursor.getString(2));				
				mFundData.setPnav(Float.parseFloat(mCursor.getString(4)));
				mFundData.setPnavRate(Float.parseFloat(mCursor.getString(5).replace("%", "")));
				mFundData.setIntDistributionType(mCursor.getString(6));
				mFundData.setFundTypeSymbolName(mCursor.getString(7));
				
				lstItems.add(mFundData);
			
			}while(mCursor.moveToNext());
			
		}
		if(mCursor != null)
			mCursor.close();
		mMyFavoriteDB.close(); 
				
		return lstItems;
	}
		
}
