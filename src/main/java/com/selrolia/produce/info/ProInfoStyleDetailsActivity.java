/*
 * Shows the production detail of one style inside an order: its names, finished versus planned
 * quantity, today's output, its dates and a list of production steps. onCreate must call init
 * before setDate, because setDate writes into the views that init looks up. setDate reads the
 * style bean and delivery time placed in the intent by AllOrderFragment, fills the views, then
 * starts ProduceInfoStyleAsyncTask with this activity. Tapping a step opens
 * ProduceInfoSetpHistoryActivity, and the contact button opens the right-hand drawer.
 */
package com.selrolia.produce.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrolia.adapter.ProduceStepAdapter;
import com.selrolia.async.ProduceInfoStyleAsyncTask;
import com.selrolia.bean.ProduceInfoStepBean;
import com.selrolia.bean.ProduceStyleBean;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ProInfoStyleDetailsActivity extends Activity {

    private DrawerLayout drawer_layout;
    public LinearLayout linearLayout_companyLevel;
    private Button button_contactAdmin;
    private TextView textView_styleName;
    private TextView textView_productName;
    private ProgressBar progressBar_finished;
    private TextView textView_finishedNum;
    private TextView textView_planNum;
    private TextView textView_todayFinishedNum;
    private ImageView imageView_predictFinishedTime;
    private ImageView imageView_deliverTime;
    private TextView textView_startDate;
    private TextView textView_expectedDateName;
    private TextView textView_expectedDate;
    private TextView textView_dueDateName;
    private TextView textView_dueDate;
    private ListView listView_stepProgress;

    /**
     * Step rows shown by listView_stepProgress. It is public, and the activity itself is handed to
     * the async task in setDate.
     */
    public List<ProduceInfoStepBean> list = new ArrayList<ProduceInfoStepBean>();
    public ProduceStepAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.produce_info_style_details);
        Util.initHeadViewWithBack(this, "款式详情");
        init();
        setDate();
    }

    private void init() {
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);

        linearLayout_companyLevel = (LinearLayout) findViewById(R.id.linearLayout_companyLevel);

        button_contactAdmin = (Button) findViewById(R.id.button_contactAdmin);
        button_contactAdmin.setOnClickListener(onClickListener);

        textView_styleName = (TextView) findViewById(R.id.textView_styleName);

        textView_productName = (TextView) findViewById(R.id.textView_productName);
        
        progressBar_finished = (ProgressBar) findViewById(R.id.progressBar_finished);
        
        textView_finishedNum = (TextView) findViewById(R.id.textView_finishedNum);
        textView_planNum = (TextView) findViewById(R.id.textView_planNum);
        
        textView_todayFinishedNum = (TextView) findViewById(R.id.textView_todayFinishedNum);
        
        imageView_predictFinishedTime = (ImageView) findViewById(R.id.imageView_predictFinishedTime);
        imageView_deliverTime = (ImageView) findViewById(R.id.imageView_deliverTime);
        
        textView_startDate = (TextView) findViewById(R.id.textView_startDate);
        textView_expectedDateName  = (TextView) findViewById(R.id.textView_expectedDateName);
        textView_expectedDate = (TextView) findViewById(R.id.textView_expectedDate);
        textView_dueDateName = (TextView) findViewById(R.id.textView_dueDateName);
        textView_dueDate = (TextView) findViewById(R.id.textView_dueDate);
        
        listView_stepProgress = (ListView) findViewById(R.id.listView_stepProgress);
        adapter = new ProduceStepAdapter(this, list);
        listView_stepProgress.setAdapter(adapter);
        // The same list object is given to the adapter and read by the click listener, so a row
        // position indexes straight into list.
        listView_stepProgress.setOnItemClickListener(onItemClickListener);
    }
    
    private void setDate() {
        String deliveryTime = getIntent().getStringExtra(AllOrderFragment.DELIVERY_TIME);
        // Both extras are needed. A missing style bean makes the next line throw
        // NullPointerException, and deliveryTime goes into Util.compareDate and Util.getDate
        // exactly as read.
        ProduceStyleBean produceStyleBean = (ProduceStyleBean) getIntent().getSerializableExtra(AllOrderFragment.STYLE_DETAIL);
        
        textView_styleName.setText(produceStyleBean.getStyleName());
        textView_productName.setText(produceStyleBean.getProductName());
        
        // Max is set before progress because ProgressBar clamps progress to the current max, which
        // defaults to 100. Secondary progress is finished minus today's output. For example, plan
        // 200, finished 120 and today 30 give primary 120 and secondary 90, so the band between
        // them marks today's share.
        progressBar_finished.setMax(produceStyleBean.getPlanNum());
        progressBar_finished.setProgress(produceStyleBean.getFinishedNum());
        progressBar_finished.setSecondaryProgress(produceStyleBean.getFinishedNum() - produceStyleBean.getTodayFinishedNum());
        // Appending an empty string turns the int counts into text. Passing a bare int to setText
        // would be taken as a string resource id.
        textView_finishedNum.setText(produceStyleBean.getFinishedNum() + "");
        textView_planNum.setText(produceStyleBean.getPlanNum() + "");
        
        textView_todayFinishedNum.setText(produceStyleBean.getTodayFinishedNum() + "");
        
        textView_startDate.setText(Util.getDate(produceStyleBean.getStartTime()));
        // When compareDate returns a positive value for predicted finish against delivery, the two
        // date rows swap roles. The first row is relabelled in blue and shows the delivery date,
        // the second in deep red shows the predicted finish, and the line images switch colours to
        // match. Otherwise the layout's labels and colours stay, and only the two dates are
        // filled, predicted finish first.
        if(Util.compareDate(produceStyleBean.getPredictFinishedTime(), deliveryTime) > 0) {
            imageView_predictFinishedTime.setImageResource(R.drawable.line_vertical_blue);
            imageView_deliverTime.setImageResource(R.drawable.line_vertical_red);
            
            textView_expectedDateName.setText("交付日期");
            textView_expectedDateName.setTextColor(getResources().getColor(R.color.blue));
            textView_expectedDate.setTextColor(getResources().getColor(R.color.blue));
            textView_expectedDate.setText(Util.getDate(deliveryTime));
            textView_dueDateName.setText("预计完成日期");
            textView_dueDateName.setTextColor(getResources().getColor(R.color.red_deep));
            textView_dueDate.setTextColor(getResources().getColor(R.color.red_deep));
            textView_dueDate.setText(Util.getDate(produceStyleBean.getPredictFinishedTime()));
        } else {
            textView_expectedDate.setText(Util.getDate(produceStyleBean.getPredictFinishedTime()));
            textView_dueDate.setText(Util.getDate(deliveryTime));
        }
        
        // Started last, after every view and the adapter exist, with the style and order ids taken
        // from the bean.
        new ProduceInfoStyleAsyncTask(this, produceStyleBean.getStyleId(), produceStyleBean.getOrderId()).execute();
    }
    
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(ProInfoStyleDetailsActivity.this, ProduceInfoSetpHistoryActivity.class);
            
            // Key names must match what ProduceInfoSetpHistoryActivity reads. It reads planNum,
            // finishedNum, styleId and orderId with getIntExtra, using defaults of 0 or -1 when a
            // key is absent.
            intent.putExtra("abbCode", list.get(position).getAbbCode());
            intent.putExtra("stepName", list.get(position).getStepName());
            intent.putExtra("planNum", list.get(position).getPlanNum());
            intent.putExtra("finishedNum", list.get(position).getFinishedNum());
            intent.putExtra("styleId", list.get(position).getStyleId());
            intent.putExtra("orderId", list.get(position).getOrderId());
            
            startActivity(intent);
        }
    };
    
    
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Gravity.RIGHT rather than END opens the drawer on the physical right even in
        // right-to-left layouts, and the annotation silences the lint warning about that.
        @SuppressLint("RtlHardcoded")
        @Override
        public void onClick(View v) {
            drawer_layout.openDrawer(Gravity.RIGHT);
        }
    };

}
