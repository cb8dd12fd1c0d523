package com.selrolia.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrolia.adapter.NewsAdapter;
import com.selrolia.bean.NewsBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻消息历史列表界面
 */
public class NewsListActivity extends Activity {
	private ListView listView_news;
	private List<NewsBean> list_newsBeans = new ArrayList<NewsBean>();
	private NewsAdapter adapter;

	// 主线程Handler：用读出的新闻替换列表并刷新
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			list_newsBeans.clear();
			if (msg.obj != null) {
				list_newsBeans.addAll((List<NewsBean>) msg.obj);
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list);
		Util.initHeadViewWithBack(this, "新闻消息");

		initWidget();
	}

	private void initWidget() {
		listView_news = (ListView) findViewById(R.id.listView_news);
		listView_news.setOnItemClickListener(onItemClickListener);
		listView_news.setOnItemLongClickListener(onItemLongClickListener);

		adapter = new NewsAdapter(NewsListActivity.this, list_newsBeans);
		listView_news.setAdapter(adapter);

		new NewsThread().start();
	}

	// 在后台读数据库，结果交给主线程
	private class NewsThread extends Thread {

		@Override
		public void run() {
			List<NewsBean> list = new DBHelper(NewsListActivity.this).fetchNews(DBHelper.Info.NEWS);
			handler.obtainMessage(0, list).sendToTarget();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 详情页删除了新闻，重新加载
		if (requestCode == 1 && resultCode == 1) {
			new NewsThread().start();
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			NewsBean newsBean = (NewsBean) adapter.getItem(position);
			// 未读的新闻标为已读
			if (newsBean.getStatus() == 1) {
				new DBHelper(NewsListActivity.this).changeInfoStatus(newsBean.getUuid());
				sendBroadcast(new Intent(InfoActivity.DELETE_NEWS));
				new NewsThread().start();
			}
			Intent intent = new Intent(NewsListActivity.this, NewsDetailsWebActivity.class);
			intent.putExtra("News", newsBean);
			startActivityForResult(intent, 1);
		}
	};

	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			showToastDialog(((NewsBean) adapter.getItem(position)).getUuid());
			return true;
		}
	};

	/*
	 * 弹出提示对话框
	 */
	private void showToastDialog(final String UUID) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(NewsListActivity.this);
		dialog.setTitle("是否删除该新闻");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				if (new DBHelper(NewsListActivity.this).deleteInfo(UUID)) {
					Util.showToast(NewsListActivity.this, "删除成功");
					new NewsThread().start();
					sendBroadcast(new Intent(InfoActivity.DELETE_NEWS));
				} else {
					Util.showToast(NewsListActivity.this, "删除失败");
				}
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

			}
		});

		dialog.show();
	}
}
