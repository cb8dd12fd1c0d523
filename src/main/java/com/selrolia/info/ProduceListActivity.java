/*
 * Lists stored messages of one category, chosen by the INFO_TYPE extra; "Product", "FabricProblem"
 * and "Interactive" also pick the header title, the icons and the label colour. A background
 * NewsThread fetches the rows for that type from DBHelper and passes them to the main-thread
 * handler. The handler swaps them into list_newsBeans and refreshes the ProduceAdapter. Tapping a
 * row updates its status when the status is 1, then opens the screen named by the row's msgType.
 * For "Product" and "Interactive" rows, initTargetActivityParams parses the row's JSON content
 * first.
 */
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrolia.adapter.ProduceAdapter;
import com.selrolia.bean.InteractInfoBean;
import com.selrolia.bean.NewsBean;
import com.selrolia.bean.ProduceInfoBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.R;
import com.selrolia.manage.outorder.OutOrderChatActivity;
import com.selrolia.manage.receivedorder.ReceivedOrderChatActivity;
import com.selrolia.produce.DeliveryStorageActivity;
import com.selrolia.produce.FabricProblemActivity;
import com.selrolia.produce.PutInStorageActivity;
import com.selrolia.produce.realtime.ProduceRealTimeStyleDetailActivity;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 各Tab下的新闻列表界面
 */
public class ProduceListActivity extends Activity {	
	private ListView listView_news;
	/**
	 * Holds the rows shared with the adapter. NewsThread reads the rows, and the handler clears and
	 * refills this list on the main thread, then refreshes the list.
	 */
	private List<NewsBean> list_newsBeans = new ArrayList<NewsBean>();
	/**
	 * Created in initWidget before NewsThread starts, so the handler always finds it set.
	 */
	private ProduceAdapter adapter;
	private LinearLayout linearLayout_type;
	private ImageView imageView_type,imageView_left;
	private TextView textView_type;
	/**
	 * Also passed to fetchNews; an unknown or missing value leaves the header as laid out but is
	 * still used for the query.
	 */
	private String type;
	/**
	 * Callers put the category under this key; MessageActivity uses the same key string.
	 */
	public static final String INFO_TYPE="ProduceListActivity_type";
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The list is cleared before the refill, so a null result leaves it empty rather than
			// stale.
			list_newsBeans.clear();
			// The cast relies on NewsThread being the only sender and always posting a
			// List<NewsBean>.
			if(msg.obj != null) {
				list_newsBeans.addAll((List<NewsBean>) msg.obj);
			}
			adapter.notifyDataSetChanged();
		}
	};
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list);
		
		initWidget();
	}

	private void initWidget() {
		linearLayout_type=(LinearLayout)findViewById(R.id.linearLayout_type);
		linearLayout_type.setVisibility(View.VISIBLE);
		imageView_left=(ImageView)findViewById(R.id.imageView_left);
		imageView_type=(ImageView)findViewById(R.id.imageView_type);
		textView_type=(TextView)findViewById(R.id.textView_type);
		
		type=getIntent().getStringExtra(INFO_TYPE);
		// Each known type sets the title, the side image, the logo, and the label text and colour.
		if("Product".equals(type)){
			Util.initHeadViewWithBack(ProduceListActivity.this, "生产消息历史");
			imageView_left.setBackgroundResource(R.drawable.info_produce_left);
			imageView_type.setImageResource(R.drawable.info_produce_logo);
			textView_type.setTextColor(getResources().getColor(R.color.info_produce_title));
			textView_type.setText("生产消息");
		}else if("FabricProblem".equals(type)){
			Util.initHeadViewWithBack(ProduceListActivity.this, "面辅料消息历史");
			imageView_left.setBackgroundResource(R.drawable.info_fabric_left);
			imageView_type.setImageResource(R.drawable.info_fabric_logo);
			textView_type.setTextColor(getResources().getColor(R.color.info_fabric_title));
			textView_type.setText("面辅料消息");
		}else if("Interactive".equals(type)){
			Util.initHeadViewWithBack(ProduceListActivity.this, "交互消息历史");
			imageView_left.setBackgroundResource(R.drawable.info_chat_left);
			imageView_type.setImageResource(R.drawable.info_chat_logo);
			textView_type.setTextColor(getResources().getColor(R.color.info_chat_title));
			textView_type.setText("交互消息");
		}
		// Listeners and adapter are in place before the thread starts, so the first result has a
		// list to fill.
		listView_news = (ListView)findViewById(R.id.listView_news);
		listView_news.setOnItemClickListener(onItemClickListener);
		listView_news.setOnItemLongClickListener(onItemLongClickListener);
				
		adapter = new ProduceAdapter(ProduceListActivity.this, list_newsBeans);
		listView_news.setAdapter(adapter);
		
		new NewsThread().start();
		
	}
	
	/**
	 * Runs the database query off the main thread; a new thread is started for each load,
	 * including the reload after a deletion.
	 */
	private class NewsThread extends Thread{

		@Override
		public void run() {
			DBHelper db = new DBHelper(ProduceListActivity.this);
			List<NewsBean> list = db.fetchNews(type);
			// The adapter's list changes only on the main thread, in the handler.
			handler.obtainMessage(0, list).sendToTarget();
		}
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only NewsBean rows with a non-null title are acted on.
			Object adapterBean = adapter.getItem(position);
			if(adapterBean instanceof NewsBean) {
				NewsBean newsBean = (NewsBean) adapterBean;
								
				if(newsBean.getTitle() != null) {					
					DBHelper db=null;
					// Rows with status 1 get changeInfoStatus and the shared broadcast before
					// navigation; rows with any other status skip both.
					if(newsBean.getStatus()==1){
						db =new DBHelper(ProduceListActivity.this);
						db.changeInfoStatus(newsBean.getUuid());
						sendBroadcast(new Intent(" com.selrolia.info.InfoActivity." +
						"delete_news"));
					}
					
					// The row's own msgType decides the target, not this screen's type; a msgType
					// not listed here opens nothing.
					if("Product".equals(newsBean.getMsgType())){
						Intent intent = new Intent(ProduceListActivity.this, ProduceRealTimeStyleDetailActivity.class);
						
						// The target's static fields are set before startActivity so they are in
						// place when it starts.
						initTargetActivityParams("Product",newsBean.getContent());
						ProduceListActivity.this.startActivity(intent);
					}else if("FabricProblem".equals(newsBean.getMsgType())){
						Intent intent = new Intent(ProduceListActivity.this, FabricProblemActivity.class);
						ProduceListActivity.this.startActivity(intent);
					}else if("Interactive".equals(newsBean.getMsgType())){
						//聊天
						initTargetActivityParams("Interactive",newsBean.getContent());
					}else if("fabricIn".equals(newsBean.getMsgType())){
						Intent intent = new Intent(ProduceListActivity.this, PutInStorageActivity.class);
						// For both storage screens the "type" extra follows the msgType prefix:
						// fabric rows pass 0 and accessory rows pass 1.
						intent.putExtra("type", 0);
						ProduceListActivity.this.startActivity(intent);
					}else if("fabricOut".equals(newsBean.getMsgType())){
						Intent intent = new Intent(ProduceListActivity.this, DeliveryStorageActivity.class);
						intent.putExtra("type", 0);
						ProduceListActivity.this.startActivity(intent);
					}else if("accessoryIn".equals(newsBean.getMsgType())){
						Intent intent = new Intent(ProduceListActivity.this, PutInStorageActivity.class);
						intent.putExtra("type", 1);
						ProduceListActivity.this.startActivity(intent);
					}else if("accessoryOut".equals(newsBean.getMsgType())){
						Intent intent = new Intent(ProduceListActivity.this, DeliveryStorageActivity.class);
						intent.putExtra("type", 1);
						ProduceListActivity.this.startActivity(intent);
					}
				}
			}
		}
	};
	
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Returning false leaves the long press unconsumed.
			return false;
		}
		
	};
	
	/*
	 * 弹出提示对话框
	 */
	private void showToastDialog(final String UUID) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(ProduceListActivity.this);
		dialog.setTitle("是否删除该新闻");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				DBHelper db = new DBHelper(ProduceListActivity.this);
				if(db.deleteInfo(UUID)) {
					Util.showToast(ProduceListActivity.this, "删除成功");
					new NewsThread().start();	
					sendBroadcast(new Intent(" com.selrolia.info.InfoActivity." +
							"delete_news"));
				}else {
					Util.showToast(ProduceListActivity.this, "删除失败");					
				}
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
			
			}
		});

		dialog.show();
	}
	/**
	 * Parses the JSON content with fastjson into the bean for the given kind, and does nothing if
	 * the result is null. "Product" only stores values in static fields, while "Interactive" also
	 * starts a chat screen itself.
	 */
	private void initTargetActivityParams(String type,String info){
		if("Product".equals(type)){
			ProduceInfoBean bean=JSON.parseObject(info, ProduceInfoBean.class);
			if(bean!=null){
				ProduceRealTimeStyleDetailActivity.lineId=bean.getLineId();
				ProduceRealTimeStyleDetailActivity.suborderId=bean.getSubOrderId();
				ProduceRealTimeStyleDetailActivity.orderCode=bean.getSubOrderCode();
				ProduceRealTimeStyleDetailActivity.StyleId=bean.getStyleId();
				ProduceRealTimeStyleDetailActivity.styleName=bean.getStyleName();
				ProduceRealTimeStyleDetailActivity.dataUpdateTime=bean.getDataUpdateTime();
			}
		}else if("Interactive".equals(type)){
			InteractInfoBean bean=JSON.parseObject(info, InteractInfoBean.class);
			if(bean!=null){
				// A value of 1 opens OutOrderChatActivity, and any other value opens
				// ReceivedOrderChatActivity; both get the same three extras.
				if(bean.getIsFromOutCompany()==1){//外单
					Intent intent = new Intent(ProduceListActivity.this, OutOrderChatActivity.class);
					intent.putExtra("parentOrderId", bean.getParentOrderId());
					intent.putExtra("outCompanyId", bean.getOutCompanyId());
					intent.putExtra("clientName", bean.getClientName());
					startActivity(intent);
				}else{
					Intent intent = new Intent(ProduceListActivity.this, ReceivedOrderChatActivity.class);
					intent.putExtra("parentOrderId", bean.getParentOrderId());
					intent.putExtra("outCompanyId", bean.getOutCompanyId());
					intent.putExtra("clientName", bean.getClientName());
					startActivity(intent);
				}
			}
		}
	}
}
