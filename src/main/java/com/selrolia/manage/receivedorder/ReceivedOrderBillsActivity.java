/*
 * Hosts the two pages of the one-week received-order bills, date and task information, in a
 * ViewPager kept in step with a TabHost. Each tab or page change drives the other through their
 * listeners, and selecting either one hides that tab's count badge. Data comes from
 * ManageReceivedOrderBillsAsyncTask, which is started on creation and on pull-to-refresh with ids
 * read from ReceivedStyleOrderDetailActivity's static fields, so those must be set first. The page
 * fragments are public, and swipeRefreshLayout_host is shared with them.
 */
package com.selrolia.manage.receivedorder;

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
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.selrolia.async.ManageReceivedOrderBillsAsyncTask;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

/**
 * 接单流水
 */
public class ReceivedOrderBillsActivity extends FragmentActivity {
	public TabHost tabHost;
	private ViewPager mViewPager;
	private AppSectionsPagerAdapter mAppSectionsPagerAdapter;
	/**
	 * Index 0 is the date page and index 1 the task-information page; the pager adapter returns
	 * these same instances.
	 */
	public ReceivedOrderBillsFragment[] fragments = new ReceivedOrderBillsFragment[2];
	public TextView[] textView_tabNames = new TextView[2];// 标题
	/**
	 * Holds one count badge per tab, hidden when that tab is selected.
	 */
	public TextView[] textView_orderCounts = new TextView[2];
	public SwipeRefreshLayout swipeRefreshLayout_host;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.produce_info);
		Util.initHeadViewWithBack(this, "近一周接单流水");
		init();
		new ManageReceivedOrderBillsAsyncTask(this, ReceivedStyleOrderDetailActivity.outSourcingId,
				ReceivedStyleOrderDetailActivity.subOrderId, ReceivedStyleOrderDetailActivity.parentOrderId,
				ReceivedStyleOrderDetailActivity.outCompanyId, Util.getDateBefore(-7),
				ReceivedStyleOrderDetailActivity.styleId).execute();
	}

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
			textView_tabName.setText("日期");
			break;
		case 1:
			relativeLayout_tabBg.setBackgroundResource(R.drawable.produce_info_tab_bg_right_selector);
			textView_tabName.setText("任务信息");
			break;

		default:
			break;
		}
		return view;
	}

	private void init() {
		swipeRefreshLayout_host = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_host);
		swipeRefreshLayout_host.setColorSchemeResources(R.color.holo_green_dark, R.color.holo_green_light,
				R.color.holo_orange_light, R.color.holo_red_light);
		swipeRefreshLayout_host.setOnRefreshListener(onRefreshListener);
		tabHost = (TabHost) findViewById(R.id.tabHost);
		tabHost.setup();
		// Both tabs point at the same pager view, and each tab id string doubles as the page index
		// that onTabChanged parses.
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator(initIndicator(0)).setContent(R.id.pager));
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator(initIndicator(1)).setContent(R.id.pager));
		for (int i = 0; i < fragments.length; i++) {
			// 界面重建时，取回系统已恢复的那一页
			fragments[i] = (ReceivedOrderBillsFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			if (fragments[i] == null) {
				fragments[i] = new ReceivedOrderBillsFragment(i);
			}
		}

		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mAppSectionsPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabHost.setCurrentTab(position);
				textView_orderCounts[position].setVisibility(View.GONE);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
				// While the pager is being dragged sideways, pull-to-refresh is disabled so the
				// two gestures don't compete; any other state turns it back on.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					swipeRefreshLayout_host.setEnabled(false);
				} else {
					swipeRefreshLayout_host.setEnabled(true);
				}
			}
		});
		tabHost.setOnTabChangedListener(onTabChangeListener);

		// The tab listener is already attached, so these calls set each other off. The final
		// setCurrentItem(0) selects page 0, which moves the tab host to tab 0, leaving tab 0's
		// name white and the other in the info_time colour.
		tabHost.setCurrentTab(1);
		textView_tabNames[1].setTextColor(Color.WHITE);
		mViewPager.setCurrentItem(0);
	}

	private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {
			// tabId is "0" or "1", matching the specs added in init, so it parses straight into a
			// page index.
			mViewPager.setCurrentItem(Integer.parseInt(tabId));
			textView_orderCounts[Integer.parseInt(tabId)].setVisibility(View.GONE);
			for (int i = 0; i < textView_tabNames.length; i++) {
				if (i == Integer.parseInt(tabId)) {
					textView_tabNames[i].setTextColor(Color.WHITE);
				} else {
					textView_tabNames[i].setTextColor(getResources().getColor(R.color.info_time));
				}
			}
		}
	};

	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Refresh re-runs the same request as onCreate.
			new ManageReceivedOrderBillsAsyncTask(ReceivedOrderBillsActivity.this,
					ReceivedStyleOrderDetailActivity.outSourcingId, ReceivedStyleOrderDetailActivity.subOrderId,
					ReceivedStyleOrderDetailActivity.parentOrderId, ReceivedStyleOrderDetailActivity.outCompanyId,
					Util.getDateBefore(-7), ReceivedStyleOrderDetailActivity.styleId).execute();
		}
	};

	public class AppSectionsPagerAdapter extends FragmentPagerAdapter {
		private String[] titles = { "日期", "任务信息" };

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
}
