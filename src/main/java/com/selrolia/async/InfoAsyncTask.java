/*
 * Fetches the message list from the server using four update timestamps stored in the local
 * database, then stores the result and refreshes InfoActivity. The DBHelper created in the
 * constructor is shared by all steps. doInBackground reads the timestamps, and the result handler
 * writes new timestamps and messages before updateView reads the messages back. The list shown
 * therefore comes from the database rather than directly from the response. After a successful
 * update it starts InfoService.
 */
package com.selrolia.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.InfoBean;
import com.selrolia.bean.NewsBean;
import com.selrolia.db.DBHelper;
import com.selrolia.info.InfoActivity;
import com.selrolia.net.NetInterface;
import com.selrolia.service.InfoService;
import com.selrolia.util.LoadingDialog;

import java.io.IOException;
import java.util.List;

/**
 * 获取消息列表
 */
public class InfoAsyncTask extends AsyncTask<Void, Void, String> {

    private Context context;

    private DBHelper db;

    private LoadingDialog loadingDialog;

    public InfoAsyncTask(Context context) {
        this.context = context;
        this.db = new DBHelper(context);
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
            // fetchUpdateTime must return at least four entries; each is passed in order as one
            // argument of getInfo.
            String[] times = db.fetchUpdateTime();
            System.out.println("消息列表输入参数--0-》" + times[0]);
            System.out.println("消息列表输入参数--1-》" + times[1]);
            System.out.println("消息列表输入参数--2-》" + times[2]);
            System.out.println("消息列表输入参数--3-》" + times[3]);
            response = NetInterface.getInfo(times[0], times[1], times[2], times[3]);
            Log.e("消息返回", "response--->" + response);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        loadingDialog.dismiss();
        // 结束下拉刷新（失败时也结束）
        ((InfoActivity) context).swipe_info.setRefreshing(false);
        if (result == null || "error".equals(result)) {
            Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                InfoBean infoBean = JSON.parseObject(result, InfoBean.class);
                // Timestamps are saved before the messages, and both before updateView, which
                // reads the freshly written rows.
                db.updateTime(infoBean);
                db.updateInfo(infoBean);
                updateView();
                // 开启新消息服务
                context.startService(new Intent(context, InfoService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理线程执行结果
     *
     * @param result
     */
    public void testResult(String result) {
        // Same handling as onPostExecute, but it neither dismisses the loading dialog nor stops
        // the refresh indicator; a null result is not rejected here and goes straight to parsing.
        if ("error".equals(result)) {
            Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                InfoBean infoBean = JSON.parseObject(result, InfoBean.class);
                db.updateTime(infoBean);
                db.updateInfo(infoBean);
                updateView();
                // 开启新消息服务
                context.startService(new Intent(context, InfoService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on this task, so concurrent calls on the same instance replace the adapter data
     * one at a time; it also stops the pull-to-refresh spinner if it is still running.
     */
    public synchronized void updateView() {
        List<NewsBean> newsBeans = db.fetchInfo();
        // 更新界面
        ((InfoActivity) context).infoAdapter.setData(newsBeans);
        ((InfoActivity) context).infoAdapter.notifyDataSetChanged();
        if (((InfoActivity) context).swipe_info.isRefreshing()) {
            ((InfoActivity) context).swipe_info.setRefreshing(false);
        }
    }
}
