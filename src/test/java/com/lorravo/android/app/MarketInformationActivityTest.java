/*
 * MarketInformationActivity has two segments, each listing the news rows of one type. The tests
 * check each segment's rows and that a late result for the segment no longer shown does not
 * replace the list. They also check that a tap opens BasicContentActivity with the row's link,
 * time and type, and that a pull refresh installs a new adapter without repeating rows.
 */
package com.lorravo.android.app;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import com.cyvoza.entity.BasicListData;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import zrc.widget.ZrcListView;

import static com.lorravo.android.app.DayNewsActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MarketInformationActivityTest extends WithService {

	@Test
	public void segmentsListTheirLabelsRowsAndTapOpensContent() throws Exception {
		news("產業脈動\t半導體展望\thttps://www.fundhouse.example/i/semi.html\t2024-05-15T14:00:00\t",
				"最新資訊\t淨值公告\thttps://www.fundhouse.example/l/nav.html\t2024-05-17T16:00:00\t",
				"最新資訊\t休市通知\thttps://www.fundhouse.example/l/holiday.html\t2024-05-13T16:05:09\t");
		MarketInformationActivity a = Robolectric.buildActivity(MarketInformationActivity.class).setup().get();
		ZrcListView list = (ZrcListView) a.findViewById(R.id.market_imformation_ListView);
		await(() -> titles(list).equals(Arrays.asList("半導體展望")));
		((RadioButton) a.findViewById(R.id.market_information_button_right)).setChecked(true);
		await(() -> titles(list).equals(Arrays.asList("淨值公告", "休市通知")));
		BasicListData late = new BasicListData();
		late.setTitle("半導體展望");
		// Delivers an older left-segment result from another thread while the right segment is
		// showing.
		Thread leftTabsRun = new Thread(() -> a.basicListDownloadDone(Arrays.asList(late)));
		leftTabsRun.start();
		leftTabsRun.join();
		// Gives any update posted by that callback its chance to apply before the check.
		idleFor(0);
		assertEquals(Arrays.asList("淨值公告", "休市通知"), titles(list));
		// Position 2 is past the header and on the second row, the last one served.
		list.performItemClick(null, 2, 0);
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(BasicContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("https://www.fundhouse.example/l/holiday.html", opened.getStringExtra("uri"));
		// The T in the stored time becomes a space in the updateDate extra.
		assertEquals("2024-05-13 16:05:09", opened.getStringExtra("updateDate"));
		assertEquals("最新資訊", opened.getStringExtra("title"));
	}

	@Test
	public void pullToRefreshDownloadsAgainWithoutRepeatingRows() throws Exception {
		news("產業脈動\t甲\thttps://www.fundhouse.example/i/a.html\t2024-05-15T14:00:00\t",
				"產業脈動\t乙\thttps://www.fundhouse.example/i/b.html\t2024-05-14T14:00:00\t");
		MarketInformationActivity a = Robolectric.buildActivity(MarketInformationActivity.class).setup().get();
		ZrcListView list = (ZrcListView) a.findViewById(R.id.market_imformation_ListView);
		await(() -> titles(list).size() == 2);
		// Keeps the first adapter so the wait can detect the one installed by the refresh.
		ListAdapter first = list.getAdapter();
		idleFor(1000);
		list.refresh();
		idleFor(1000);
		await(() -> list.getAdapter() != first);
		// The same two titles after a second download show that the new result replaced the old
		// one rather than being appended.
		assertEquals(Arrays.asList("甲", "乙"), titles(list));
	}
}
