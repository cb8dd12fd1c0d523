/*
 * Shows one style order from the ManageOutOrderDetailBean passed in the "styleDetail" extra:
 * header texts, a progress bar, a grid of task nodes built from a JSON array, and a right-hand
 * drawer listing administrators. initParams copies the order's ids into public static fields and
 * the company name into BaseApplication.clientName. The bills and chat screens started from here
 * get intents with no extras, so those fields are how the current order is exposed. onCreate must
 * call initWidget before initData, because initData writes into the views that initWidget looks
 * up.
 */
package com.selrolia.manage.receivedorder;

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
import com.selrolia.adapter.ManageReceivedOrderStyleDetailTaskAdapter;
import com.selrolia.bean.AdminInfoBean;
import com.selrolia.bean.ManageOutOrderDetailBean;
import com.selrolia.bean.ManageOutorderTaskBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.List;
import java.util.Map;

public class ReceivedStyleOrderDetailActivity extends Activity {

    private TextView textView_companyName, // 当前用户公司名
            textView_styleName, // 订单名
            textView_clientNameName, // 产品:客户
            textView_clientName, // 产品名字 客户名字
            textView_deliverDate, // 交货日期
            textView_needAffirmNum, // 待确认数目
            textView_finishedNum, // 完成数量
            textView_planNum; // 计划数量

    private DrawerLayout drawer_layout;
    private Button button_contactAdmin, // 联系管理员
            button_matchScreen, // 基本信息显示 隐藏
            button_allbills; // 所有结算
    private LinearLayout linearLayout_baseInfo; // 基本信息

    /**
     * These ids are static and process-wide; each time this activity is created, initParams
     * overwrites them, so they describe the most recently opened order.
     */
    public static int outSourcingId = 0;// 当前 委外订单 id
    public static int subOrderId = 0; // 子订单 id
    public static int parentOrderId = 0; // 父订单 ID
    public static int outCompanyId = 0; // 外协公司id
    public static int styleId = 0;// 样式id
    private ImageView button_chat; // 聊天室按钮
    private ProgressBar progressBar_finished;

    private List<ManageOutorderTaskBean> list;
    private GridView gridView_tasks; // 时间节点展示

    private Map<String, Integer> needAffirmNumMap; // 需要确认的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_outorder_style_detail);
        Util.initHeadViewWithBack(this, "款式基本信息");
        // Order matters: initData fills views that are only looked up here.
        initWidget();
        initData();
    }

    private void initWidget() {
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        button_contactAdmin = (Button) findViewById(R.id.button_contactAdmin);
        button_contactAdmin.setOnClickListener(onClickListener);
        linearLayout_baseInfo = (LinearLayout) findViewById(R.id.linearLayout_baseInfo);
        button_chat = (ImageView) findViewById(R.id.button_chat);
        button_chat.setOnClickListener(onClickListener);
        textView_companyName = (TextView) findViewById(R.id.textView_companyName);
        textView_styleName = (TextView) findViewById(R.id.textView_styleName);
        textView_clientNameName = (TextView) findViewById(R.id.textView_clientNameName);
        textView_clientName = (TextView) findViewById(R.id.textView_clientName);
        textView_deliverDate = (TextView) findViewById(R.id.textView_deliverDate);
        progressBar_finished = (ProgressBar) findViewById(R.id.progressBar_finished);
        textView_needAffirmNum = (TextView) findViewById(R.id.textView_needAffirmNum);
        textView_finishedNum = (TextView) findViewById(R.id.textView_finishedNum);
        textView_planNum = (TextView) findViewById(R.id.textView_planNum);
        button_matchScreen = (Button) findViewById(R.id.button_matchScreen);
        button_matchScreen.setOnClickListener(onClickListener);
        button_allbills = (Button) findViewById(R.id.button_allbills);
        button_allbills.setOnClickListener(onClickListener);
        gridView_tasks = (GridView) findViewById(R.id.gridView_tasks);
        listView_admin = (ListView) findViewById(R.id.listView_admin);
    }

    private void initData() {
        // The extra is required; if it is missing, styleDetail is null and the first getter call
        // in initParams throws.
        ManageOutOrderDetailBean styleDetail = (ManageOutOrderDetailBean) getIntent()
                .getSerializableExtra("styleDetail");
        initParams(styleDetail);
        textView_companyName.setText(styleDetail.getOutCompanyName());
        textView_styleName.setText(Util.bindThreeString(styleDetail.getOrderCode(),
                styleDetail.getStyleName(), styleDetail.getStepName()));
        textView_clientNameName.setText("产品名称：");
        textView_clientName.setText(styleDetail.getProductName());
        textView_deliverDate.setText(Util.getDate(styleDetail.getFinishedTime()));
        // Max is the planned count, primary progress is the finished count, and secondary progress
        // is finished minus awaiting confirmation. For example, plan 100, finished 60 and awaiting
        // 15 give max 100, progress 60 and secondary 45.
        progressBar_finished.setMax(styleDetail.getPlanNum());
        progressBar_finished.setProgress(styleDetail.getFinishedNum());
        progressBar_finished.setSecondaryProgress(styleDetail.getFinishedNum() - styleDetail.getNeedAffirmNums());
        textView_needAffirmNum.setText("" + styleDetail.getNeedAffirmNums());
        textView_finishedNum.setText("" + styleDetail.getFinishedNum());
        textView_planNum.setText("" + styleDetail.getPlanNum());


        // The finished detail is a JSON array string; each element becomes one task node in the
        // grid, and the adapter also receives the map of counts awaiting confirmation.
        list = JSON.parseArray(styleDetail.getFinishedDetail(), ManageOutorderTaskBean.class);
        needAffirmNumMap = JSON.parseObject(styleDetail.getNeedAffirmNumMap(), Map.class);
        gridView_tasks.setAdapter(new ManageReceivedOrderStyleDetailTaskAdapter(this,
                list, needAffirmNumMap));

        // 初始化子公司管理员
        if (styleDetail.getAdminArr() != null) {
            // Parsed only when the order carries an admin array; otherwise listView_admin gets no
            // adapter and the drawer list stays empty.
            List<AdminInfoBean> adminInfoBeans = JSON.parseArray(styleDetail.getAdminArr(), AdminInfoBean.class);
            adapter = new ContactsAdapter(this, adminInfoBeans);
            listView_admin.setAdapter(adapter);
        }
    }

    /**
     * 记录当前的参数
     *
     * @param bean
     */
    private void initParams(ManageOutOrderDetailBean bean) {
        // Writes shared static state so screens opened later can see which order and company are
        // current.
        BaseApplication.clientName = bean.getOutCompanyName();
        outSourcingId = bean.getOutSourcingId();
        subOrderId = bean.getSubOrderId();
        parentOrderId = bean.getParentOrderId();
        outCompanyId = bean.getOutCompanyId();
        styleId = bean.getStyleId();
    }

    /**
     * One listener serves all four clickable views and dispatches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @SuppressLint("RtlHardcoded")
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.button_matchScreen:
                    // Toggle: a GONE panel becomes VISIBLE with an up arrow. Any other state,
                    // INVISIBLE included, goes to GONE with a down arrow.
                    if (linearLayout_baseInfo.getVisibility() == View.GONE) {
                        linearLayout_baseInfo.setVisibility(View.VISIBLE);
                        button_matchScreen
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        null,
                                        getResources().getDrawable(
                                                R.drawable.arrow_up), null);
                    } else {
                        linearLayout_baseInfo.setVisibility(View.GONE);
                        button_matchScreen
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        null,
                                        getResources().getDrawable(
                                                R.drawable.arrow_down), null);
                    }
                    break;
                case R.id.button_allbills: // 所有结算
                    // The intent carries no extras; the order ids are available only through the
                    // static fields set in initParams.
                    intent.setClass(ReceivedStyleOrderDetailActivity.this,
                            ReceivedOrderBillsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.button_contactAdmin: // 联系管理员
                    // Opens the drawer from the right edge using Gravity.RIGHT rather than END,
                    // which is why onClick suppresses RtlHardcoded.
                    drawer_layout.openDrawer(Gravity.RIGHT);
                    break;
                case R.id.button_chat: // 聊天室
                    intent.setClass(ReceivedStyleOrderDetailActivity.this,
                            ReceivedOrderChatActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    // 子公司管理员
    private ListView listView_admin;
    /**
     * Assigned only when the order has an admin array; otherwise it stays null.
     */
    private ContactsAdapter adapter;
}
