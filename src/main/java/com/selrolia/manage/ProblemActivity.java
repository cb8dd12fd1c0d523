/*
 * Shows problem reports on two ProblemFrament pages, production problems and system problems,
 * paired with a two-tab TabHost whose tabs carry names and count badges. A ProblemAsyncTask is
 * started with this activity when the screen is created, on each pull-down refresh, and whenever a
 * broadcast with action "ProblemEditActivity_PROBLEM_ADDED" arrives. The receiver is registered in
 * onCreate and unregistered in onDestroy. Page and tab selection follow each other and both hide
 * the chosen tab's badge, while tab tags "0" and "1" are parsed as page indexes.
 */
package com.selrolia.manage;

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

import com.selrolia.async.ProblemAsyncTask;
import com.selrolia.flash.R;
import com.selrolia.manage.problem.ProblemFrament;
import com.selrolia.util.Util;

public class ProblemActivity extends FragmentActivity {
	public static String reportLevel;
	public static String canReport;
	
	private ViewPager mViewPager; 
	private AppSectionsPagerAdapter mAppSectionsPagerAdapter;
	
	public ProblemFrament[] fragments = new ProblemFrament[2];
	public TextView[] textView_tabNames = new TextView[2];
	public TextView[] textView_orderCounts = new TextView[2];
	public TabHost tabHost;
	
	public SwipeRefreshLayout swipeRefreshLayout_host;
	
	/**
	 * Held in a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			new ProblemAsyncTask(ProblemActivity.this).execute();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.produce_info);
		
		// When the "topUI" extra is true the header has no back button; a missing extra counts as
		// false, which gives a back button.
		if (getIntent().getBooleanExtra("topUI", false)) {
			Util.initHeadViewWithoutBack(this, "问题反馈");
		} else {
			Util.initHeadViewWithBack(this, "问题反馈");
		}
		
		init();
		
		// Starts the initial load after init, so the fragments and views are in place before this
		// activity is handed to the task.
		new ProblemAsyncTask(this).execute();
		
		// From here until onDestroy, every broadcast with this action makes the receiver start
		// another load.
		IntentFilter filter = new IntentFilter("ProblemEditActivity_PROBLEM_ADDED");
		registerReceiver(receiver, filter);
	}
	
	@SuppressLint("InflateParams")
	private View initIndicator(int tab) {
		View view = LayoutInflater.from(this).inflate(R.layout.produce_info_tab_item, null);
		RelativeLayout relativeLayout_tabBg = (RelativeLayout) view.findViewById(R.id.relativeLayout_tabBg);
		TextView textView_tabName = (TextView) view.findViewById(R.id.textView_tabName);
		TextView textView_orderCount = (TextView) view.findViewById(R.id.textView_orderCount);
		
		textView_tabNames[tab] = textView_tabName;
		textView_orderCounts[tab] = textView_orderCount;
		
		// Tab 0 takes the left selector and tab 1 the right; there is no center piece because
		// there are only two tabs. Other indexes set no background or name.
		switch (tab) {
		case 0:
			relativeLayout_tabBg.setBackgroundResource(R.drawable.produce_info_tab_bg_left_selector);
			textView_tabName.setText("生产问题");
			break;
		case 1:
			relativeLayout_tabBg.setBackgroundResource(R.drawable.produce_info_tab_bg_right_selector);
			textView_tabName.setText("系统问题");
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
		// Tags "0" and "1" equal the page index that onTabChanged reads back; both tabs use the
		// single pager as their content.
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator(initIndicator(0)).setContent(R.id.pager));
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator(initIndicator(1)).setContent(R.id.pager));
		
		// 初始化Fragment
		for (int i = 0; i < fragments.length; i++) {
			// 界面重建时，取回系统已恢复的那一页
			fragments[i] = (ProblemFrament) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			if (fragments[i] == null) {
				fragments[i] = new ProblemFrament(i);
			}
		}
		
		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager());
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// No offscreen limit is set here; the default keeps one page on each side, which with two
		// pages holds both.
		mViewPager.setAdapter(mAppSectionsPagerAdapter);
		mViewPager.setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Re-selecting the current tab does nothing, and the tab listener's setCurrentItem
				// on the page already shown returns early. So the two listeners do not keep
				// triggering each other.
				tabHost.setCurrentTab(position);
				textView_orderCounts[position].setVisibility(View.GONE);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
				// Pull-down refresh is off while a page drag is in progress and back on for the
				// idle and settling states.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					swipeRefreshLayout_host.setEnabled(false);
				} else {
					swipeRefreshLayout_host.setEnabled(true);
				}
			}
		});
		
		tabHost.setOnTabChangedListener(onTabChangeListener);
		// The first addTab already made tab 0 current, and an unchanged tab fires nothing.
		// Switching to 1 and then to 0 forces onTabChanged to run, ending with tab 0 selected and
		// white and tab 1 in info_time.
		tabHost.setCurrentTab(1);
		textView_tabNames[1].setTextColor(Color.WHITE);
		tabHost.setCurrentTab(0);
	}
	
	private OnTabChangeListener onTabChangeListener = new OnTabChangeListener() {
		
		@Override
		public void onTabChanged(String tabId) {
			mViewPager.setCurrentItem(Integer.parseInt(tabId));
			textView_orderCounts[Integer.parseInt(tabId)].setVisibility(View.GONE);
			for (int i = 0; i < textView_tabNames.length; i++) {
				// Each call repaints every tab name: the info_time colour for the others and white
				// for the selected one.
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
			new ProblemAsyncTask(ProblemActivity.this).execute();
		}
	};
	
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
			// Two titles match the two fragments that getItem returns by index.
			return titles.length;
		}

		private String[] titles = new String[] { "生产问题", "系统问题" };

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with registerReceiver in onCreate; without it, Android reports the receiver as
		// leaked when the activity is destroyed.
		unregisterReceiver(receiver);
	}
}
