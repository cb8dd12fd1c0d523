/*
 * Displays one outsourced style order, read from a ManageOutOrderDetailBean passed in the
 * launching intent, and links to its chat and bills screens. onCreate binds the views in
 * initWidget, then initData fills them and copies the order's ids into static fields through
 * initParams. OutOrderBillsActivity reads those statics, so this screen must have run for an order
 * before the bills screen opens. A single click listener serves the expand, chat, contact and
 * bills buttons. When the user type is OUT_OUDER_USER, initUserType4Param then hides the chat,
 * admin and pending-confirmation parts.
 */
package com.selrolia.manage.outorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrolia.adapter.ContactsAdapter;
import com.selrolia.adapter.ManageOutOrderStyleDetailTaskAdapter;
import com.selrolia.bean.AdminInfoBean;
import com.selrolia.bean.ManageOutOrderDetailBean;
import com.selrolia.bean.ManageOutorderTaskBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.List;
import java.util.Map;

/**
 * 外发单管理	
 */
public class ManageOutOrderStyleDetailActivity extends Activity {
	
	private DrawerLayout drawer_layout;//抽屉控件
	
	private Button button_contactAdmin;//联系管理员
	private ListView listView_admin;//所有的管理员信息
	
	/**
	 * Static so that screens started from here can read the current order's ids without intent
	 * extras; each onCreate overwrites them with the order last shown, and they start at 0.
	 */
	public static int outSourcingId = 0;
	public static int subOrderId = 0;
	public static int parentOrderId = 0;
	public static int outCompanyId = 0;
	public static int styleId = 0;
	
	private LinearLayout linearLayout_baseInfo;//外发单基本信息
	private ImageView button_chat;//聊天
	private TextView textView_companyName;//对方公司名称
	private TextView textView_styleName;//款式名称
	private TextView textView_clientName;//交付客户名称
	private TextView textView_deliverDate;//交付日期
	private ProgressBar progressBar_finished;//进度条
	private TextView textView_needAffirmNum;//完工待确认的数量
	private TextView textView_finishedNum;//完工数量
	private TextView textView_planNum;//订单总数
	private Button button_matchScreen;//展开按钮
	private Button button_allbills;//所有流水账
	private GridView gridView_tasks;//任务详细
	/**
	 * Parsed from the bean's finishedDetail JSON and handed, with needAffirmNumMap, to the grid
	 * adapter.
	 */
	private List<ManageOutorderTaskBean> list;//所有完成条目
	private Map<String, Integer> needAffirmNumMap;//各任务待确认数量map
	
	private ContactsAdapter adapter;//管理员适配器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_outorder_style_detail);
		
		Util.initHeadViewWithBack(this, "款式基本信息");
		
		initWidget();
		
		initData();
		
		// Runs after initData, so the views it hides have already been filled.
		if(BaseApplication.userType == BaseApplication.OUT_OUDER_USER){//如果是非平台用户
			initUserType4Param();
		}
	}
	
	//初始化各个组件
	private void initWidget(){
		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);//抽屉控件
		
		button_contactAdmin = (Button) findViewById(R.id.button_contactAdmin);//联系管理员
		button_contactAdmin.setOnClickListener(onClickListener);
		
		linearLayout_baseInfo = (LinearLayout) findViewById(R.id.linearLayout_baseInfo);//外发单基本信息
		
		button_chat = (ImageView) findViewById(R.id.button_chat);//聊天
		button_chat.setOnClickListener(onClickListener);
		
		textView_companyName = (TextView) findViewById(R.id.textView_companyName);//对方公司名称
		
		textView_styleName = (TextView) findViewById(R.id.textView_styleName);//款式名称
		
		textView_clientName = (TextView) findViewById(R.id.textView_clientName);//交付客户名称
		
		textView_deliverDate = (TextView) findViewById(R.id.textView_deliverDate);//交付日期
		
		progressBar_finished = (ProgressBar) findViewById(R.id.progressBar_finished);//进度条
		
		textView_needAffirmNum = (TextView) findViewById(R.id.textView_needAffirmNum);//完工待确认的数量
		
		textView_finishedNum = (TextView) findViewById(R.id.textView_finishedNum);//完工数量
		
		textView_planNum = (TextView) findViewById(R.id.textView_planNum);//订单总数
		
		button_matchScreen = (Button) findViewById(R.id.button_matchScreen);//展开按钮
		button_matchScreen.setOnClickListener(onClickListener);
		
		button_allbills = (Button) findViewById(R.id.button_allbills);//所有流水账
		button_allbills.setOnClickListener(onClickListener);
		
		gridView_tasks = (GridView) findViewById(R.id.gridView_tasks);//任务详细
		
		listView_admin = (ListView) findViewById(R.id.listView_admin);//管理员列表
	}

	//初始化数据
	@SuppressWarnings("unchecked")
	private void initData(){
		// The intent must carry the bean under "styleDetail"; initParams runs first so the statics
		// are set before any view is filled.
		ManageOutOrderDetailBean bean = (ManageOutOrderDetailBean) this.getIntent().getSerializableExtra("styleDetail");
		
		initParams(bean);
		
		textView_companyName.setText(bean.getOutCompanyName());
		textView_styleName.setText(Util.bindThreeString(bean.getOrderCode(),bean.getStyleName(),bean.getStepName()));
		textView_clientName.setText(bean.getClientName());
		textView_deliverDate.setText(Util.getDate(bean.getFinishedTime()));
		// The bar spans the planned quantity, with finished as primary progress and finished minus
		// pending confirmation as secondary; for example plan 100, finished 60 and pending 15 give
		// max 100, progress 60 and secondary 45.
		progressBar_finished.setMax(bean.getPlanNum());
		progressBar_finished.setProgress(bean.getFinishedNum());
		progressBar_finished.setSecondaryProgress(bean.getFinishedNum()-bean.getNeedAffirmNums());
		// Concatenating with "" turns the int into its decimal text, since setText given an int
		// would treat it as a string resource id.
		textView_needAffirmNum.setText(""+bean.getNeedAffirmNums());
		textView_finishedNum.setText(""+bean.getFinishedNum());
		textView_planNum.setText(""+bean.getPlanNum());
		
		list = JSON.parseArray(bean.getFinishedDetail(),ManageOutorderTaskBean.class);
		
		// fastjson returns a raw Map for Map.class, which is why this method suppresses unchecked
		// warnings; the result is then used as Map<String, Integer>.
		needAffirmNumMap = JSON.parseObject(bean.getNeedAffirmNumMap(),Map.class);
		
		gridView_tasks.setAdapter(new ManageOutOrderStyleDetailTaskAdapter(this, list, needAffirmNumMap));
		
		// Without an admin array the admin list gets no adapter and stays empty.
		if(bean.getAdminArr()!=null){
			List<AdminInfoBean> adminInfoBeans = JSON.parseArray(bean.getAdminArr(), AdminInfoBean.class);
			adapter = new ContactsAdapter(this,adminInfoBeans);
			listView_admin.setAdapter(adapter);
		}
	}
	
	//对全局需要参数赋值
	private void initParams(ManageOutOrderDetailBean bean){
		// BaseApplication.clientName is a shared static and is set to the other company's name.
		BaseApplication.clientName = bean.getOutCompanyName();
		ManageOutOrderStyleDetailActivity.outSourcingId = bean.getOutSourcingId();
		ManageOutOrderStyleDetailActivity.subOrderId = bean.getSubOrderId();
		ManageOutOrderStyleDetailActivity.parentOrderId = bean.getParentOrderId();
		ManageOutOrderStyleDetailActivity.outCompanyId = bean.getOutCompanyId();
		ManageOutOrderStyleDetailActivity.styleId = bean.getStyleId();
	}
	
	//点击事件的listener
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		@SuppressLint("RtlHardcoded")
		public void onClick(View v) {
			// One Intent is created per click but only the chat and bills branches use it.
			Intent intent = new Intent();
			switch(v.getId()){
			case R.id.button_matchScreen:
				// Toggles the base-info block, showing an up arrow while it is open and a down
				// arrow while it is hidden.
				if(linearLayout_baseInfo.getVisibility() == View.GONE){
					linearLayout_baseInfo.setVisibility(View.VISIBLE);
					button_matchScreen.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up), null);
				}else{
					linearLayout_baseInfo.setVisibility(View.GONE);
					button_matchScreen.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down), null);
				}
				break;
			case R.id.button_chat:
				intent.setClass(ManageOutOrderStyleDetailActivity.this, OutOrderChatActivity.class);
				startActivity(intent);
				break;
			case R.id.button_contactAdmin://联系管理员
				// Gravity.RIGHT is used instead of END, which is why the RtlHardcoded lint check
				// is suppressed on this method.
				drawer_layout.openDrawer(Gravity.RIGHT);//打开右边侧滑界面
				break;
			case R.id.button_allbills://近一周流水账。
				// No extras are attached; the bills screen gets the order from the statics set in
				// initParams.
				intent.setClass(ManageOutOrderStyleDetailActivity.this, OutOrderBillsActivity.class);
				startActivity(intent);
				break;
			}
		}
	};
	
	//非平台用户的时候。隐藏掉不需要展示的组件
	private void initUserType4Param(){
		button_chat.setVisibility(View.GONE);
		button_contactAdmin.setVisibility(View.GONE);
		listView_admin.setVisibility(View.GONE);
		findViewById(R.id.linearLayout_needAffirmNum).setVisibility(View.GONE);
		button_allbills.setVisibility(View.GONE);
		// Removing the list from the DrawerLayout, rather than only hiding it, takes the
		// right-side drawer content out of the layout.
		drawer_layout.removeView(listView_admin);//移除管理员列表
	}
	
}
