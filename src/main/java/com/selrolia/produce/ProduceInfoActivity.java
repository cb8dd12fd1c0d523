/*
 * Shows four order lists in a ViewPager whose pages are kept in step with a TabHost of four custom
 * tab indicators, all inside a SwipeRefreshLayout. onCreate sets the layout, builds the tabs and
 * pages in init, then starts a ProduceInfoOrderAsyncTask with this activity, and each
 * pull-to-refresh starts a fresh one. The public arrays hold the four fragments and each tab's
 * name and count views. They are indexed 0 to 3, in the same order as tab ids, pager positions and
 * adapter titles. Selecting a page selects the matching tab and vice versa, and either way the
 * count view of the chosen tab is hidden.
 */
package com.selrolia.produce;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.selrolia.async.ProduceInfoOrderAsyncTask;
import com.selrolia.flash.R;
import com.selrolia.produce.info.AllOrderFragment;
import com.selrolia.util.Util;

public class ProduceInfoActivity extends FragmentActivity {

    private AppSectionsPagerAdapter mAppSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that displays the four order lists, one at a time.
     */
    private ViewPager mViewPager;
    public TabHost tabHost;
    /**
     * Index i is both the pager position and the tab id string; init fills every slot before the
     * adapter is attached.
     */
    public AllOrderFragment[] fragments = new AllOrderFragment[4];
    /**
     * initIndicator fills these as each tab is built, so they stay null until init runs.
     */
    public TextView[] textView_tabNames = new TextView[4], textView_orderCounts = new TextView[4];
    public SwipeRefreshLayout swipeRefreshLayout_host;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, since Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.produce_info);

        Util.initHeadViewWithBack(this, "所有订单");
        init();
        // The task starts only after init, so every public field of this activity is already set
        // when it begins.
        new ProduceInfoOrderAsyncTask(this).execute();
    }

    /**
     * Inflates one tab indicator with a null parent, which is why the inflate lint warning is
     * suppressed, and stores its name and count views at index tab. It gives tab 0 the left
     * background, tab 3 the right one and tabs 1 and 2 the center one. A tab index outside 0 to 3
     * throws at the array store.
     */
    @SuppressLint("InflateParams")
    private View initIndicator(int tab) {
        View view = LayoutInflater.from(this).inflate(R.layout.produce_info_tab_item, null);
        RelativeLayout relativeLayout_tabBg = (RelativeLayout) view.findViewById(R.id.relativeLayout_tabBg);
        TextView textView_tabName = (TextView) view.findViewById(R.id.textView_tabName);
        TextView textView_orderCount = (TextView) view.findViewById(R.id.textView_orderCount);
        textView_tabNames[tab] = textView_tabName;
        textView_orderCounts[tab] = textView_orderCount;

        switch (tab) {
            case 0:
                relativeLayout_tabBg.setBackgroundResource(R.drawable.produce_info_tab_bg_left_selector);
                textView_tabName.setText("关注订单");
                break;
            case 1:
                relativeLayout_tabBg.setBackgroundResource(R.drawable.produce_info_tab_bg_center_selector);
                textView_tabName.setText("所有订单");
                break;
            case 2:
                relativeLayout_tabBg.setBackgroundResource(R.drawable.produce_info_tab_bg_center_selector);
                textView_tabName.setText("延期订单");
                break;
            case 3:
                relativeLayout_tabBg.setBackgroundResource(R.drawable.produce_info_tab_bg_right_selector);
                textView_tabName.setText("客户订单");
                break;
        }
        return view;
    }

    private void init() {
        swipeRefreshLayout_host = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_host);
        swipeRefreshLayout_host.setColorSchemeResources(R.color.holo_green_dark, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout_host.setOnRefreshListener(onRefreshListener);
        tabHost = (TabHost) findViewById(R.id.tabHost);
        // setup must run before addTab when the TabHost is found by id. Every tab uses the same
        // pager view as its content, so switching tabs changes only the indicator, and the tab
        // listener moves the pager.
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("0").setIndicator(initIndicator(0)).setContent(R.id.pager));
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator(initIndicator(1)).setContent(R.id.pager));
        tabHost.addTab(tabHost.newTabSpec("2").setIndicator(initIndicator(2)).setContent(R.id.pager));
        tabHost.addTab(tabHost.newTabSpec("3").setIndicator(initIndicator(3)).setContent(R.id.pager));
        for (int i = 0; i < fragments.length; i++) {
            // 恢复时取回已由FragmentManager重建、正由ViewPager显示的fragment
            fragments[i] = (AllOrderFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
            // On a first start, or when the manager holds no fragment under that tag, a new
            // fragment is made for list i.
            if (fragments[i] == null) {
                fragments[i] = new AllOrderFragment(i);
            }
        }
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mAppSectionsPagerAdapter);
        // A limit of 3 keeps up to 3 pages alive on each side of the current one, so with 4 pages
        // all stay loaded and none is rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Setting the tab fires onTabChanged, which calls setCurrentItem with the position
                // already shown; ViewPager ignores that, so the two listeners do not loop.
                tabHost.setCurrentTab(position);
                textView_orderCounts[position].setVisibility(View.GONE);
                switch (position) {
                    case 0:
                        Util.initHeadViewWithBack(ProduceInfoActivity.this, "关注订单");
                        break;
                    case 1:
                        Util.initHeadViewWithBack(ProduceInfoActivity.this, "所有订单");
                        break;
                    case 2:
                        Util.initHeadViewWithBack(ProduceInfoActivity.this, "延期订单");
                        break;
                    case 3:
                        Util.initHeadViewWithBack(ProduceInfoActivity.this, "客户订单");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                //拖动页面时禁用下拉刷新
                if (state == ViewPager.SCROLL_STATE_DRAGGING)
                    swipeRefreshLayout_host.setEnabled(false);
                else
                    swipeRefreshLayout_host.setEnabled(true);
            }
        });
        // The tab listener is attached before setCurrentTab(1), so that call also moves the pager
        // to page 1.
        tabHost.setOnTabChangedListener(onTabChangeListener);
        tabHost.setCurrentTab(1);
        textView_tabNames[1].setTextColor(Color.WHITE);
        // Moving back to page 0 fires onPageSelected(0), which selects tab 0 and, through
        // onTabChanged, recolors the tab names so that tab 0 ends up white.
        mViewPager.setCurrentItem(0);
    }

    /**
     * Serves the prebuilt fragments from the array instead of creating them. Its page count of 4
     * comes from titles, which must stay the same length as fragments.
     */
    public class AppSectionsPagerAdapter extends FragmentPagerAdapter {

        private String[] titles = new String[]{"关注订单", "所有订单", "延期订单", "客户订单"};

        public AppSectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments[i];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Tab ids are the strings "0" to "3", so parsing one gives the pager index directly. The
     * selected tab name turns white, and the others take the info_time color.
     */
    private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            mViewPager.setCurrentItem(Integer.parseInt(tabId));
            textView_orderCounts[Integer.parseInt(tabId)].setVisibility(View.GONE);
            for (int i = 0; i < textView_tabNames.length; i++)
                if (i == Integer.parseInt(tabId))
                    textView_tabNames[i].setTextColor(Color.WHITE);
                else
                    textView_tabNames[i].setTextColor(getResources().getColor(R.color.info_time));
        }
    };

    /**
     * Each pull starts a new task; this listener does not check whether one is already running.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            new ProduceInfoOrderAsyncTask(ProduceInfoActivity.this).execute();
        }
    };
}
