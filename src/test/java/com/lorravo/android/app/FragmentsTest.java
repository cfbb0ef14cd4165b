/*
 * Hosts list fragments built with the no-argument constructor inside a plain activity. It checks
 * that they load their rows and open the tapped item, and that download callbacks arriving after
 * the fragment is removed are tolerated. `host` attaches a fragment synchronously. `tapFirst`
 * waits for exactly one expected title, then clicks it. The second test calls the callbacks
 * directly once each fragment has been removed.
 */
package com.lorravo.android.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.ListView;

import com.cyvoza.entity.BasicListData;
import com.cyvoza.fragment.DayNewsFragment;
import com.cyvoza.fragment.InvestmentCollectionFragment;
import com.cyvoza.fragment.MarketInformationFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.lorravo.android.app.DayNewsActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The list fragments, made as the system re-creates them: through the no-argument constructor. */
public class FragmentsTest extends WithService {

	static Activity host(Fragment f) {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// commitNow runs the transaction before returning, so the fragment's view exists when the
		// caller looks up the list.
		a.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return a;
	}

	static Intent tapFirst(Fragment f, int listId, String title) {
		Activity a = host(f);
		ListView list = (ListView) f.getView().findViewById(listId);
		await(() -> titles(list).equals(Arrays.asList(title)));
		// In these lists, positions run one ahead of item ids, so the first item is at position 1
		// with id 0.
		list.performItemClick(null, 1, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void recreatedFragmentsOpenTheTappedItem() throws Exception {
		news("產業脈動\t半導體展望\thttps://www.fundhouse.example/i/semi.html\t2024-05-15T14:00:00\t",
				"10\t月報\thttps://appservice.example/files/report.pdf\t2024-05-10T10:00:00\t");
		// Both fragments read the same served news rows, and each lists only the single row it
		// selects.
		Intent opened = tapFirst(new MarketInformationFragment(), R.id.market_imformation_ListView, "半導體展望");
		assertEquals("https://www.fundhouse.example/i/semi.html", opened.getStringExtra("uri"));
		// The PDF report opens the web view screen rather than passing its link as a uri extra.
		opened = tapFirst(new InvestmentCollectionFragment(), R.id.video_ListView, "月報");
		assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void downloadEndingAfterTheFragmentLeftItsScreenIsDropped() throws Exception {
		DayNewsFragment day = new DayNewsFragment();
		MarketInformationFragment market = new MarketInformationFragment();
		InvestmentCollectionFragment collection = new InvestmentCollectionFragment();
		for (Fragment f : Arrays.asList(day, market, collection))
			host(f).getFragmentManager().beginTransaction().remove(f).commitNow();
		// The fragments are already removed when these calls arrive. The test passes as long as
		// none of the calls throws.
		day.basicListDownloadFail();
		market.basicListDownloadFail();
		collection.basicListDownloadDone(new ArrayList<BasicListData>());
	}
}
