/*
 * Starts FundContentActivity with one FundData in the intent extras and checks the summary header,
 * the page each tab button loads, and the actions available for a fund of another distribution
 * type. `start` builds the fund, `page` reads the url argument of the fragment currently in the
 * web tab container, and `text` reads a TextView. Distribution type "2" shows the dividend button
 * and the interest picture; type "1" hides both.
 */
package com.lorravo.android.app;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvoza.database.MyFavoriteDB;
import com.cyvoza.entity.FundData;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FundContentActivityTest extends WithService {

	static FragmentActivity start(String distributionType) {
		FundData f = new FundData();
		f.setFundId("F03");
		f.setShareId("B");
		// GregorianCalendar months count from zero, so 4 is the fifth month, shown as 5 in the
		// date text.
		f.setDdate(new GregorianCalendar(2024, 4, 17).getTime());
		f.setPnav(10.16f);
		f.setPnavRate(-0.5f);
		f.setFundAlias1Share("月配基金");
		f.setIntDistributionType(distributionType);
		f.setFundTypeSymbolName("債券型");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FundContentActivity.class).putExtra("FundData", f);
		return Robolectric.buildActivity(FundContentActivity.class, i).setup().get();
	}

	static String page(FragmentActivity a) {
		FragmentManager fm = a.getSupportFragmentManager();
		// A click's fragment swap is committed asynchronously. Running pending transactions first
		// makes findFragmentById return the new page rather than the old one.
		fm.executePendingTransactions();
		return fm.findFragmentById(R.id.web_tab_fragment).getArguments().getString("url");
	}

	static String text(FragmentActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsSummaryAndEachTabAndDividendButtonSwapsThePage() {
		FragmentActivity a = start("2");
		// The alias appears in both the header and the name, and the rate -0.5 is printed with
		// four decimals and a percent sign, as -0.5000%.
		assertEquals("月配基金|月配基金|2024-5-17|10.16|-0.5000%", String.join("|", text(a, R.id.header_text),
				text(a, R.id.fund_name), text(a, R.id.fund_date), text(a, R.id.pnav), text(a, R.id.rate_number)));
		// A negative rate shows the fall icon.
		assertEquals(R.drawable.fall, shadowOf(((ImageView) a.findViewById(R.id.rate)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, a.findViewById(R.id.interest_pic).getVisibility());
		// Each page url is the resource prefix followed by the fund id and the share id, here F03
		// and B.
		assertEquals(a.getString(R.string.fund_profile_url) + "F03B", page(a));
		// The last click returns to the profile tab, so switching back to the first page is
		// covered too.
		int[] buttons = { R.id.tab_performance, R.id.tab_portfolio, R.id.tab_dividends, R.id.header_right_btn, R.id.tab_fund_profile };
		int[] urls = { R.string.fund_performance_url, R.string.fund_portfolio_url, R.string.fund_Dividend_url,
				R.string.fund_DividendByFundId_url, R.string.fund_profile_url };
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			assertEquals(a.getString(urls[i]) + "F03B", page(a));
		}
	}

	@Test
	public void otherFundHidesDividendButtonTradesOnlineAndAddsFavourite() {
		FragmentActivity a = start("1");
		assertEquals(View.GONE, a.findViewById(R.id.header_right_btn).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.interest_pic).getVisibility());
		a.findViewById(R.id.online_transaction_button).performClick();
		Intent trade = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, trade.getAction());
		// The trade button sends a view intent for a fixed address rather than opening a screen of
		// the app.
		assertEquals("https://broker.example/eTrade/Home/Login", trade.getDataString());
		a.findViewById(R.id.add_favorite_button).performClick();
		assertEquals(MyFundActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Besides opening MyFundActivity, the add button stores the fund in the favourites
		// database, where one row is expected.
		MyFavoriteDB db = new MyFavoriteDB(a);
		db.open();
		Cursor c = db.getAll();
		c.moveToFirst();
		// Column 0 holds the fund id joined with the share id; column 1 is not checked. Columns 2
		// to 7 hold the alias, date, price, rate text, distribution type and fund type.
		assertEquals("1|F03B|月配基金|2024-5-17|10.16|-0.5000%|1|債券型", c.getCount() + "|" + c.getString(0) + "|" + c.getString(2) + "|"
				+ c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5) + "|" + c.getString(6) + "|" + c.getString(7));
		db.close();
	}
}
