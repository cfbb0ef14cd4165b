/*
 * Shows the detail of one fund passed in the launching Intent as a Serializable "FundData" extra:
 * its name, date, net value, rate and a web page fragment that tab buttons switch between.
 * onCreate reads mFundData first, because title_init, fund_list_init and web_view_init all read
 * it. tab_init must run before web_view_init, which sets the fundProfile image. A single onClick
 * handles the four tabs and the header right button, which all swap the web fragment, as well as
 * back, an online trading link, and saving the fund to MyFavoriteDB before opening MyFundActivity.
 * Each page URL is a resource prefix followed by fund id and then share id.
 */
package com.lorravo.android.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvoza.database.MyFavoriteDB;
import com.cyvoza.entity.FundData;
import com.cyvoza.fragment.WebViewFragment;
import com.makeramen.segmented.SegmentedRadioGroup;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class FundContentActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {

    WebView mWebView;
    FragmentManager fragmentManager;
    /**
     * A transaction can be committed only once, so each tab click begins a new one and stores it
     * here.
     */
    FragmentTransaction fragmentTransaction;
    FundData mFundData;
    ImageView enter_pic, interest_pic, rate;
    SegmentedRadioGroup segmentImg;
    ImageButton fundProfile, performance, portfolio, dividends, onlineTransaction, addFavorite;
    TextView fund_name, fundDate, pNav, RateNumber;
    /**
     * Formatted once in fund_list_init and reused when the fund is saved as a favourite, so
     * fund_list_init must run before any click.
     */
    String pNavRate;

    LinearLayout mLinearLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.fund_content);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

        // The launching Intent must carry extras with a FundData under this key; later code uses
        // mFundData without null checks.
        mFundData = (FundData) this.getIntent().getExtras().getSerializable("FundData");
        
        title_init();
        fund_list_init();
        tab_init();
        button_init();
        web_view_init();

    }

    private void button_init() {
        onlineTransaction = (ImageButton) findViewById(R.id.online_transaction_button);
        onlineTransaction.setOnClickListener(this);
        addFavorite = (ImageButton) findViewById(R.id.add_favorite_button);
        addFavorite.setOnClickListener(this);

    }

    private void tab_init() {
        fundProfile = (ImageButton) findViewById(R.id.tab_fund_profile);
        performance = (ImageButton) findViewById(R.id.tab_performance);
        portfolio = (ImageButton) findViewById(R.id.tab_portfolio);
        dividends = (ImageButton) findViewById(R.id.tab_dividends);

        fundProfile.setOnClickListener(this);
        performance.setOnClickListener(this);
        portfolio.setOnClickListener(this);
        dividends.setOnClickListener(this);


    }


    /**
     * Opens on the fund profile tab: it highlights that button and loads its page. For example, a
     * fund id "A1" with share id "B" gives the profile prefix followed by "A1B".
     */
    private void web_view_init() {
        fundProfile.setImageResource(R.drawable.click_fund_profile);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        WebViewFragment mWebViewFragment = WebViewFragment.newInstance(getResources().getString(R.string.fund_profile_url)+mFundData.getFundId()+mFundData.getShareId());
        fragmentTransaction.replace(R.id.web_tab_fragment, mWebViewFragment);
        fragmentTransaction.commit();

    }

    private void fund_list_init() {
        enter_pic = (ImageView) findViewById(R.id.enter_pic);
        fund_name = (TextView) findViewById(R.id.fund_name);
        fundDate = (TextView) findViewById(R.id.fund_date);
        pNav = (TextView) findViewById(R.id.pnav);
        RateNumber = (TextView) findViewById(R.id.rate_number);
        rate = (ImageView) findViewById(R.id.rate);
        interest_pic = (ImageView) findViewById(R.id.interest_pic);


        enter_pic.setVisibility(View.GONE);
        fund_name.setText(mFundData.getFundAlias1Share());
        fundDate.setText(displayDate(mFundData.getDdate()));
        pNav.setText(String.valueOf(mFundData.getPnav()));


        // The pattern keeps at least one integer digit and exactly four decimals, and the percent
        // sign is only appended, not scaled: 1.5 becomes "1.5000%" and -0.2 becomes "-0.2000%".
        DecimalFormat fnum = new DecimalFormat("##0.0000");
        pNavRate = fnum.format(mFundData.getPnavRate()) + "%";

        RateNumber.setText(pNavRate);


        // Only distribution type "2" shows the interest icon. For any other type the header right
        // button set up in title_init is hidden, so the dividend-by-fund page can be reached only
        // for type "2" funds.
        if (mFundData.getIntDistributionType().equals("2"))
            interest_pic.setVisibility(View.VISIBLE);
        else {
            ImageButton header_right_btn = (ImageButton) findViewById(R.id.header_right_btn);
            header_right_btn.setVisibility(View.GONE);

        }


        // A rate of exactly 0 takes the else branch and shows the fall icon.
        if (mFundData.getPnavRate() > 0) {
            rate.setImageResource(R.drawable.rise);
        } else {
            rate.setImageResource(R.drawable.fall);
        }
    }

    private void title_init() {
        ImageButton LeftTitleButton = (ImageButton) findViewById(R.id.header_left_btn);
        LeftTitleButton.setImageResource(R.drawable.button_back_page);

        TextView TextViewTitle = (TextView) findViewById(R.id.header_text);
        TextViewTitle.setText(mFundData.getFundAlias1Share());
        LeftTitleButton.setOnClickListener(this);


        // Configured here but possibly hidden again in fund_list_init, depending on the
        // distribution type.
        ImageButton header_right_btn = (ImageButton) findViewById(R.id.header_right_btn);
        header_right_btn.setImageResource(R.drawable.fund_coupon);
        header_right_btn.setOnClickListener(this);

    }

    /**
     * Calendar months start at 0, hence the +1. Fields are not zero-padded, so the fifth day of
     * the third month ends in "-3-5", and the calendar uses the default time zone.
     */
    private String displayDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String time = year + "-" + month + "-" + day;
        return time;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == segmentImg) {

        }
    }

    @Override
    public void onClick(View v) {

        // Stays null only for ids outside the fragment group, and those never reach the replace
        // below.
        WebViewFragment mWebViewFragment = null;

        final int ClickButton = v.getId();

        if (ClickButton == R.id.tab_fund_profile
                || ClickButton == R.id.tab_performance
                || ClickButton == R.id.tab_portfolio
                || ClickButton == R.id.tab_dividends
                || ClickButton == R.id.header_right_btn) {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();

            // Resets all four tabs to their normal images before highlighting the clicked one; the
            // header right button highlights none of them.
            fundProfile.setImageResource(R.drawable.fund_profile);
            performance.setImageResource(R.drawable.performance);
            portfolio.setImageResource(R.drawable.portfolio);
            dividends.setImageResource(R.drawable.dividends);

            switch (ClickButton) {

                case R.id.tab_fund_profile:
                    fundProfile.setImageResource(R.drawable.click_fund_profile);
                    mWebViewFragment = WebViewFragment.newInstance(getResources().getString(R.string.fund_profile_url)+ mFundData.getFundId()+mFundData.getShareId());
                    break;

                case R.id.tab_performance:
                    performance.setImageResource(R.drawable.click_performance);
                    mWebViewFragment = WebViewFragment.newInstance(getResources().getString(R.string.fund_performance_url)+ mFundData.getFundId()+mFundData.getShareId());
                    break;

                case R.id.tab_portfolio:
                    portfolio.setImageResource(R.drawable.click_portfolio);
                    mWebViewFragment = WebViewFragment.newInstance(getResources().getString(R.string.fund_portfolio_url)+ mFundData.getFundId()+mFundData.getShareId());
                    break;

                case R.id.tab_dividends:
                    dividends.setImageResource(R.drawable.click_dividends);
                    mWebViewFragment = WebViewFragment.newInstance(getResources().getString(R.string.fund_Dividend_url)+ mFundData.getFundId()+mFundData.getShareId());
                    break;
                case R.id.header_right_btn:
                    mWebViewFragment = WebViewFragment.newInstance(getResources().getString(R.string.fund_DividendByFundId_url)+ mFundData.getFundId()+mFundData.getShareId());
                    break;
            }

            // Replaces whatever fragment currently occupies the container with the page chosen
            // above.
            fragmentTransaction.replace(R.id.web_tab_fragment, mWebViewFragment);
            fragmentTransaction.commit();

        }

        // This second switch runs for every click; the tab and header right ids match no case
        // here, so they end after the fragment swap.
        Intent mIntent = new Intent();
        switch (ClickButton) {
            case R.id.header_left_btn:
                super.onBackPressed();
                break;

            case R.id.online_transaction_button:
                // An ACTION_VIEW Intent with an https Uri is handed to whatever app handles web
                // links.
                mIntent.setAction(android.content.Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse("https://broker.example/eTrade/Home/Login"));
                startActivity(mIntent);
                break;

            case R.id.add_favorite_button:
                // The favourite's key is fund id plus share id, the same suffix used in the page
                // URLs; the other values come from the same fields shown on screen, including the
                // date in displayDate format and the already formatted pNavRate.
                MyFavoriteDB mMyFavoriteDB = new MyFavoriteDB(this);

                mMyFavoriteDB.open();
                mMyFavoriteDB.append(
                        mFundData.getFundId()+mFundData.getShareId(), 
                        "" , 
                        mFundData.getFundAlias1Share(), 
                        displayDate(mFundData.getDdate()), 
                        String.valueOf(mFundData.getPnav()), 
                        pNavRate, 
                        mFundData.getIntDistributionType(), 
                        mFundData.getFundTypeSymbolName()
                        );

                // The database is closed right after the append, before navigating to
                // MyFundActivity, where the saved list is shown.
                mMyFavoriteDB.close();

                mIntent.setClass(this, MyFundActivity.class);
                startActivity(mIntent);
                break;

        }

    }
    
}
