package com.lorravo.android.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyvoza.database.ReadFlagDB;
import com.cyvoza.entity.BasicListData;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DayNewsActivityTest extends WithService {
	static final String OLD = "6\t舊聞\thttps://www.fundhouse.example/d/old.html\t2024-05-10T08:00:00\t",
			NEW = "6\t新聞\thttps://www.fundhouse.example/d/new.html\t2024-05-17T08:00:00\t",
			NEXT = "6\t次聞\thttps://www.fundhouse.example/d/next.html\t2024-05-20T08:00:00\t";

	static List<String> titles(ListView list) {
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; a != null && i < a.getCount(); i++) titles.add(((BasicListData) a.getItem(i)).getTitle());
		return titles;
	}

	/** title -> read_state of the screen's ReadFlagDB table. */
	static Map<String, String> flags(String table) {
		ReadFlagDB db = new ReadFlagDB(RuntimeEnvironment.getApplication(), table);
		db.open();
		Map<String, String> flags = new TreeMap<>();
		try (Cursor c = db.getAll()) {
			while (c.moveToNext()) flags.put(c.getString(0), c.getString(3));
		}
		db.close();
		return flags;
	}

	static ListView start(Class<? extends BaseActivity> screen, int listId) {
		return (ListView) Robolectric.buildActivity(screen).setup().get().findViewById(listId);
	}

	@Test
	public void rowsAreStoredNewestFirstAndTapMarksReadAndOpensContent() throws Exception {
		news(OLD, NEW, "10\t他類\thttps://www.fundhouse.example/c/x.html\t2024-05-18T08:00:00\t");
		ListView list = start(DayNewsActivity.class, R.id.day_news_listView);
		await(() -> titles(list).equals(Arrays.asList("新聞", "舊聞")));
		ListView other = start(InvestmentCollection.class, R.id.video_ListView);
		await(() -> titles(other).equals(Arrays.asList("他類")));
		list.performItemClick(null, 2, 0);
		assertEquals("{新聞=false, 舊聞=true}", flags("DayNewsActivity").toString());
		Intent opened = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(BasicContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("https://www.fundhouse.example/d/old.html", opened.getStringExtra("uri"));
		assertEquals("每日新聞", opened.getStringExtra("title"));
	}

	@Test
	public void goneRowsAreDeletedAndStoredRowsShowWhenDownloadFails() throws Exception {
		news(OLD, NEW);
		ListView first = start(DayNewsActivity.class, R.id.day_news_listView);
		await(() -> titles(first).size() == 2);
		news(NEW, NEXT);
		start(DayNewsActivity.class, R.id.day_news_listView);
		await(() -> flags("DayNewsActivity").keySet().toString().equals("[新聞, 次聞]"));
		Files.delete(data.resolve("news.tsv"));
		ListView offline = start(DayNewsActivity.class, R.id.day_news_listView);
		await(() -> titles(offline).equals(Arrays.asList("次聞", "新聞")));
	}
}
