/*
 * Shows the list loaded by ProduceFabricAddAsyncTask in two swipeable pages tied one-to-one to a
 * TabHost row, with an add button that opens FabricProblemAddActivity. onCreate chooses the header
 * from the "topUI" extra and builds tabs, fragments and pager in init. It then registers for
 * FINISH_DETAIL broadcasts that rerun the load, resets the shared static calendar and starts the
 * first load; onDestroy unregisters the receiver. Tab and page listeners keep tab, page and title
 * colors in step, and selecting a page saves the other page's vertical scroll offset and restores
 * the selected one's.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.selrolia.async.ProduceFabricAddAsyncTask;
import com.selrolia.flash.R;
import com.selrolia.produce.fabricproblem.FabricFeedbackFrament;
import com.selrolia.produce.fabricproblem.FabricProblemAddActivity;
import com.selrolia.util.Util;

import java.util.Calendar;

public class FabricProblemFeedbackActivity extends FragmentActivity {

	private ViewPager mViewPager;
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			new ProduceFabricAddAsyncTask(FabricProblemFeedbackActivity.this)
					.execute();
		}
	};
	/**
	 * Two pages. The TextView arrays and positions are sized from this, and the adapter's titles
	 * must have the same length.
	 */
	public FabricFeedbackFrament fragments[] = new FabricFeedbackFrament[2];
	public TextView[] textView_tabNames = new TextView[fragments.length];
	public TextView[] textView_orderCounts = new TextView[fragments.length];
	public SwipeRefreshLayout swipeRefreshLayout_host;
	public TabHost tabHost;
	private AppSectionsPagerAdapter mAppSectionsPagerAdapter;
	private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			// The tags "0" and "1" are page indexes, so parsing one selects the matching page and
			// badge.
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

	private ImageView imageView_add;
	// Scroll offsets remembered per page
	private int[] positions = new int[fragments.length];
	/**
	 * Static, so the instance set by the latest onCreate is the one every reader sees.
	 */
	public static Calendar calendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabirc_feedback);
		if (getIntent().getBooleanExtra("topUI", false)) {
			Util.initHeadViewWithoutBack(this, "面辅料问题反馈");
		} else {
			Util.initHeadViewWithBack(this, "面辅料问题反馈");
		}
		init();
		// Registered before the first load starts, so a FINISH_DETAIL that arrives meanwhile
		// starts a second load.
		IntentFilter filter = new IntentFilter("FINISH_DETAIL");
		registerReceiver(receiver, filter);

		calendar = Calendar.getInstance();
		new ProduceFabricAddAsyncTask(this).execute();

	}

	@SuppressLint("InflateParams")
	private View initIndicator(int i) {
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
		// With only two tabs, index 1 takes the right-edge selector and no center selector is
		// used. An index of 2 or more never reaches the switch, because the array stores above
		// would throw first.
		switch (i) {

		case 0:
			relativeLayout_tabBg
					.setBackgroundResource(R.drawable.produce_info_tab_bg_left_selector);
			textView_tabName.setText("面料名称");
			break;
		case 1:
			relativeLayout_tabBg
					.setBackgroundResource(R.drawable.produce_info_tab_bg_right_selector);
			textView_tabName.setText("款式");
			break;

		default:
			break;
		}

		return indicator;

	}

	private void init() {
		// Opens the add screen through onClickListener.
		imageView_add = (ImageView) findViewById(R.id.imageView_add);
		imageView_add.setOnClickListener(onClickListener);

		swipeRefreshLayout_host = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_host);
		swipeRefreshLayout_host.setColorSchemeResources(R.color.holo_green_dark,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		swipeRefreshLayout_host.setOnRefreshListener(onRefreshListener);

		tabHost = (TabHost) findViewById(R.id.tabHost);

		// Must run before addTab for a TabHost found by id.
		tabHost.setup();

		tabHost.addTab(tabHost.newTabSpec("0")
				.setIndicator(initIndicator(0)).setContent(R.id.pager));
		tabHost.addTab(tabHost.newTabSpec("1")
				.setIndicator(initIndicator(1)).setContent(R.id.pager));

		for (int i = 0; i < fragments.length; i++) {
			// 恢复时取回已由FragmentManager重建、正由ViewPager显示的fragment
			fragments[i] = (FabricFeedbackFrament) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			if (fragments[i] == null) {
				fragments[i] = new FabricFeedbackFrament(i);
			}
		}

		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(
				getSupportFragmentManager());

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mAppSectionsPagerAdapter);

		// With two pages, a limit of 1 keeps both views alive, so the other page's scrollView1
		// stays readable on selection.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tabHost.setCurrentTab(position);
				textView_orderCounts[position].setVisibility(View.GONE);
				// (position + 1) % 2 is always the other page. Example: leaving page 0 at y=120 by
				// selecting page 1 stores positions[0]=120 and scrolls page 1 to positions[1];
				// selecting 0 again scrolls it back to 120.
				if ((fragments[(position + 1) % fragments.length].scrollView1) != null) {
					positions[(position + 1) % fragments.length] = fragments[(position + 1)
							% fragments.length].scrollView1.getScrollY();
					fragments[position].scrollView1.scrollTo(0,
							positions[position]);
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
				// Dragging the pager sideways turns refresh off, and any other state turns it back
				// on.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					swipeRefreshLayout_host.setEnabled(false);
				} else {
					swipeRefreshLayout_host.setEnabled(true);
				}
			}
		});

		tabHost.setOnTabChangedListener(onTabChangeListener);

		// setCurrentTab(1) runs the tab listener and moves to page 1. setCurrentItem(0) then fires
		// onPageSelected, which sets tab 0.
		tabHost.setCurrentTab(1);
		textView_tabNames[1].setTextColor(Color.WHITE);
		mViewPager.setCurrentItem(0);

	}

	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			new ProduceFabricAddAsyncTask(FabricProblemFeedbackActivity.this)
					.execute();
		}
	};

	public class AppSectionsPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Its length gives the page count and must match fragments.length and the two tabs.
		 */
		private String titles[] = { "面料名称", "款式" };

		public AppSectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// The adapter asks for this only when no fragment with the switcher tag is attached,
			// and it gets the entry built in init.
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

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// This screen has no onResume reload, so new entries appear after a FINISH_DETAIL
			// broadcast or a pull to refresh.
			Intent intent = new Intent(FabricProblemFeedbackActivity.this,
					FabricProblemAddActivity.class);
			startActivity(intent);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
	}

}
