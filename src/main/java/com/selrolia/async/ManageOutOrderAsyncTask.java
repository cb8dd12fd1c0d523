/*
 * Downloads the order list used by OutOrderActivity, replaces the local ManageOutOrder table with
 * it, and rebuilds each tab's list from the database. After the view is refreshed, the current
 * time is saved under a per-user preferences key. The next run counts each tab's new orders
 * against that saved time for the badges. The pull-to-refresh indicator and the loading dialog are
 * both cleared whether or not the request succeeds.
 */
package com.selrolia.async;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.ManageOutOrderBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.BaseApplication;
import com.selrolia.manage.OutOrderActivity;
import com.selrolia.manage.outorder.OutOrderFragment;
import com.selrolia.net.NetInterface;
import com.selrolia.util.LoadingDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ManageOutOrderAsyncTask extends AsyncTask<Void, Void, String> {

    private Context context;

    private LoadingDialog loadingDialog;

    public ManageOutOrderAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingDialog = new LoadingDialog(context, false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        String response = null;
        try {
            response = NetInterface.getManageOutOrder();
            Log.e("管理接单列表返回", "response--->" + response);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        loadingDialog.dismiss();
        // 结束下拉刷新（失败时也结束）
        ((OutOrderActivity) context).swipeRefreshLayout_host.setRefreshing(false);
        if (result == null || "error".equals(result)) {
            Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                ManageOutOrderBean manageOutOrderBean = JSON.parseObject(result, ManageOutOrderBean.class);
                // A missing order array leaves the stored rows and the saved refresh time
                // untouched, so the screen keeps its previous data.
                if (manageOutOrderBean.getOrderArr() != null) {
                    DBHelper dbHelper = new DBHelper(context);
                    // Delete before insert so the table holds only the latest download, not a mix
                    // with earlier rows.
                    dbHelper.deleteManageOutOrder();
                    dbHelper.insertManageOutOrder(manageOutOrderBean.getOrderArr());
                    updateView();
                    // Saved after updateView, so the counts shown this time use the time of the
                    // previous refresh.
                    saveUpdateTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新界面
     */
    private void updateView() {
        OutOrderFragment[] tempFragments = ((OutOrderActivity) context).fragments;
        TextView[] textView_orderCounts = ((OutOrderActivity) context).textView_orderCounts;

        // Fragment index i doubles as the tab index for both the database query and the badge, so
        // fragments and textView_orderCounts must line up; tabs whose fragment is still null are
        // skipped.
        for (int i = 0; i < tempFragments.length; i++) {
            if (tempFragments[i] != null) {
                List<ManageOutOrderBean> list = tempFragments[i].list;
                list.clear();
                DBHelper dbHelper = new DBHelper(context);
                list.addAll(dbHelper.fetchManageOutOrder(i));

                // A zero count hides the badge; otherwise the count is queried a second time to
                // fill the text. Before any refresh has been saved, the time passed is the empty
                // string.
                if (dbHelper.fetchManageOutOrderNew(i, getUpdateTime()) == 0) {
                    textView_orderCounts[i].setVisibility(View.INVISIBLE);
                } else {
                    textView_orderCounts[i].setVisibility(View.VISIBLE);
                    textView_orderCounts[i].setText(""
                            + dbHelper.fetchManageOutOrderNew(i, getUpdateTime()));
                }
                if (tempFragments[i].adapter != null) {
                    tempFragments[i].adapter.notifyDataSetChanged();
                    // Expands every group so the refreshed list opens fully expanded.
                    for (int j = 0; j < tempFragments[i].adapter.getGroupCount(); j++) {
                        tempFragments[i].expandableListView_outorder.expandGroup(j);
                    }
                }
            }
        }
        // The badge of the tab being viewed is always hidden, overriding the count set in the
        // loop.
        textView_orderCounts[((OutOrderActivity) context).tabHost
                .getCurrentTab()].setVisibility(View.INVISIBLE);
        if (((OutOrderActivity) context).swipeRefreshLayout_host
                .isRefreshing()) {
            ((OutOrderActivity) context).swipeRefreshLayout_host
                    .setRefreshing(false);
        }
    }

    /**
     * 保存刷新时间，由getUpdateTime读取
     */
    @SuppressLint("SimpleDateFormat")
    private void saveUpdateTime() {
        Date nowDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String updateTime = simpleDateFormat.format(nowDate);
        SharedPreferences sp = context.getSharedPreferences(
                BaseApplication.userName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("manageOutOrderUpdateTime", updateTime);
        editor.commit();
    }

    /**
     * 获取上次刷新时间
     */
    private String getUpdateTime() {
        // Returns the empty string when no refresh has been saved yet for this user.
        return context.getSharedPreferences(BaseApplication.userName,
                Context.MODE_PRIVATE).getString("manageOutOrderUpdateTime", "");
    }
}
