/*
 * Shows delivery-out records in three swipeable pages, tied one-to-one to a TabHost row and all
 * loaded by DeliveryStorageAsyncTask for the kind given in the launching intent's "type" extra.
 * onCreate copies that extra into a static field, builds tabs, fragments and pager in init, starts
 * the first load, and registers for OUTSTORE_STATE_CHANGED broadcasts until onDestroy unregisters
 * them. Tab and page listeners keep the selected tab, the page and the title colors in step.
 * Pull-to-refresh starts another load with the static type.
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
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.selrolia.async.DeliveryStorageAsyncTask;
import com.selrolia.flash.R;
import com.selrolia.produce.storage.DeliveryStorageFragment;
import com.selrolia.util.Util;

public class DeliveryStorageActivity extends FragmentActivity {

	private ViewPager mViewPager;
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// An OUTSTORE_STATE_CHANGED broadcast reloads the list with this screen's own type,
			// even when another instance has set the static type since.
			new DeliveryStorageAsyncTask(DeliveryStorageActivity.this, getIntent()
					.getIntExtra("type", 0)).execute();
		}
	};

	/**
	 * One fragment per page, indexed 0 to 2; both TextView arrays take their size from this array,
	 * and so does getCount.
	 */
	public DeliveryStorageFragment fragments[] = new DeliveryStorageFragment[3];
	/**
	 * Filled by initIndicator, so slot i holds the title view of the tab whose tag is "i" and
	 * whose page is i.
	 */
	public TextView[] textView_tabNames = new TextView[fragments.length];
	public TextView[] textView_orderCounts = new TextView[fragments.length];
	public SwipeRefreshLayout swipeRefreshLayout_host;
	public TabHost tabHost;
	public AppSectionsPagerAdapter mAppSectionsPagerAdapter;

	private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			// Tab tags are "0", "1" and "2", so parsing the tag gives the page index, and a
			// non-numeric tag would throw NumberFormatException. Example: selecting tab "2" shows
			// page 2, hides its count badge, paints its title white and gives the other two the
			// info_time color.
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
	/**
	 * This is static and read by the detail screen, so each instance sets it again from its own
	 * extra when it is created or resumed.
	 */
	public static int type;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.produce_info);
		// A missing extra gives 0. A value of 0 chooses the first header title and any other value
		// chooses the second.
		type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
			Util.initHeadViewWithBack(this, "面料出库记录");
		} else {
			Util.initHeadViewWithBack(this, "辅料出库记录");
		}
		init();

		// The first load starts here, and the receiver stays registered from the next lines until
		// onDestroy.
		new DeliveryStorageAsyncTask(this, type).execute();
		IntentFilter filterIntent = new IntentFilter("OUTSTORE_STATE_CHANGED");
		registerReceiver(receiver, filterIntent);
	}

	@SuppressLint("InflateParams")
	private View initIndicator(int i) {
		// Inflated with no parent because the TabHost attaches the indicator itself. i must stay
		// below fragments.length, because it indexes both TextView arrays.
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

		// Indexes 0, 1 and 2 take the left, center and right background selectors with fixed
		// titles; any other index keeps the layout's defaults.
		switch (i) {
		case 0:
			relativeLayout_tabBg
					.setBackgroundResource(R.drawable.produce_info_tab_bg_left_selector);
			textView_tabName.setText("所有");
			break;
		case 1:
			relativeLayout_tabBg
					.setBackgroundResource(R.drawable.produce_info_tab_bg_center_selector);
			textView_tabName.setText("未确认");
			break;
		case 2:
			relativeLayout_tabBg
					.setBackgroundResource(R.drawable.produce_info_tab_bg_right_selector);
			textView_tabName.setText("已确认");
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

		// When a TabHost comes from a layout instead of a TabActivity, setup() must run before
		// addTab.
		tabHost.setup();

		// All three tabs name the same pager as their content, so the pager, not the TabHost,
		// changes what is shown.
		tabHost.addTab(tabHost.newTabSpec("0")
				.setIndicator(initIndicator(0)).setContent(R.id.pager));
		tabHost.addTab(tabHost.newTabSpec("1")
				.setIndicator(initIndicator(1)).setContent(R.id.pager));
		tabHost.addTab(tabHost.newTabSpec("2")
				.setIndicator(initIndicator(2)).setContent(R.id.pager));

		for (int i = 0; i < fragments.length; i++) {
			// Fragments are built, or after a restore taken back from the fragment manager that
			// rebuilt them for the pager, before the adapter exists, so getItem always finds a
			// non-null entry.
			fragments[i] = (DeliveryStorageFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			if (fragments[i] == null) {
				fragments[i] = new DeliveryStorageFragment(i);
			}
		}

		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(
				getSupportFragmentManager());

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mAppSectionsPagerAdapter);

		// With three pages, a limit of 2 keeps every fragment's view alive while the user switches
		// pages.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tabHost.setCurrentTab(position);
				textView_orderCounts[position].setVisibility(View.GONE);

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
				// Pull-to-refresh is turned off while the pager is dragged sideways, so a
				// horizontal swipe is not read as a pull. The idle and settling states turn it
				// back on.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					swipeRefreshLayout_host.setEnabled(false);
				} else {
					swipeRefreshLayout_host.setEnabled(true);
				}
			}
		});

		tabHost.setOnTabChangedListener(onTabChangeListener);

		// The tab listener is already attached, so this call moves the pager to page 1 through
		// onTabChanged. The following setCurrentItem(0) reaches onPageSelected, which selects tab
		// 0 and recolors the titles for it.
		tabHost.setCurrentTab(1);
		textView_tabNames[1].setTextColor(Color.WHITE);
		mViewPager.setCurrentItem(0);

	}

	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Reads the static type, which onResume has reset to this screen's own extra while it
			// is in the foreground.
			new DeliveryStorageAsyncTask(DeliveryStorageActivity.this, type)
					.execute();
		}
	};

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
	 */
	public class AppSectionsPagerAdapter extends FragmentPagerAdapter {

		public AppSectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// FragmentPagerAdapter calls this only when no fragment with the switcher tag is
			// attached yet, and it then receives the entry prebuilt in init.
			return fragments[i];
		}

		@Override
		public int getCount() {
			// Taken from the tab array length, so pages and tabs stay equal in number.
			return textView_tabNames.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// No titles are returned, because the labels live in the tab indicators.
			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		type = getIntent().getIntExtra("type", 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws.
		unregisterReceiver(receiver);
	}

}
