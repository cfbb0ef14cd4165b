/*
 * Fills the favourites database with three funds before each test, then opens MyFundActivity. The
 * tests check its rows, that a tap opens the fund, and that a long sideways swipe deletes a fund
 * from both the list and the database while a short swipe does not. `swipe` sends timed
 * MotionEvents, then waits for the row animation.
 */
package com.lorravo.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cyvoza.data_handle.DB_Handle;
import com.cyvoza.database.MyFavoriteDB;
import com.cyvoza.entity.FundData;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyFundActivityTest extends WithService {
	/**
	 * JUnit makes a new instance per test, so each test starts from the rows written in
	 * keepThreeAndStart.
	 */
	MyFavoriteDB db = new MyFavoriteDB(RuntimeEnvironment.getApplication());
	Activity a;
	ListView list;

	@Before
	public void keepThreeAndStart() {
		db.open();
		db.append("F04", "", "貨幣基金", "2024-5-17", "10.89", "0.1000%", "1", "貨幣市場型");
		db.append("F01", "", "成長基金", "2024-5-17", "25.63", "1.2500%", "1", "股票型");
		db.append("F02A", "", "穩健基金", "2024-5-17", "12.28", "-0.9700%", "1", "股票型");
		db.close();
		// visible() attaches the window, so rows are laid out and getChildAt returns sized views
		// for the swipe.
		a = Robolectric.buildActivity(MyFundActivity.class).setup().visible().get();
		idleFor(0);
		list = (ListView) a.findViewById(R.id.my_fund_list);
	}

	@Test
	public void showsFavouritesByTypeAndTapOpensTheFund() {
		// Stored as F04, F01, F02A but shown grouped by type, with the stock funds first.
		assertEquals(Arrays.asList("股票型|成長基金|+", "-|穩健基金|-", "貨幣市場型|貨幣基金|+"),
				FundNavigationActivityTest.rows(list.getAdapter(), list));
		// This list has no header, so position 2 is the third row, F04.
		list.performItemClick(null, 2, 2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(FundContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("F04", ((FundData) next.getSerializableExtra("FundData")).getFundId());
	}

	@Test
	public void longSwipeRemovesTheFundShortSwipeKeepsIt() {
		// 50 pixels is too short a swipe, so all three rows stay.
		swipe(1, 50);
		assertEquals(3, list.getAdapter().getCount());
		// A swipe of three quarters of the width removes row 1, the second stock fund.
		swipe(1, list.getWidth() * 3 / 4);
		assertEquals(Arrays.asList("股票型|成長基金|+", "貨幣市場型|貨幣基金|+"), FundNavigationActivityTest.rows(list.getAdapter(), list));
		// The database keeps the remaining two in insertion order.
		assertEquals(Arrays.asList("貨幣基金", "成長基金"),
				new DB_Handle().getDBData(db).stream().map(FundData::getFundAlias1Share).collect(Collectors.toList()));
	}

	/** Drags row i sideways by dx pixels over one second, then waits for the slide-out. */
	void swipe(int i, int dx) {
		View row = list.getChildAt(i);
		// The vertical centre of the row, so every event lands on it.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Each triple is action, x offset and time offset: down at 0, halfway at 500 ms, full
		// distance at 1000 ms, then up.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0, 0 }, { MotionEvent.ACTION_MOVE, dx / 2, 500 }, { MotionEvent.ACTION_MOVE, dx, 1000 },
				{ MotionEvent.ACTION_UP, dx, 1000 } }) {
			// x starts at 10 so the touch begins inside the row; the last argument is a meta state
			// of 0.
			MotionEvent ev = MotionEvent.obtain(t, t + e[2], e[0], 10 + e[1], y, 0);
			list.dispatchTouchEvent(ev);
			ev.recycle();
		}
		idleFor(1000);
	}
}
