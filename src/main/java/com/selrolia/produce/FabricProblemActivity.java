/*
 * Shows the list loaded by ProduceFabricAsyncTask in three swipeable pages tied one-to-one to a
 * TabHost row. onCreate picks a header with or without a back button from the "topUI" extra and
 * builds tabs, fragments and pager in init. It then resets the shared static calendar to the
 * current time, starts the load, and registers for problem-state broadcasts that reload the data
 * until onDestroy unregisters them. Tab and page listeners keep tab, page and title colors in
 * step, and selecting a page also saves and restores each page's vertical scroll offset through
 * the positions array.
 */
package com.selrolia.produce;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.selrolia.async.ProduceFabricAsyncTask;
import com.selrolia.flash.R;
import com.selrolia.produce.fabricproblem.FabricNameFrament;
import com.selrolia.util.Util;

import java.util.Calendar;

public class FabricProblemActivity extends FragmentActivity {

	private ViewPager mViewPager;
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			new ProduceFabricAsyncTask(FabricProblemActivity.this).execute();
		}
	};
	/**
	 * Three pages. The tab arrays and positions take their length from here, while the adapter
	 * counts titles, so the two lengths must agree.
	 */
	public FabricNameFrament fragments[] = new FabricNameFrament[3];
	public TextView[] textView_tabNames = new TextView[fragments.length];
	public TextView[] textView_orderCounts = new TextView[fragments.length];
	public SwipeRefreshLayout swipeRefreshLayout_host;
	public TabHost tabHost;
	private AppSectionsPagerAdapter mAppSectionsPagerAdapter;
	private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			// The tag "0" to "2" doubles as the page index; the selected title turns white, and
			// the others take the info_time color.
			mViewPager.setCurrentItem(Integer.parseInt(tabId));
			textView_orderCounts[Integer.parseInt(tabId)]
					.setVisibility(View.GONE);

			for (int i = 0; i < textView_tabNames.length; i++) {
				if (i == Integer.parseInt(tabId)) {
					textView_tabNames[i].setTextColor(Color.WHITE);
				} else {
					textView_tabNames[i].setTextColor(getResources().getColor(
							R.color.info_time));
				}
			}
		}
	};
	// Scroll offsets remembered per page
	private int[] positions = new int[fragments.length];
	/**
	 * Static and replaced with a fresh instance in every onCreate, so all readers share whichever
	 * screen set it last.
	 */
	public static Calendar calendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.produce_info);
		// A true "topUI" extra gives a header without a back button; a missing or false extra
		// gives one with it.
		if (getIntent().getBooleanExtra("topUI", false)) {
			Util.initHeadViewWithoutBack(this, "面辅料问题处理");
		} else {
			Util.initHeadViewWithBack(this, "面辅料问题处理");
		}
		init();
		// Reset to the current time before the load below starts.
		calendar = Calendar.getInstance();
		new ProduceFabricAsyncTask(this).execute();
		// Any broadcast with this action reruns the whole load, whichever page is showing.
		IntentFilter filter = new IntentFilter(
				"FabricProblemDetailActivity_problemStateChaged");
		registerReceiver(receiver, filter);
	}

	@SuppressLint("InflateParams")
	private View initIndicator(int i) {
		// No parent is passed because the TabHost attaches the indicator. i must be below
		// fragments.length, because it indexes the TextView arrays.
		View indicator = LayoutInflater.from(this).inflate(
				R.layout.produce_info_tab_item, null);

		RelativeLayout relativeLayout_tabBg = (RelativeLayout) indicator
				.findViewById(R.id.relativeLayout_tabBg);
		TextView textView_tabName = (TextView) indicator
				.findViewById(R.id.textView_tabName);
		TextView textView_orderCount = (TextView) indicator
				.findViewById(R.id.textView_orderCount);

		textView_tabNames[i] = textView_tabName;
		textView_orderCounts[i] = textView_orderCount;
		// Indexes 0, 1 and 2 get the left, center and right selectors with fixed titles; other
		// indexes keep the layout's defaults.
		switch (i) {

		case 0:
			relativeLayout_tabBg
					.setBackgroundResource(R.drawable.produce_info_tab_bg_left_selector);
			textView_tabName.setText("面料名称");
			break;
		case 1:
			relativeLayout_tabBg
					.setBackgroundResource(R.drawable.produce_info_tab_bg_center_selector);
			textView_tabName.setText("款式");
			break;
		case 2:
			relativeLayout_tabBg
					.setBackgroundResource(R.drawable.produce_info_tab_bg_right_selector);
			textView_tabName.setText("生产线");
			break;

		default:
			break;
		}

		return indicator;

	}

	private void init() {
		swipeRefreshLayout_host = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_host);
		swipeRefreshLayout_host.setColorSchemeResources(R.color.holo_green_dark,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		swipeRefreshLayout_host.setOnRefreshListener(onRefreshListener);

		tabHost = (TabHost) findViewById(R.id.tabHost);

		// Required before addTab for a TabHost taken from a layout.
		tabHost.setup();

		tabHost.addTab(tabHost.newTabSpec("0")
				.setIndicator(initIndicator(0)).setContent(R.id.pager));
		tabHost.addTab(tabHost.newTabSpec("1")
				.setIndicator(initIndicator(1)).setContent(R.id.pager));
		tabHost.addTab(tabHost.newTabSpec("2")
				.setIndicator(initIndicator(2)).setContent(R.id.pager));

		for (int i = 0; i < fragments.length; i++) {
			// 恢复时取回已由FragmentManager重建、正由ViewPager显示的fragment
			fragments[i] = (FabricNameFrament) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			if (fragments[i] == null) {
				// A new fragment gets its page index, and getItem later hands it to the adapter.
				fragments[i] = new FabricNameFrament(i);
			}
		}

		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(
				getSupportFragmentManager());

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mAppSectionsPagerAdapter);

		// A limit of 2 keeps all three pages' views alive, so the other pages' scrollView1 can
		// still be read when a page is selected.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tabHost.setCurrentTab(position);
				textView_orderCounts[position].setVisibility(View.GONE);
				// On selecting page p, the other two pages' offsets are saved, and p scrolls back
				// to the offset saved when it was last one of the others. Example: page 0 sits at
				// y=300; moving to page 1 stores positions[0]=300, and returning to 0 scrolls it
				// to 300. Nothing is saved or restored until both other pages have a scrollView1.
				if ((fragments[(position + 1) % fragments.length].scrollView1) != null
						&& (fragments[(position + 2) % fragments.length].scrollView1) != null) {
					positions[(position + 1) % fragments.length] = fragments[(position + 1)
							% fragments.length].scrollView1.getScrollY();
					positions[(position + 2) % fragments.length] = fragments[(position + 2)
							% fragments.length].scrollView1.getScrollY();
					fragments[position].scrollView1.scrollTo(0,
							positions[position]);
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
				// Pull-to-refresh is turned off during a horizontal drag and turned back on once
				// the pager is idle or settling.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					swipeRefreshLayout_host.setEnabled(false);
				} else {
					swipeRefreshLayout_host.setEnabled(true);
				}
			}
		});

		tabHost.setOnTabChangedListener(onTabChangeListener);

		// The tab listener is already attached, so this moves the pager to page 1. The following
		// setCurrentItem(0) goes through onPageSelected, which selects tab 0.
		tabHost.setCurrentTab(1);
		textView_tabNames[1].setTextColor(Color.WHITE);
		mViewPager.setCurrentItem(0);

	}

	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// A pull reruns the same load that onCreate and the receiver start.
			new ProduceFabricAsyncTask(FabricProblemActivity.this).execute();
		}
	};

	public class AppSectionsPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The order must match tabs 0 to 2 and the fragments array; its length sets the page
		 * count.
		 */
		private String titles[] = { "面料名称", "款式", "生产线" };

		public AppSectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// Called by FragmentPagerAdapter only when no fragment with the switcher tag is
			// attached; it returns the prebuilt entry.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
	}

}
