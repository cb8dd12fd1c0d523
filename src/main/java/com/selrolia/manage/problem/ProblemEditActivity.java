/*
 * Form for creating or editing a problem, with a title field plus an AdditionalWidgetProblemAdd
 * holding content, photos and recordings. If a ProblemBean arrives under
 * ProblemDetailActivity.DATA, its id, type, title, content, pictures and videos fill the form;
 * otherwise the id stays null and the type comes from the TYPE extra. Type "0" shows the
 * system-feedback title and the submit button, and any other type shows the production title and
 * the report button. Both buttons run SubmitProblemAsyncTask with the same form data, differing
 * only in the second argument and the level.
 */
package com.selrolia.manage.problem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selrolia.async.SubmitProblemAsyncTask;
import com.selrolia.bean.ProblemBean;
import com.selrolia.flash.R;
import com.selrolia.manage.ProblemActivity;
import com.selrolia.util.AdditionalWidgetProblemAdd;
import com.selrolia.util.Util;

public class ProblemEditActivity extends Activity {

    public static final String PROBLEM_ADDED = "ProblemEditActivity_PROBLEM_ADDED";
    private EditText editText_title;
    private AdditionalWidgetProblemAdd additionalWidgetProblemAdd;
    private String id;
    private String type;
    private ProblemBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.problem_edit);
        initWidget();
    }

    public void initWidget() {
        editText_title = (EditText) findViewById(R.id.editText_title);
        additionalWidgetProblemAdd = (AdditionalWidgetProblemAdd) findViewById(R.id.additionalWidgetProblemAdd);
        additionalWidgetProblemAdd.setEditable(true);
        additionalWidgetProblemAdd.setEditBtnVisibility(View.GONE);
        additionalWidgetProblemAdd.setOnsubmitListener(onSubmitListener);
        // The TYPE extra is only the starting value; a passed bean's type replaces it below.
        type = this.getIntent().getStringExtra(ProblemDetailActivity.TYPE);
        bean = (ProblemBean) getIntent().getSerializableExtra(ProblemDetailActivity.DATA);
        if (bean != null) {
            id = bean.getId();
            type = bean.getType();
            editText_title.setText(bean.getTitle());
            additionalWidgetProblemAdd.setText(bean.getContent());
            // Prefills the widget with the bean's picture and video entries, each passed through
            // Util.getUrl.
            additionalWidgetProblemAdd.setData(Util.getUrl(bean.getPicture(), 6), Util.getUrl(bean.getVideo(), 6));
        }
        // "0".equals also copes with a null type, which takes the else branch and shows the
        // production form.
        if ("0".equals(type)) {
            Util.initHeadViewWithBack(ProblemEditActivity.this, "系统问题反馈");
            additionalWidgetProblemAdd.setSubmitBtnVisibility(View.VISIBLE);
        } else {
            Util.initHeadViewWithBack(ProblemEditActivity.this, "生产问题反馈");
            additionalWidgetProblemAdd.setReportBtnVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All results go to the widget, which handles its own media requests.
        additionalWidgetProblemAdd.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the same stop broadcast as ProblemDetailActivity when the screen is destroyed.
        sendBroadcast(new Intent("com.selrolia.main.MainActivity.stop"));
    }

    private AdditionalWidgetProblemAdd.OnSubmitListener onSubmitListener = new AdditionalWidgetProblemAdd.OnSubmitListener() {
        @Override
        public void onSubmit() {
            // For a new problem id is still null here; this path passes null as the second
            // argument and as the level.
            new SubmitProblemAsyncTask(ProblemEditActivity.this, null, id, type, editText_title.getText().toString(), additionalWidgetProblemAdd.getText(), additionalWidgetProblemAdd.getList_photo(), additionalWidgetProblemAdd.getList_record(), null).execute();
        }

        @Override
        public void onUpToLevel() {
            // Escalation passes "1" as the second argument and ProblemActivity.reportLevel as the
            // level, read when the button is tapped.
            new SubmitProblemAsyncTask(ProblemEditActivity.this, "1", id, type, editText_title.getText().toString(), additionalWidgetProblemAdd.getText(), additionalWidgetProblemAdd.getList_photo(), additionalWidgetProblemAdd.getList_record(), ProblemActivity.reportLevel).execute();
        }
    };
}
