/*
 * Shows real-time production information in three tabs ("关注", "生产线", "订单"), each backed by a
 * RealTimeOrderFragment in a ViewPager. The TabHost and the ViewPager are kept in step both ways:
 * a tab change moves the pager, a page change moves the tab, and either hides that tab's count
 * badge. Data is loaded by ProduceRealTimeOrderAsyncTask at creation, on pull-to-refresh and
 * whenever an UPDATE_DATA broadcast arrives. The public arrays for fragments and tab views are
 * indexed by tab position 0 to 2.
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

import com.selrolia.async.ProduceRealTimeOrderAsyncTask;
import com.selrolia.flash.R;
import com.selrolia.produce.realtime.RealTimeOrderFragment;
import com.selrolia.util.Util;

/**
 * 实时生产信息Activity
 * 
 */
public class RealTimeConditionActivity extends FragmentActivity {
	/**
	 * Any broadcast with this action makes the receiver reload the data.
	 */
	public static final String UPDATE_DATA = "com.selrolia.produce.RealTimeConditionActivity.updateData";
	private AppSectionsPagerAdapter mAppSectionsPagerAdapter;// fragment适配器
	private ViewPager mViewPager;// viewpager
	public TabHost tabHost;// 导航栏
	/**
	 * Length 3 must match the three tabs and the adapter's titles, since all are indexed by the
	 * same position.
	 */
	public RealTimeOrderFragment[] fragments = new RealTimeOrderFragment[3];// 存储fragment的数组
	public TextView[] textView_tabNames = new TextView[3];// 标签栏名字的控件的数组
	public TextView[] textView_orderCounts = new TextView[3];// 各标签栏未读订单数的控件的数组
	public SwipeRefreshLayout swipeRefreshLayout_host;// 拉出刷新布局

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, so this call must stay
		// first.
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.produce_info);
		IntentFilter intentFilter = new IntentFilter(UPDATE_DATA);
		registerReceiver(receiver, intentFilter);
		Util.initHeadViewWithBack(this, "实时生产信息");
		init();
		new ProduceRealTimeOrderAsyncTask(this).execute();
	}

	/**
	 * Tab标签栏的样式
	 */
	@SuppressLint("InflateParams")
	private View initIndicator(int position) {
		// Each indicator is inflated separately and its name and badge views are stored by
		// position so the listeners can recolour and hide them later.
		View view = LayoutInflater.from(this).inflate(
				R.layout.produce_info_tab_item, null);
		RelativeLayout relativeLayout_tabBg = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_tabBg);
		TextView textView_tabName = (TextView) view
				.findViewById(R.id.textView_tabName);
		TextView textView_orderCount = (TextView) view
				.findViewById(R.id.textView_orderCount);
		textView_tabNames[position] = textView_tabName;
		textView_orderCounts[position] = textView_orderCount;
		switch (position) {
		case 0:
			relativeLayout_tabBg
					.setBackgroundResource(R.drawable.produce_info_tab_bg_left_selector);
			textView_tabName.setText("关注");
			break;
		case 1:
			relativeLayout_tabBg
					.setBackgroundResource(R.drawable.produce_info_tab_bg_center_selector);
			textView_tabName.setText("生产线");
			break;
		case 2:
			relativeLayout_tabBg
					.setBackgroundResource(R.drawable.produce_info_tab_bg_right_selector);
			textView_tabName.setText("订单");
			break;
		default:
			break;
		}
		return view;
	}

	private void init() {
		swipeRefreshLayout_host = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_host);// 滑动刷新
		swipeRefreshLayout_host.setColorSchemeResources(
				R.color.holo_green_dark, R.color.holo_green_light,
				R.color.holo_orange_light, R.color.holo_red_light);
		swipeRefreshLayout_host.setOnRefreshListener(onRefreshListener);
		tabHost = (TabHost) findViewById(R.id.tabHost);// 导航按钮
		tabHost.setup();
		// Each tab id is its index as a string; onTabChanged parses it back with Integer.parseInt,
		// so the ids must stay numeric.
		tabHost.addTab(tabHost.newTabSpec("0")
				.setIndicator(initIndicator(0)).setContent(R.id.pager));// 初始化导航页面
		tabHost.addTab(tabHost.newTabSpec("1")
				.setIndicator(initIndicator(1)).setContent(R.id.pager));
		tabHost.addTab(tabHost.newTabSpec("2")
				.setIndicator(initIndicator(2)).setContent(R.id.pager));

		// The three fragments are built once, or after a restore taken back from the fragment
		// manager that rebuilt them for the pager, and returned by getItem. The array length must
		// match titles and the three tabs.
		for (int i = 0; i < fragments.length; i++) {
			fragments[i] = (RealTimeOrderFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			if (fragments[i] == null) {
				fragments[i] = new RealTimeOrderFragment(i);
			}
		}
		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(
				getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mAppSectionsPagerAdapter);
		// A limit of 2 keeps all three pages alive, the current one plus the other two.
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
				// Pull-to-refresh is off while a page is dragged sideways and back on when the
				// drag ends, so a horizontal swipe is not read as a refresh.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					swipeRefreshLayout_host.setEnabled(false);
				} else {
					swipeRefreshLayout_host.setEnabled(true);
				}
			}
		});

		tabHost.setOnTabChangedListener(onTabChangeListener);
		// setCurrentTab runs onTabChangeListener, which moves the pager; the later
		// setCurrentItem(0) runs onPageSelected, which moves the tab to match, so both end on the
		// pager's page.
		tabHost.setCurrentTab(1);
		textView_tabNames[1].setTextColor(Color.WHITE);
		mViewPager.setCurrentItem(0);
	}

	/**
	 * tab标签的点击切换事件监听
	 */
	private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			// The tab id is the page index; the selected tab's badge is hidden and its name turned
			// white while the others get the info_time colour.
			mViewPager.setCurrentItem(Integer.parseInt(tabId));
			textView_orderCounts[Integer.parseInt(tabId)]
					.setVisibility(View.GONE);
			for (int i = 0; i < textView_tabNames.length; i++) {
				if (i == Integer.parseInt(tabId)) {
					textView_tabNames[i].setTextColor(Color.WHITE);
				} else {
					textView_tabNames[i]
							.setTextColor(getResources().getColor(
									R.color.info_time));
				}
			}
		}
	};

	/**
	 * Returns the prebuilt fragments instead of creating new ones, and takes its count of 3 from
	 * titles.
	 */
	public class AppSectionsPagerAdapter extends FragmentPagerAdapter {
		private String[] titles = { "关注", "生产线", "订单" };

		public AppSectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// FragmentPagerAdapter asks for an item only when no fragment exists under its tag, so
			// returning the array element keeps the array and the shown fragment the same.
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

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads on every broadcast with UPDATE_DATA, whatever its extras.
			new ProduceRealTimeOrderAsyncTask(RealTimeConditionActivity.this)
					.execute();
		}
	};

	/**
	 * 下拉刷新监听器
	 */
	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			new ProduceRealTimeOrderAsyncTask(RealTimeConditionActivity.this)
					.execute();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(receiver);
	}

}
