/*
 * Runs FundNavigationActivity against served fund rows and saved databases, reading each list row
 * back as type header, name and rate icon. `start` builds the activity and keeps its
 * pull-to-refresh list, whose adapter `shown` unwraps from a HeaderViewListAdapter. The tests
 * cover a successful download grouped by type that also refreshes a saved favourite, a pull that
 * downloads again, and a failed download that falls back to the navigation database.
 */
package com.lorravo.android.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cyvoza.data_handle.DB_Handle;
import com.cyvoza.database.FundNavigationDB;
import com.cyvoza.database.MyFavoriteDB;
import com.cyvoza.entity.FundData;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import zrc.widget.ZrcListView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FundNavigationActivityTest extends WithService {
	/**
	 * Tab-separated fund rows shared with other tests. F03 has distribution type 2 and appears
	 * only on the right tab. F02's last field differs from the others, and its row is shown with
	 * an extra second line under the name.
	 */
	static final String F01 = "F01\t\t2024-05-17T00:00:00\t25.31\t25.63\t0.32\t0.0125\t成長基金\t股票型\t1\t2\t99991231",
			F02 = "F02\tA\t2024-05-17T00:00:00\t12.4\t12.28\t-0.12\t-0.0097\t穩健基金\t股票型\t1\t2\t20200101",
			F03 = "F03\tB\t2024-05-17T00:00:00\t10.15\t10.16\t0.01\t0.0006\t月配基金\t債券型\t2\t4\t99991231",
			F04 = "F04\t\t2024-05-17T00:00:00\t10.88\t10.89\t0.01\t0.001\t貨幣基金\t貨幣市場型\t1\t2\t99991231";
	ZrcListView list;

	/** Each row as "type header (or -)|name|rate icon". */
	static List<String> rows(Adapter a, ViewGroup parent) {
		List<String> rows = new ArrayList<String>();
		// A null adapter gives an empty list, so await can poll before any adapter is set.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View v = a.getView(i, null, parent);
			int icon = shadowOf(((ImageView) v.findViewById(R.id.rate)).getDrawable()).getCreatedFromResId();
			// Only the first row of each type shows the header bar; later rows of the same type
			// read "-".
			rows.add((v.findViewById(R.id.title_type_bar).getVisibility() == View.VISIBLE
					? ((TextView) v.findViewById(R.id.title_type_text)).getText() : "-") + "|"
					+ ((TextView) v.findViewById(R.id.fund_name)).getText() + "|"
					+ (icon == R.drawable.rise ? "+" : icon == R.drawable.fall ? "-" : "?"));
		}
		return rows;
	}

	List<String> shown() {
		ListAdapter a = list.getAdapter();
		// The list wraps the fund adapter to add a header, so list positions are one ahead of fund
		// indexes.
		return rows(a == null ? null : ((HeaderViewListAdapter) a).getWrappedAdapter(), list);
	}

	Activity start() {
		Activity a = Robolectric.buildActivity(FundNavigationActivity.class).setup().get();
		list = (ZrcListView) a.findViewById(R.id.fun_listView);
		return a;
	}

	@Test
	public void downloadListsDomesticByTypeThenCouponAndRefreshesKeptFavourite() throws Exception {
		// Funds are served in mixed order; the result is grouped by type, with F04 last.
		table("funds", FUNDS, F04, F01, F02, F03);
		MyFavoriteDB fav = new MyFavoriteDB(RuntimeEnvironment.getApplication());
		fav.open();
		// The saved favourite has a stale price of 1.0. The download should replace it with 12.28,
		// the fifth field of F02.
		fav.append("F02A", "", "穩健基金", "2024-5-1", "1.0", "0.0000%", "1", "股票型");
		fav.close();
		Activity a = start();
		await(() -> !shown().isEmpty());
		assertEquals(Arrays.asList("股票型|成長基金|+", "-|穩健基金\r\n(下架基金)|-", "貨幣市場型|貨幣基金|+"), shown());
		await(() -> {
			synchronized (DB_Handle.class) {
				return new DB_Handle().getDBData(fav).get(0).getPnav() == 12.28f;
			}
		});
		a.findViewById(R.id.fundnavigation_button_right).performClick();
		await(() -> shown().equals(Arrays.asList("債券型|月配基金|+")));
	}

	@Test
	public void pullDownloadsAgainAndTapOpensTheRowsFund() throws Exception {
		table("funds", FUNDS, F01);
		Activity a = start();
		await(() -> !shown().isEmpty());
		table("funds", FUNDS, F01, F04);
		// The waits on either side of refresh give the list's timed steps room to run.
		idleFor(1000);
		list.refresh();
		idleFor(1000);
		await(() -> shown().size() == 2);
		// The header takes position 0, so the second fund, F04, is at position 2.
		list.performItemClick(null, 2, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(FundContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("F04", ((FundData) next.getSerializableExtra("FundData")).getFundId());
	}

	@Test
	public void failedDownloadShowsSavedFundsOfTheSelectedTab() throws Exception {
		// With the funds file gone the download fails, and the screen shows what FundNavigationDB
		// holds instead.
		Files.deleteIfExists(data.resolve("funds.tsv"));
		FundNavigationDB db = new FundNavigationDB(RuntimeEnvironment.getApplication());
		db.open();
		// F03B has distribution type 2, so it appears only after the right tab is chosen.
		db.append("F01", "", "成長基金", "2024-5-17", "25.63", "1.2500%", "1", "股票型");
		db.append("F03B", "", "月配基金", "2024-5-17", "10.16", "0.0600%", "2", "債券型");
		db.close();
		Activity a = start();
		await(() -> !shown().isEmpty());
		assertEquals(Arrays.asList("股票型|成長基金|+"), shown());
		a.findViewById(R.id.fundnavigation_button_right).performClick();
		await(() -> shown().equals(Arrays.asList("債券型|月配基金|+")));
	}
}
