/*
 * Shows that InvestmentCollection lists only news rows of type 10. Tapping a PDF item opens
 * WebviewActivity with an embedded document viewer; tapping any other item only marks it read.
 * Read marks are kept per title and, after a new download, only titles still listed keep them.
 */
package com.lorravo.android.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;

import static com.lorravo.android.app.DayNewsActivityTest.flags;
import static com.lorravo.android.app.DayNewsActivityTest.start;
import static com.lorravo.android.app.DayNewsActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class InvestmentCollectionTest extends WithService {

	@Test
	public void pdfOpensInEmbeddedViewerAndOtherItemIsOnlyMarkedRead() throws Exception {
		news("10\t月報\thttps://appservice.example/files/report.pdf\t2024-05-10T10:00:00\t",
				"10\t專題\thttps://www.fundhouse.example/c/bond.html\t2024-04-30T10:00:00\t",
				"6\t晨報\thttps://www.fundhouse.example/d/a.html\t2024-05-17T08:00:00\t");
		ListView list = start(InvestmentCollection.class, R.id.video_ListView);
		Activity screen = (Activity) list.getContext();
		await(() -> titles(list).equals(Arrays.asList("月報", "專題")));
		// Position 1 with id 0 is the first item, the PDF report.
		list.performItemClick(null, 1, 0);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
		// The PDF address is added unchanged as the value of the viewer's url parameter.
		assertEquals("http://docs.google.com/gview?embedded=true&url=https://appservice.example/files/report.pdf",
				opened.getStringExtra("URL"));
		assertEquals("投資寶典", opened.getStringExtra("title"));
		list.performItemClick(null, 2, 1);
		// The second, non-PDF item starts no activity.
		assertNull(shadowOf(screen).getNextStartedActivity());
		// Both taps stored a read mark under the screen's name.
		assertEquals("{專題=true, 月報=true}", flags("InvestmentCollection").toString());
		news("10\t月報\thttps://appservice.example/files/report.pdf\t2024-05-10T10:00:00\t");
		ListView next = start(InvestmentCollection.class, R.id.video_ListView);
		await(() -> titles(next).equals(Arrays.asList("月報")));
		// The dropped item's mark is gone after the second start, so marks follow the current
		// list.
		assertEquals("{月報=true}", flags("InvestmentCollection").toString());
	}
}
