/*
 * Lists a category's message history, passed in by the caller, and opens one entry on a detail
 * screen. initWidget styles the header from the INFO_TYPE extra, takes a serialized MobileMessage
 * list and an int "param" from the intent, and shows the list through PersionAdapter with the
 * read_item row layout. Tapping a row sends that MobileMessage as "infos" to ProduceListActivity4.
 * The type string sent with it is rebuilt from param, not copied from the incoming INFO_TYPE.
 */
package com.selrolia.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrolia.adapter.PersionAdapter;
import com.selrolia.adapter.ProduceAdapter;
import com.selrolia.bean.MobileMessage;
import com.selrolia.bean.NewsBean;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ProduceListActivity3 extends Activity {
	public static final String INFO_TYPE = "ProduceListActivity_type";
	private List<NewsBean> list_newsBeans = new ArrayList<NewsBean>();
	/**
	 * The empty list is replaced in initWidget by the intent's list, which is null when that extra
	 * is absent.
	 */
	private List<MobileMessage> lstMobileMessage = new ArrayList<MobileMessage>();
	/**
	 * 0, 1 and 2 map to "Product", "FabricProblem" and "Interactive" in the row click; when the
	 * extra is missing it defaults to 9999, which matches none of them.
	 */
	private int param;

	private ImageView imageView_left, imageView_type;
	private TextView textView_type;
	private LinearLayout linearLayout_type;
	private ListView listView_news;
	private ProduceAdapter adapter;
	private String type;

	// 主线程Handler，收到消息后刷新列表
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			adapter.notifyDataSetChanged();// 刷新
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list);

		initWidget();
	}

	private void initWidget() {

		linearLayout_type = (LinearLayout) findViewById(R.id.linearLayout_type);
		linearLayout_type.setVisibility(View.VISIBLE);

		imageView_left = (ImageView) findViewById(R.id.imageView_left);
		imageView_type = (ImageView) findViewById(R.id.imageView_type);
		textView_type = (TextView) findViewById(R.id.textView_type);

		type = getIntent().getStringExtra(INFO_TYPE);

		// Only the header is styled here; the list content comes from the intent, whatever the
		// type is.
		if ("Product".equals(type)) {
			Util.initHeadViewWithBack(this, "生产消息历史");
			imageView_left.setBackgroundResource(R.drawable.info_produce_left);
			imageView_type.setImageResource(R.drawable.info_produce_logo);
			textView_type.setTextColor(getResources().getColor(
					R.color.info_produce_title));
			textView_type.setText("生产消息");
		} else if ("FabricProblem".equals(type)) {
			Util.initHeadViewWithBack(this, "面辅料消息历史");
			imageView_left.setBackgroundResource(R.drawable.info_fabric_left);
			imageView_type.setImageResource(R.drawable.info_fabric_logo);
			textView_type.setTextColor(getResources().getColor(
					R.color.info_fabric_title));
			textView_type.setText("面辅料消息");
		} else if ("Interactive".equals(type)) {
			Util.initHeadViewWithBack(this, "交互消息历史");
			imageView_left.setBackgroundResource(R.drawable.info_chat_left);
			imageView_type.setImageResource(R.drawable.info_chat_logo);
			textView_type.setTextColor(getResources().getColor(
					R.color.info_chat_title));
			textView_type.setText("交互消息");
		}

		Intent intent = getIntent();
		// Unchecked cast: the caller must put a serializable List of MobileMessage under
		// "lstMobileMessage".
		lstMobileMessage = (List<MobileMessage>) intent
				.getSerializableExtra("lstMobileMessage");
		param = intent.getIntExtra("param", 9999);
		// Logs only the first entry's title, and only when the list exists and has at least one
		// entry.
		if (lstMobileMessage != null && !lstMobileMessage.isEmpty()) {
			Log.e("responseData数据为",
					"response--->第二个name：" + lstMobileMessage.get(0).getTitle());
		}

		listView_news = (ListView) findViewById(R.id.listView_news);
		PersionAdapter adapter = new PersionAdapter(this, R.layout.read_item,
				lstMobileMessage);
		listView_news.setAdapter(adapter);

		listView_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// position indexes the same list the adapter was given, so row n opens element n.
				MobileMessage infos = lstMobileMessage.get(position);
				Intent intent = new Intent(ProduceListActivity3.this,
						ProduceListActivity4.class);
				// 点碰哪条记录，把哪条记录的类型和信息传给详情页
				if (param == 0) {
					intent.putExtra(INFO_TYPE, "Product");
				}
				if (param == 1) {
					intent.putExtra(INFO_TYPE, "FabricProblem");
				}
				if (param == 2) {
					intent.putExtra(INFO_TYPE, "Interactive");
				}
				// ProduceListActivity4 reads this back with getSerializableExtra("infos").
				intent.putExtra("infos", infos);
				startActivity(intent);
			}
		});
	}
}
