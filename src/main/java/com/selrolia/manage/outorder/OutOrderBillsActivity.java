/*
 * Shows the past week's bills for the outsourced order last opened in
 * ManageOutOrderStyleDetailActivity, in a two-tab screen where a TabHost of custom indicators and
 * a ViewPager of OutOrderBillsFragment pages drive each other. onCreate builds the views in init
 * and starts ManageOutOrderBillsAsyncTask with the ids held in that activity's static fields. A
 * pull on the SwipeRefreshLayout starts the same task with the same arguments. The public
 * fragments, refresh layout and TextView arrays are filled during init, and OutOrderBillsFragment
 * reaches swipeRefreshLayout_host through this activity.
 */
package com.selrolia.manage.outorder;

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

import com.selrolia.async.ManageOutOrderBillsAsyncTask;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

public class OutOrderBillsActivity extends FragmentActivity {
	/**
	 * Slot i holds the page for tab i; getItem reads it directly, so init fills both slots before
	 * it creates the adapter.
	 */
	public OutOrderBillsFragment[] fragments = new OutOrderBillsFragment[2]; 
	
	public TabHost tabHost;
	private ViewPager mViewPager;
		  
	public SwipeRefreshLayout swipeRefreshLayout_host;//下拉刷新的控件
	
	public TextView[] textView_tabNames = new TextView[2];//记录当前的tab标题
	public TextView[] textView_orderCounts = new TextView[2];//记录当前的新推送订单数量
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.produce_info);
		
		Util.initHeadViewWithBack(this, "近一周外单流水");
		
		init();
		
		// The ids come from statics set by ManageOutOrderStyleDetailActivity, so they describe the
		// order last shown there, or are 0 if none was shown in this process.
		new ManageOutOrderBillsAsyncTask(this,ManageOutOrderStyleDetailActivity.outSourcingId,
				ManageOutOrderStyleDetailActivity.subOrderId,ManageOutOrderStyleDetailActivity.parentOrderId,
				ManageOutOrderStyleDetailActivity.outCompanyId,Util.getDateBefore(-7),
				ManageOutOrderStyleDetailActivity.styleId)
		.execute();//从网络获取数据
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
    		textView_tabName.setText("日期");
    		break;
    	case 1:
    		relativeLayout_tabBg.setBackgroundResource(R.drawable.produce_info_tab_bg_right_selector);
    		textView_tabName.setText("任务信息");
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
		
		// "android:switcher:" plus the pager id plus the position is the tag FragmentPagerAdapter
		// gives its pages, so after recreation the restored fragments are reused and the array
		// holds the same objects the pager shows; new ones are made only for empty slots.
		for(int i = 0 ; i < fragments.length ; i++){
			// 界面重建时，取回系统已恢复的那一页
			fragments[i] = (OutOrderBillsFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			if (fragments[i] == null) {
				fragments[i] = new OutOrderBillsFragment(i);
			}
		}
		
		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager());
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mAppSectionsPagerAdapter);
		// No offscreen limit is set; ViewPager's default of one page on each side already keeps
		// both pages created.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
		    @Override
			public void onPageSelected(int position) {
				tabHost.setCurrentTab(position);
				// Moving the tab fires onTabChanged, which recolours the titles; the chosen page's
				// badge is hidden.
				textView_orderCounts[position].setVisibility(View.GONE);
			}
		    @Override
		    public void onPageScrollStateChanged(int state) {
		    	super.onPageScrollStateChanged(state);
		    	//当正在拖动viewpager时禁用内部的下拉刷新，否则一旦拖到最左边或最右边，就会频繁触发后面的方法
		    	if(state == ViewPager.SCROLL_STATE_DRAGGING){//state=1表示正在拖动
		    		// Refresh stays off only while a drag is in progress; idle and settling turn
		    		// it back on.
		    		swipeRefreshLayout_host.setEnabled(false);
		    	}else{
		    		swipeRefreshLayout_host.setEnabled(true);
		    	}
		    }
		});
		
		tabHost.setOnTabChangedListener(onTabChangeListener);  
		
		// Selecting tab 1 fires onTabChanged and moves the pager to page 1, and setCurrentItem(0)
		// then fires onPageSelected, which switches the tab back to 0 and recolours the titles for
		// it.
		tabHost.setCurrentTab(1);//此处设置tabhost初始选中1
		textView_tabNames[1].setTextColor(Color.WHITE);
		mViewPager.setCurrentItem(0);//再切换回去就成了现在预期的效果
	}
	
	private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {
		
		@Override
		public void onTabChanged(String tabId) {
			// Tab ids are "0" and "1" from init, so parsing them yields the page index.
			mViewPager.setCurrentItem(Integer.parseInt(tabId));
			textView_orderCounts[Integer.parseInt(tabId)].setVisibility(View.GONE);
			
			for(int i = 0; i < textView_tabNames.length ; i++){
				if(i == Integer.parseInt(tabId)){
					textView_tabNames[i].setTextColor(Color.WHITE);
				}else{
					textView_tabNames[i].setTextColor(OutOrderBillsActivity.this.getResources().getColor(R.color.info_time));
				}
			}
			
		}
	};
	
	private AppSectionsPagerAdapter mAppSectionsPagerAdapter;

	public class AppSectionsPagerAdapter extends FragmentPagerAdapter {
		
		private String[] titles = { "日期", "任务信息"};
	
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
	
	//下拉刷新的listener
	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Builds the same arguments as onCreate, reading the statics again at the time of each
			// pull.
			new ManageOutOrderBillsAsyncTask(OutOrderBillsActivity.this,ManageOutOrderStyleDetailActivity.outSourcingId,
					ManageOutOrderStyleDetailActivity.subOrderId,ManageOutOrderStyleDetailActivity.parentOrderId,
					ManageOutOrderStyleDetailActivity.outCompanyId,Util.getDateBefore(-7),
					ManageOutOrderStyleDetailActivity.styleId)
			.execute();
		}
	};
	
}
