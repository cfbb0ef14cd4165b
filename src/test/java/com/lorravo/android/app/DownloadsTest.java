/*
 * Runs the download classes against the served data through one listener, Got, which implements
 * all five download callback interfaces. One test runs the same fund and headline downloaders
 * twice and checks that each run delivers a new list sized to that run's data. The other test
 * serves rows that each lack a field and expects every downloader to report failure.
 */
package com.lorravo.android.app;

import com.cyvoza.download.DownloadAdvertising;
import com.cyvoza.download.DownloadBasicList;
import com.cyvoza.download.DownloadCheckVersion;
import com.cyvoza.download.DownloadFundList;
import com.cyvoza.download.DownloadTitleNews;
import com.cyvoza.entity.AdvertisingData;
import com.cyvoza.entity.BasicListData;
import com.cyvoza.entity.FundData;
import com.cyvoza.entity.TitleNewsData;
import com.cyvoza.interface_classes.AdvertisingDownloadState;
import com.cyvoza.interface_classes.BasicListDownloadState;
import com.cyvoza.interface_classes.CheckVersionState;
import com.cyvoza.interface_classes.FundDownloadState;
import com.cyvoza.interface_classes.TitleNewsDownloadState;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.Test;

import static com.lorravo.android.app.FundNavigationActivityTest.F01;
import static com.lorravo.android.app.FundNavigationActivityTest.F04;
import static org.junit.Assert.assertEquals;

public class DownloadsTest extends WithService {

	/** What the downloads hand back: the fund and headline lists, and which ones failed. */
	static class Got implements FundDownloadState, TitleNewsDownloadState, BasicListDownloadState, AdvertisingDownloadState, CheckVersionState {
		/**
		 * Copy-on-write lists let the test thread poll sizes in await while callbacks add to them.
		 * Each entry is one delivered list, so the size counts completed runs.
		 */
		final List<List<?>> funds = new CopyOnWriteArrayList<List<?>>(), titles = new CopyOnWriteArrayList<List<?>>();
		final List<String> failed = new CopyOnWriteArrayList<String>();

		public void fundDownloadDone(List<FundData> l) { funds.add(l); }
		public void fundDownloadFail() { failed.add("funds"); }
		public void titleNewsDownloadDone(List<TitleNewsData> l) { titles.add(l); }
		public void titleNewsDownloadFail() { failed.add("titles"); }
		/**
		 * Successes of the basic list, advertising and version downloads are ignored. Only their
		 * failures are recorded, because the second test counts failures only.
		 */
		public void basicListDownloadDone(List<BasicListData> l) {}
		public void basicListDownloadFail() { failed.add("list"); }
		public void advertisingDownloadDone(List<AdvertisingData> l) {}
		public void advertisingDownloadFail() { failed.add("ad"); }
		public void CheckVersionDownloadDone(String v, String m) {}
		public void CheckVersionDownloadFail() { failed.add("version"); }
	}

	/**
	 * Maps each delivered list to its size. For example, a run delivering one fund followed by a
	 * run delivering two gives [1, 2].
	 */
	static List<Integer> sizes(List<List<?>> lists) {
		return lists.stream().map(List::size).collect(Collectors.toList());
	}

	@Test
	public void eachRunDeliversAListOfItsOwn() throws Exception {
		String h1 = "9\t頭條一\thttps://www.fundhouse.example/h1.html\t2024-05-17T09:00:00\t";
		table("funds", FUNDS, F01);
		news(h1);
		Got got = new Got();
		DownloadFundList funds = new DownloadFundList(got);
		DownloadTitleNews titles = new DownloadTitleNews(got);
		funds.startDownload();
		titles.startDownload();
		// Both first runs must finish before the data changes, or a first run could read the
		// second data set.
		await(() -> got.funds.size() == 1 && got.titles.size() == 1);
		table("funds", FUNDS, F01, F04);
		news(h1, "9\t頭條二\thttps://www.fundhouse.example/h2.html\t2024-05-16T09:00:00\t");
		funds.startDownload();
		titles.startDownload();
		await(() -> got.funds.size() == 2 && got.titles.size() == 2);
		// If a run reused one list object, both entries would be that object and would report the
		// same size twice. [1, 2] shows that each run delivered its own list.
		assertEquals(Arrays.asList(1, 2), sizes(got.funds));
		assertEquals(Arrays.asList(1, 2), sizes(got.titles));
	}

	@Test
	public void repliesWithoutTheirFieldsEndInFail() throws Exception {
		// F01 with its 25.31 field emptied, giving a fund row with one value missing.
		table("funds", FUNDS, F01.replace("\t25.31\t", "\t\t"));
		// This header lacks the link column that the other tests' news rows carry, so the basic
		// list, headline and advertising downloads all get rows without a field they need.
		table("news", "typeId\ttitle\tstart_time\timg_uri", "6\t晨報\t2024-05-17T08:00:00\t",
				"8\t廣告\t2024-05-01T00:00:00\thttps://appservice.example/files/ad.png", "9\t頭條\t2024-05-17T09:00:00\t");
		// Header only, with no data row.
		table("version", "android_version\tmessage");
		Got got = new Got();
		new DownloadFundList(got).startDownload();
		new DownloadBasicList(got, "6").startDownload();
		new DownloadTitleNews(got).startDownload();
		new DownloadAdvertising(got).startDownload();
		new DownloadCheckVersion(got).startDownload();
		// Five failures are expected, one from each downloader started.
		await(() -> got.failed.size() == 5);
		// The TreeSet sorts the names, so completion order does not matter. If one downloader
		// failed twice while another succeeded, the set would hold fewer names and this check
		// would fail.
		assertEquals("[ad, funds, list, titles, version]", new TreeSet<String>(got.failed).toString());
	}
}
