/*
 * Shows outgoing orders on three pages, each an OutOrderFragment, kept in step with a three-tab
 * TabHost whose tabs carry a name and an order-count badge. onCreate builds the views and then
 * starts a ManageOutOrderAsyncTask with this activity; each pull-down on the SwipeRefreshLayout
 * starts another. Selecting a page selects the same tab and the reverse, and either path hides
 * that tab's badge. Tab tags "0" to "2" are parsed as page indexes, so the tags, fragments, titles
 * and indicator arrays must stay the same length.
 */
package com.selrolia.manage;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.selrolia.async.ManageOutOrderAsyncTask;
import com.selrolia.flash.R;
import com.selrolia.manage.outorder.OutOrderFragment;
import com.selrolia.util.Util;

public class OutOrderActivity extends FragmentActivity {
	private ViewPager mViewPager; 
	private AppSectionsPagerAdapter mAppSectionsPagerAdapter;
	
	/**
	 * Indexed by page position and filled in init before the adapter exists, since getItem reads
	 * straight from this array.
	 */
	public OutOrderFragment[] fragments = new OutOrderFragment[3];
	public TextView[] textView_tabNames = new TextView[3];
	public TextView[] textView_orderCounts = new TextView[3];
	public TabHost tabHost;
	
	public SwipeRefreshLayout swipeRefreshLayout_host;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.produce_info);
		
		// When the "topUI" extra is true the header has no back button; a missing extra counts as
		// false, which gives a back button.
		if (getIntent().getBooleanExtra("topUI", false)) {
			Util.initHeadViewWithoutBack(this, "外单管理");
		} else {
			Util.initHeadViewWithBack(this, "外单管理");
		}
		
		init();
		
		// Runs after init, so the public fragment, badge and refresh fields are already set when
		// this activity is handed to the task.
		new ManageOutOrderAsyncTask(this).execute();
	}
	
	public class AppSectionsPagerAdapter extends FragmentPagerAdapter {

		public AppSectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			return fragments[i];
		}

		@Override
		public int getCount() {
			// Must equal fragments.length, because getItem indexes that array directly with the
			// pager position.
			return titles.length;
		}

		private String[] titles = new String[] { "款式", "交付日期", "外包公司" };

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
	
	@SuppressLint("InflateParams")
	private View initIndicator(int tab) {
		// Inflated without a parent because setIndicator attaches the view to the tab widget
		// itself; the lint warning for a null parent is suppressed above.
		View view = LayoutInflater.from(this).inflate(R.layout.produce_info_tab_item, null);
		RelativeLayout relativeLayout_tabBg = (RelativeLayout) view.findViewById(R.id.relativeLayout_tabBg);
		TextView textView_tabName = (TextView) view.findViewById(R.id.textView_tabName);
		TextView textView_orderCount = (TextView) view.findViewById(R.id.textView_orderCount);
		
		// Keeps each tab's name and badge views by tab index, so the listeners can later recolour
		// names and hide badges.
		textView_tabNames[tab] = textView_tabName;
		textView_orderCounts[tab] = textView_orderCount;
		
		// Tabs 0, 1 and 2 get the left, center and right background selectors. Any other index
		// keeps the layout's own background and sets no name.
		switch (tab) {
		case 0:
			relativeLayout_tabBg.setBackgroundResource(R.drawable.produce_info_tab_bg_left_selector);
			textView_tabName.setText("款式");
			break;
		case 1:
			relativeLayout_tabBg.setBackgroundResource(R.drawable.produce_info_tab_bg_center_selector);
			textView_tabName.setText("交付日期");
			break;
		case 2:
			relativeLayout_tabBg.setBackgroundResource(R.drawable.produce_info_tab_bg_right_selector);
			textView_tabName.setText("外包公司");
			break;
		default:
			break;
		}
		
		return view;
	}
	
	private void init() {
		swipeRefreshLayout_host = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_host);
		swipeRefreshLayout_host.setColorSchemeResources(R.color.holo_green_dark, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
		swipeRefreshLayout_host.setOnRefreshListener(onRefreshListener);
		
		tabHost = (TabHost) findViewById(R.id.tabHost);
		tabHost.setup();
		// The tag string doubles as the page index that onTabChanged parses back with
		// Integer.parseInt. All three tabs use the same pager view as their content.
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator(initIndicator(0)).setContent(R.id.pager));
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator(initIndicator(1)).setContent(R.id.pager));
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator(initIndicator(2)).setContent(R.id.pager));
		
		// 初始化Fragment
		for (int i = 0; i < fragments.length; i++) {
			// 界面重建时，取回系统已恢复的那一页
			fragments[i] = (OutOrderFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			if (fragments[i] == null) {
				fragments[i] = new OutOrderFragment(i);
			}
		}
		
		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager());
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mAppSectionsPagerAdapter);
		// With three pages, a limit of 2 keeps every page alive from any position.
		mViewPager.setOffscreenPageLimit(2);   // 设置预加载的最大页数为2
		mViewPager.setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// TabHost ignores a request for the tab that is already current, and ViewPager
				// returns early for the page already shown. So this call and the tab listener's
				// setCurrentItem stop after one round instead of calling each other again.
				tabHost.setCurrentTab(position);
				textView_orderCounts[position].setVisibility(View.GONE);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
				// Refresh is switched off while a page is being dragged, so the sideways swipe is
				// not also taken as a pull-down. Idle and settling states switch it back on.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					swipeRefreshLayout_host.setEnabled(false);
				} else {
					swipeRefreshLayout_host.setEnabled(true);
				}
			}
		});
		
		tabHost.setOnTabChangedListener(onTabChangeListener);
		// After the first addTab the current tab is already 0, and TabHost fires nothing for an
		// unchanged tab. Switching to 1 and back to 0 makes the listener run, leaving tab 0
		// selected with its name white and the others in info_time.
		tabHost.setCurrentTab(1);
		textView_tabNames[1].setTextColor(Color.WHITE);
		tabHost.setCurrentTab(0);
	}
	
	private OnTabChangeListener onTabChangeListener = new OnTabChangeListener() {
		
		@Override
		public void onTabChanged(String tabId) {
			mViewPager.setCurrentItem(Integer.parseInt(tabId));
			// Choosing a tab hides its count badge, the same as reaching that page by swiping.
			textView_orderCounts[Integer.parseInt(tabId)].setVisibility(View.GONE);
			for (int i = 0; i < textView_tabNames.length; i++) {
				if (i != Integer.parseInt(tabId)) {
					textView_tabNames[i].setTextColor(getResources().getColor(R.color.info_time));
				} else {
					textView_tabNames[i].setTextColor(Color.WHITE);
				}
			}
		}
	};
	
	private OnRefreshListener onRefreshListener = new OnRefreshListener() {
		
		@Override
		public void onRefresh() {
			// Each pull-down starts a new task, handed this activity.
			new ManageOutOrderAsyncTask(OutOrderActivity.this).execute();
		}
	};
}
