package com.lorravo.android.app;

import android.content.Context;

import com.cyvoza.data_handle.DB_Handle;
import com.cyvoza.database.FundNavigationDB;
import com.cyvoza.database.MyFavoriteDB;
import com.cyvoza.database.ReadFlagDB;
import com.cyvoza.entity.FundData;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DbHandleTest {
	Context app = RuntimeEnvironment.getApplication();
	DB_Handle handle = new DB_Handle();

	static FundData fund(String id, String share, float pnav, String name, String dist) {
		FundData f = new FundData();
		f.setFundId(id);
		f.setShareId(share);
		f.setDdate(new GregorianCalendar(2024, 4, 17).getTime());
		f.setPnav(pnav);
		f.setPnavRate(1.25f);
		f.setFundAlias1Share(name);
		f.setIntDistributionType(dist);
		f.setFundTypeSymbolName("債券型");
		return f;
	}

	/** id|name|date|NAV|rate|distribution|type of each fund. */
	static List<String> describe(List<FundData> funds) {
		return funds.stream().map(f -> String.join("|", f.getFundId(), f.getFundAlias1Share(), f.getDdate().toString(),
				"" + f.getPnav(), "" + f.getPnavRate(), f.getIntDistributionType(), f.getFundTypeSymbolName())).collect(Collectors.toList());
	}

	@Test
	public void fundNavigationCopyIsReplacedAndReadBack() {
		FundNavigationDB db = new FundNavigationDB(app);
		handle.refreshFundNavigationDB(db, Arrays.asList(fund("F01", "", 25.1f, "成長基金", "1")));
		handle.refreshFundNavigationDB(db, Arrays.asList(fund("F01", "", 25.63f, "成長基金", "1"), fund("F03", "B", 10.16f, "月配基金", "2")));
		String day = new GregorianCalendar(2024, 4, 17).getTime().toString();
		assertEquals(Arrays.asList("F01|成長基金|" + day + "|25.63|1.25|1|債券型", "F03B|月配基金|" + day + "|10.16|1.25|2|債券型"),
				describe(handle.getOffLineDBData(db)));
	}

	@Test
	public void readingEmptyCopiesClosesTheirDatabases() {
		FundNavigationDB funds = new FundNavigationDB(app);
		ReadFlagDB news = new ReadFlagDB(app, "DayNewsActivity");
		assertEquals(0, handle.getOffLineDBData(funds).size() + handle.getOffLineDBData(news).size());
		assertFalse(funds.db.isOpen() || news.db.isOpen());
	}

	@Test
	public void favouritesRefreshOnlyKeptFundsAndReadBack() {
		MyFavoriteDB db = new MyFavoriteDB(app);
		db.open();
		db.append("F03B", "", "舊名", "2024-1-2", "9.5", "0.0000%", "2", "債券型");
		db.close();
		handle.refreshMyFavoriteDB(db, Arrays.asList(fund("F01", "", 25.63f, "成長基金", "1"), fund("F03", "B", 10.16f, "月配基金", "2")));
		assertEquals(Arrays.asList("null|月配基金|" + new GregorianCalendar(2024, 4, 17).getTime() + "|10.16|1.25|2|債券型"),
				describe(handle.getDBData(db)));
	}
}
