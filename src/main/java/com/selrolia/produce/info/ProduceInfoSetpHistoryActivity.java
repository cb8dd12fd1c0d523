/*
 * Shows the work history of one production step of a style, starting from the extras
 * ProInfoStyleDetailsActivity sets when a step row is tapped. onCreate runs init to look up views
 * and bind the history list adapter, then runs setData. setData colours the header by step code
 * and shows finished against planned quantity in a circle and as text. It then starts
 * ProduceInfoStepHistoryAsyncTask with this activity and the style and order ids. The contact
 * button opens the right-hand drawer.
 */
package com.selrolia.produce.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolia.adapter.ContactsAdapter;
import com.selrolia.adapter.ProduceInfoStepHistoryAdapter;
import com.selrolia.async.ProduceInfoStepHistoryAsyncTask;
import com.selrolia.bean.WorkRecordBean;
import com.selrolia.flash.R;
import com.selrolia.util.MyCircle;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ProduceInfoSetpHistoryActivity extends Activity {

    private RelativeLayout relativeLayout_stepName;
    private ImageView imageView_stepLogo;
    private TextView textView_stepName;
    
    private DrawerLayout drawer_layout;
    public LinearLayout linearLayout_companyLevel;
    private Button button_contactAdmin;
    
    private ListView listView_overView;
    
    /**
     * History rows shown by listView_overView. The adapter is built over this list in init, and
     * the field is public.
     */
    public List<WorkRecordBean> list = new ArrayList<WorkRecordBean>();
    public ProduceInfoStepHistoryAdapter adapter;

    /**
     * Public views looked up in init that setData itself does not write. The activity is passed to
     * the async task started at the end of setData.
     */
    public TextView textView_maxDay;
    public TextView textView_dayMax;
    public TextView textView_minDay;
    public TextView textView_dayLeast;
    
    public MyCircle myCircle_finishedToTotal;
    public TextView textView_finishNumToTotalNum;
    
    public ContactsAdapter contactsAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.produce_info_step_history);
        Util.initHeadViewWithBack(this, "历史记录");
        init();
        setData();
    }
    
    private void init() {
        relativeLayout_stepName = (RelativeLayout) findViewById(R.id.relativeLayout_stepName);
        imageView_stepLogo = (ImageView) findViewById(R.id.imageView_stepLogo);
        textView_stepName = (TextView) findViewById(R.id.textView_stepName);
        
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);

        linearLayout_companyLevel = (LinearLayout) findViewById(R.id.linearLayout_companyLevel);

        button_contactAdmin = (Button) findViewById(R.id.button_contactAdmin);
        button_contactAdmin.setOnClickListener(onClickListener);

        listView_overView = (ListView) findViewById(R.id.listView_overView);
        adapter = new ProduceInfoStepHistoryAdapter(this, list);
        listView_overView.setAdapter(adapter);
        
        textView_maxDay = (TextView) findViewById(R.id.textView_maxDay);
        textView_dayMax = (TextView) findViewById(R.id.textView_dayMax);
        textView_minDay = (TextView) findViewById(R.id.textView_minDay);
        textView_dayLeast = (TextView) findViewById(R.id.textView_dayLeast);
        
        textView_finishNumToTotalNum = (TextView) findViewById(R.id.textView_finishNumToTotalNum);
        myCircle_finishedToTotal = (MyCircle) findViewById(R.id.myCircle_finishedToTotal);
    }
    
    private void setData() {
        Intent intent = getIntent();
        String abbCode = intent.getStringExtra("abbCode");
        // Calling equals on the constant keeps a missing abbCode from throwing. Any code other
        // than these six leaves the layout's own header background and logo in place.
        if("CJ".equals(abbCode)) {
            relativeLayout_stepName.setBackgroundResource(R.color.step_cj);
            imageView_stepLogo.setImageResource(R.drawable.produce_step_cj_logo);
        } else if("SC".equals(abbCode)) {
            relativeLayout_stepName.setBackgroundResource(R.color.step_sc);
            imageView_stepLogo.setImageResource(R.drawable.produce_step_sc_logo);
        } else if("XX".equals(abbCode)) {
            relativeLayout_stepName.setBackgroundResource(R.color.step_xx);
            imageView_stepLogo.setImageResource(R.drawable.produce_step_xx_logo);
        } else if("HD".equals(abbCode)) {
            relativeLayout_stepName.setBackgroundResource(R.color.step_hd);
            imageView_stepLogo.setImageResource(R.drawable.produce_step_hd_logo);
        } else if("FJ".equals(abbCode)) {
            relativeLayout_stepName.setBackgroundResource(R.color.step_fj);
            imageView_stepLogo.setImageResource(R.drawable.produce_step_fj_logo);
        } else if("BZ".equals(abbCode)) {
            relativeLayout_stepName.setBackgroundResource(R.color.step_bz);
            imageView_stepLogo.setImageResource(R.drawable.produce_step_bz_logo);
        }
        textView_stepName.setText(intent.getStringExtra("stepName"));
        
        // Missing counts fall back to 0. For example, finishedNum 45 and planNum 120 give the text
        // 45/120 and a circle with max 120 and progress 45.
        myCircle_finishedToTotal.setMax(intent.getIntExtra("planNum", 0));
        myCircle_finishedToTotal.setProgress(intent.getIntExtra("finishedNum", 0));
        textView_finishNumToTotalNum.setText(intent.getIntExtra("finishedNum", 0) + "/" + intent.getIntExtra("planNum", 0));
        
        // Missing ids become -1 and are still passed to the task.
        new ProduceInfoStepHistoryAsyncTask(this, intent.getIntExtra("styleId", -1), intent.getIntExtra("orderId", -1)).execute();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Gravity.RIGHT opens the drawer on the physical right even in right-to-left layouts, and
        // the annotation silences that lint warning.
        @SuppressLint("RtlHardcoded")
        @Override
        public void onClick(View v) {
            drawer_layout.openDrawer(Gravity.RIGHT);
        }
    };

}
