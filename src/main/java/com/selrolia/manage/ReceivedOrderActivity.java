/*
 * Shows a three-tab screen for received orders in which a TabHost row of custom indicators and a
 * ViewPager of ReceivedOrderFragment pages are kept in step, each one's change listener driving
 * the other. onCreate sets the header, calls init to build the views, then starts
 * ManageReceivedOrderAsyncTask, and a pull on the SwipeRefreshLayout starts the same task again.
 * The fragments, tabHost, refresh layout and the two TextView arrays are public and are filled
 * during init, so init must finish before anything reads them. Selecting a tab or a page hides
 * that tab's count badge and turns only its title white.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.selrolia.async.ManageReceivedOrderAsyncTask;
import com.selrolia.flash.R;
import com.selrolia.manage.receivedorder.ReceivedOrderFragment;
import com.selrolia.util.Util;

public class ReceivedOrderActivity extends FragmentActivity {
	/**
	 * Slot i holds the page for tab i; getItem reads straight from this array, so init fills every
	 * slot before it creates the adapter.
	 */
	public ReceivedOrderFragment[] fragments = new ReceivedOrderFragment[3]; 
	
	public TabHost tabHost;
	private ViewPager mViewPager;
		  
	public SwipeRefreshLayout swipeRefreshLayout_host;//下拉刷新的控件
	
	/**
	 * Both arrays are indexed by tab number and filled by initIndicator, so they hold nulls until
	 * init has added all three tabs.
	 */
	public TextView[] textView_tabNames = new TextView[3];//记录当前的tab标题
	public TextView[] textView_orderCounts = new TextView[3];//记录当前的新推送订单数量
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.produce_info);
		
		// The "topUI" extra, false when absent, selects a header without a back button.
		if(getIntent().getBooleanExtra("topUI",false)){
			Util.initHeadViewWithoutBack(this, "接单管理");
		}else{
			Util.initHeadViewWithBack(this, "接单管理");
		}
		
		init();
		
		new ManageReceivedOrderAsyncTask(this).execute();//从网络获取数据
	}
	
    @SuppressLint("InflateParams")
	private View initIndicator(int tab) {
    	View view = LayoutInflater.from(this).inflate(R.layout.produce_info_tab_item, null);
    	
    	RelativeLayout relativeLayout_tabBg = (RelativeLayout) view.findViewById(R.id.relativeLayout_tabBg);
    	TextView textView_tabName = (TextView) view.findViewById(R.id.textView_tabName);
    	TextView textView_orderCount = (TextView) view.findViewById(R.id.textView_orderCount);
    	
    	textView_tabNames[tab] = textView_tabName;
    	textView_orderCounts[tab] = textView_orderCount;
    	
    	switch(tab){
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
    		relativeLayout_tabBg.setPadding(0, 0, -10, 0);//添加了一个负的padding值，目的是为了让tabhost上文本显示的一致
    		textView_tabName.setText("客户公司");
    		break;
    	}
    	
    	return view;
	}
	
	//初始化组件
	private void init(){
		swipeRefreshLayout_host = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_host);
		
		swipeRefreshLayout_host.setColorSchemeResources(R.color.holo_green_dark,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
		
		swipeRefreshLayout_host.setOnRefreshListener(onRefreshListener);
		
		tabHost = (TabHost) findViewById(R.id.tabHost);
		//一定要设置setup，不然空指针异常   
		tabHost.setup();     
		
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator(initIndicator(0)).setContent(R.id.pager));
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator(initIndicator(1)).setContent(R.id.pager));
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator(initIndicator(2)).setContent(R.id.pager));
		
		// FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id plus the
		// position, so after recreation this finds the instances the pager will reuse instead of
		// calling getItem; a new fragment is made only when none was restored, so the array and
		// the visible pages stay the same objects.
		for(int i = 0 ; i < fragments.length ; i++){
			// 界面重建时，取回系统已恢复的那一页
			fragments[i] = (ReceivedOrderFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			if (fragments[i] == null) {
				fragments[i] = new ReceivedOrderFragment(i);
			}
		}
		
		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager());
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mAppSectionsPagerAdapter);
		//ViewPager预加载机制, 设置为2表示当前页的左右各缓存两页
		mViewPager.setOffscreenPageLimit(2);
		
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
		    @Override
			public void onPageSelected(int position) {
				tabHost.setCurrentTab(position);
				// Moving the tab here fires onTabChanged, which sets the title colours; the chosen
				// page's new-order badge is hidden.
				textView_orderCounts[position].setVisibility(View.GONE);
			}
		    @Override
		    public void onPageScrollStateChanged(int state) {
		    	super.onPageScrollStateChanged(state);
		    	//当正在拖动viewpager时禁用内部的下拉刷新，否则一旦拖到最左边或最右边，就会频繁触发后面的方法
		    	if(state == ViewPager.SCROLL_STATE_DRAGGING){//state=1表示正在拖动
		    		// Only the dragging state turns refresh off; idle and settling both turn it
		    		// back on.
		    		swipeRefreshLayout_host.setEnabled(false);
		    	}else{
		    		swipeRefreshLayout_host.setEnabled(true);
		    	}
		    }
		});
		
		tabHost.setOnTabChangedListener(onTabChangeListener);  
		
		// Tab 0 is already current after the adds, and TabHost reports no change when asked for
		// the current tab, so passing through tab 1 first makes the switch to 0 fire onTabChanged
		// and colour the titles.
		tabHost.setCurrentTab(1);//此处设置tabhost初始选中1
		textView_tabNames[1].setTextColor(Color.WHITE);
		tabHost.setCurrentTab(0);//再切换回去就成了现在预期的效果
	}
	
	private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {
		
		@Override
		public void onTabChanged(String tabId) {
			// Tab ids are the strings "0", "1" and "2" given in init, so parsing the id yields the
			// page index; for example "2" moves the pager to page 2 and hides badge 2.
			mViewPager.setCurrentItem(Integer.parseInt(tabId));
			textView_orderCounts[Integer.parseInt(tabId)].setVisibility(View.GONE);
			
			for(int i = 0; i < textView_tabNames.length ; i++){
				if(i == Integer.parseInt(tabId)){
					textView_tabNames[i].setTextColor(Color.WHITE);
				}else{
					textView_tabNames[i].setTextColor(ReceivedOrderActivity.this.getResources().getColor(R.color.info_time));
				}
			}
			
		}
	};
	
	private AppSectionsPagerAdapter mAppSectionsPagerAdapter;

	public class AppSectionsPagerAdapter extends FragmentPagerAdapter {
		
		private String[] titles = { "订单", "款式", "交付日期" };
	
	    public AppSectionsPagerAdapter(FragmentManager fm) {
	        super(fm);
	    }
	
	    @Override
	    public Fragment getItem(int i) {
	    	// Returns the prepared instance rather than creating one, so the pages the pager shows
	    	// are the objects held in fragments.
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
	
	//下拉刷新的listener
	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			new ManageReceivedOrderAsyncTask(ReceivedOrderActivity.this).execute();
		}
	};
	
}
