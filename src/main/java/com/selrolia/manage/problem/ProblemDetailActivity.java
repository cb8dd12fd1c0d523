/*
 * Shows one problem: its title, a solved or unsolved icon, and a list whose first row is the
 * problem itself, then loads its details with ProblemDetailAsyncTask. The problem comes as a
 * serialized ProblemBean under DATA, and nothing is shown or loaded when that extra is absent. The
 * additional widget collects text, photos and recordings and fires one of three actions: add a
 * follow-up, escalate to ProblemActivity.reportLevel, or close the problem. The edit button hands
 * the same bean to ProblemEditActivity, and activity results are passed to the widget. On destroy
 * it broadcasts "com.selrolia.main.MainActivity.stop".
 */
package com.selrolia.manage.problem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrolia.adapter.ProblemAdditionAdapter;
import com.selrolia.async.CloseProblemAsyncTask;
import com.selrolia.async.ProblemAdditionSubmitAsyncTask;
import com.selrolia.async.ProblemDetailAsyncTask;
import com.selrolia.bean.ProblemBean;
import com.selrolia.flash.R;
import com.selrolia.manage.ProblemActivity;
import com.selrolia.util.AdditionalWidgetProblem;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ProblemDetailActivity extends Activity {

    /**
     * Intent extra keys, also read by ProblemEditActivity.
     */
    public static final String TYPE = "ProblemDetailActivity_type";
    public static final String DATA = "ProblemDetailActivity_data";
    private TextView textView_title;
    private ImageButton imageButton_edit;
    private ImageView imageView_state;
    private ListView listView_addition;
    public List<ProblemBean> list = new ArrayList<>();
    public ProblemAdditionAdapter adapter;
    public AdditionalWidgetProblem additionalWidgetProblem;
    private ProblemBean bean;
    public String canClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.problem_detail);
        Util.initHeadViewWithBack(ProblemDetailActivity.this, "问题详情");
        initWidget();
    }

    private void initWidget() {
        imageView_state = (ImageView) findViewById(R.id.imageView_state);
        textView_title = (TextView) findViewById(R.id.textView_title);
        imageButton_edit = (ImageButton) findViewById(R.id.imageButton_edit);
        imageButton_edit.setOnClickListener(onClickListener);
        listView_addition = (ListView) findViewById(R.id.listView_addition);
        additionalWidgetProblem = (AdditionalWidgetProblem) findViewById(R.id.additionalWidgetProblem);
        additionalWidgetProblem.setEditable(true);
        additionalWidgetProblem.setOnsubmitListener(onSubmitListener);
        initData();
    }

    private void initData() {
        bean = (ProblemBean) getIntent().getSerializableExtra(DATA);
        if (bean != null) {
            // The adapter gets the problem's type, so rows are drawn according to that type.
            adapter = new ProblemAdditionAdapter(ProblemDetailActivity.this, list, bean.getType());
            listView_addition.setAdapter(adapter);
            // The problem itself becomes the list's first row; the detail task is started
            // afterwards.
            list.add(bean);
            adapter.notifyDataSetChanged();
            // State "5" shows the solved icon and hides the input widget so no further entries can
            // be added; any other state, e.g. "3" or null, shows the unsolved icon and keeps the
            // widget.
            if (bean.getState() != null && "5".equals(bean.getState())) {
                imageView_state.setImageResource(R.drawable.problem_soloved);
                additionalWidgetProblem.setVisibility(View.GONE);
            } else {
                imageView_state.setImageResource(R.drawable.problem_unsoloved);
            }
            textView_title.setText(bean.getTitle());
            // Details are requested by the problem's related info id together with its type.
            new ProblemDetailAsyncTask(ProblemDetailActivity.this, bean.getRelatedInfoID(), bean.getType()).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the widget whatever its requestCode, so the widget must pick
        // out its own requests.
        additionalWidgetProblem.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The action string must match the one the receiver listens for.
        sendBroadcast(new Intent("com.selrolia.main.MainActivity.stop"));
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @SuppressLint("RtlHardcoded")
        @Override
        public void onClick(View v) {
            Intent intent_edit = new Intent(ProblemDetailActivity.this, ProblemEditActivity.class);
            // Sends the whole bean so the edit screen can prefill its fields and reuse the id and
            // type.
            intent_edit.putExtra(DATA, bean);
            startActivity(intent_edit);
        }
    };

    private AdditionalWidgetProblem.OnSubmitListener onSubmitListener = new AdditionalWidgetProblem.OnSubmitListener() {
        @Override
        public void onSubmit() {
            // A plain follow-up passes null as the level, which separates it from an escalation.
            new ProblemAdditionSubmitAsyncTask(ProblemDetailActivity.this, bean.getType(), bean.getRelatedInfoID(), additionalWidgetProblem.getText(), additionalWidgetProblem.getList_photo(), additionalWidgetProblem.getList_record(), null).execute();
        }

        @Override
        public void onUpToLevel() {
            // Same payload as onSubmit, but with ProblemActivity.reportLevel, a static value read
            // at the moment of the tap.
            new ProblemAdditionSubmitAsyncTask(ProblemDetailActivity.this, bean.getType(), bean.getRelatedInfoID(), additionalWidgetProblem.getText(), additionalWidgetProblem.getList_photo(), additionalWidgetProblem.getList_record(), ProblemActivity.reportLevel).execute();
        }

        @Override
        public void onSolved() {
            // Closing sends the widget's current text, photos and recordings along with the
            // problem's type and related info id.
            new CloseProblemAsyncTask(ProblemDetailActivity.this, bean.getType(), bean.getRelatedInfoID(), additionalWidgetProblem.getText(), additionalWidgetProblem.getList_photo(), additionalWidgetProblem.getList_record()).execute();
        }
    };
}
