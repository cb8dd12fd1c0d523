/*
 * Shows the message center, a pull-to-refresh list of stored messages that InfoAsyncTask loads and
 * redraws. Tapping a row opens the screen for that message's type, and a long press offers
 * deletion. onCreate registers three receivers, and onDestroy removes them: one redraws the list
 * on the update and delete actions, one takes JPush custom messages relayed as local broadcasts
 * and files them in shared preferences, and one waits for the update download. On start it
 * compares the installed version name with the server's and can download and open a new APK.
 */
package com.selrolia.info;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.jpushdemo.ExampleUtil;
import android.support.v4.content.LocalBroadcastManager;
import com.selrolia.adapter.InfoAdapter;
import com.selrolia.async.InfoAsyncTask;
import com.selrolia.bean.InteractInfoBean;
import com.selrolia.bean.NewsBean;
import com.selrolia.bean.ProduceInfoBean;
import com.selrolia.bean.VersionBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.manage.outorder.OutOrderChatActivity;
import com.selrolia.manage.receivedorder.ReceivedOrderChatActivity;
import com.selrolia.produce.DeliveryStorageActivity;
import com.selrolia.produce.FabricProblemActivity;
import com.selrolia.produce.PutInStorageActivity;
import com.selrolia.produce.realtime.ProduceRealTimeStyleDetailActivity;
import com.selrolia.util.Util;

import java.io.File;

public class InfoActivity extends InstrumentedActivity {
	/**
	 * Download ID returned by enqueue in download(); completeReceiver acts only on a completion
	 * carrying this same ID, and it stays 0 until download() runs.
	 */
	private long id;
	public SwipeRefreshLayout swipe_info;
	public ListView listView_info;
	public InfoAdapter infoAdapter;
	/**
	 * Actions are matched as exact strings, including the leading space, so senders should use
	 * these constants rather than retyping them.
	 */
	public static final String UPDATE_INFO = " com.selrolia.info.InfoActivity.update_info";
	public static final String DELETE_NEWS = " com.selrolia.info.InfoActivity.delete_news";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_list);
		// One receiver handles both actions by redrawing the list; it stays registered until
		// onDestroy.
		IntentFilter filter = new IntentFilter(DELETE_NEWS);
		filter.addAction(UPDATE_INFO);
		registerReceiver(receiver, filter);
		Util.initHeadViewWithoutBack(this, "消息中心");
		initWidget();
		registerMessageReceiver();
		// Requires BaseApplication.loginBean to be set before this activity starts; a null
		// loginBean throws here, outside compareVersion's try block.
		compareVersion(BaseApplication.loginBean.getVersionInfo());
		// 注册下载完成广播
		IntentFilter filter2 = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// completeReceiver filters these completions by the stored download ID.
		registerReceiver(completeReceiver, filter2);
	}

	private void initWidget() {
		swipe_info = (SwipeRefreshLayout) findViewById(R.id.swipe_info);
		swipe_info.setColorSchemeResources(R.color.holo_green_dark,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		swipe_info.setOnRefreshListener(onRefreshListener);
		listView_info = (ListView) findViewById(R.id.listView_info);
		infoAdapter = new InfoAdapter(this);
		listView_info.setAdapter(infoAdapter);
		listView_info.setOnItemClickListener(onItemClickListener);
		listView_info.setOnItemLongClickListener(onItemLongClickListener);
		// Initial load of the list; pull-to-refresh repeats the same execute(), whereas broadcasts
		// and lifecycle callbacks call updateView().
		new InfoAsyncTask(this).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 更新视图
		if (requestCode == 1 && resultCode == 1) {
			new InfoAsyncTask(this).updateView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All three receivers registered in onCreate are removed here; unregistering one that was
		// never registered would throw IllegalArgumentException.
		unregisterReceiver(receiver);
		unregisterReceiver(completeReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
	}

	/**
	 * The action is not checked, so DELETE_NEWS and UPDATE_INFO both just redraw the list.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new InfoAsyncTask(InfoActivity.this).updateView();
		}
	};

	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			new InfoAsyncTask(InfoActivity.this).execute();
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowId) {
			// Only NewsBean rows with a non-null title react; other row objects, or news without a
			// title, are ignored.
			Object infoBean = infoAdapter.getItem(position);
			if(infoBean instanceof NewsBean){
				NewsBean newsBean = (NewsBean)infoBean;
				if(newsBean.getTitle()!=null){
					// A row with status 1 is changed through DBHelper.changeInfoStatus, and the
					// DELETE_NEWS broadcast then makes the receiver redraw the list.
					if (newsBean.getStatus() == 1) {
						new DBHelper(InfoActivity.this).changeInfoStatus(newsBean
								.getUuid());
						InfoActivity.this.sendBroadcast(new Intent(DELETE_NEWS));
					}
					// Dispatch on message type; an unmatched type opens nothing, though the status
					// change above has still happened.
					if ("Product".equals(newsBean.getMsgType())) {
						Intent intent = new Intent(InfoActivity.this, ProduceRealTimeStyleDetailActivity.class);
						// Sets static fields on the detail activity from the JSON content before
						// startActivity, so that screen takes its data from those statics, not
						// from intent extras.
						initTargetActivityParams("Product",newsBean.getContent());
						startActivity(intent);
					} else if ("FabricProblem".equals(newsBean.getMsgType())) {
						Intent intent = new Intent(InfoActivity.this, FabricProblemActivity.class);
						startActivity(intent);
					} else if ("Interactive".equals(newsBean.getMsgType())) {
						// initTargetActivityParams starts the chat screen itself, so no intent is
						// built in this branch.
						initTargetActivityParams("Interactive",newsBean.getContent());
					} else if ("News".equals(newsBean.getMsgType())) {
						Intent intent = new Intent(InfoActivity.this, NewsDetailsWebActivity.class);
						intent.putExtra("News", newsBean);
						// Request code 1 ties into onActivityResult, which redraws when this
						// screen returns result code 1.
						startActivityForResult(intent,1);
					} else if ("fabricIn".equals(newsBean.getMsgType())) {
						Intent intent_fabricIn = new Intent(InfoActivity.this, PutInStorageActivity.class);
						// The storage screens get type 0 for fabric messages and type 1 for
						// accessory messages.
						intent_fabricIn.putExtra("type", 0);
						startActivity(intent_fabricIn);
					} else if ("fabricOut".equals(newsBean.getMsgType())) {
						Intent intent_fabricOut = new Intent(InfoActivity.this, DeliveryStorageActivity.class);
						intent_fabricOut.putExtra("type", 0);
						startActivity(intent_fabricOut);
					} else if ("accessoryIn".equals(newsBean.getMsgType())) {
						Intent intent_accessoryIn = new Intent(InfoActivity.this, PutInStorageActivity.class);
						intent_accessoryIn.putExtra("type", 1);
						startActivity(intent_accessoryIn);
					} else if ("accessoryOut".equals(newsBean.getMsgType())) {
						Intent intent_accessoryOut = new Intent(InfoActivity.this, DeliveryStorageActivity.class);
						intent_accessoryOut.putExtra("type", 1);
						startActivity(intent_accessoryOut);
					}
				}
			}
		}
	};
	
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener(){

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			Object infoBean = infoAdapter.getItem(position);
			if(infoBean instanceof NewsBean){
				NewsBean newsBean = (NewsBean)infoBean;
				if(newsBean.getTitle()!=null){
					showToastDialog(newsBean.getUuid());
				}
			}
			// Returning true consumes the long press, so the item click listener does not also
			// fire.
			return true;
		}
	};

	private void initTargetActivityParams(String type, String info) {
		// A null parse result sets nothing, leaving the detail activity's static fields with
		// whatever values they held before.
		if ("Product".equals(type)) {
			ProduceInfoBean bean = JSON.parseObject(info,
					ProduceInfoBean.class);
			if (bean != null) {
				ProduceRealTimeStyleDetailActivity.lineId = bean.getLineId();
				ProduceRealTimeStyleDetailActivity.suborderId = bean.getSubOrderId();
				ProduceRealTimeStyleDetailActivity.orderCode = bean.getSubOrderCode();
				ProduceRealTimeStyleDetailActivity.StyleId = bean.getStyleId();
				ProduceRealTimeStyleDetailActivity.styleName = bean.getStyleName();
				ProduceRealTimeStyleDetailActivity.dataUpdateTime = bean.getDataUpdateTime();
			}
		} else if ("Interactive".equals(type)) {
			InteractInfoBean bean = JSON.parseObject(info,
					InteractInfoBean.class);
			if (bean != null) {
				// isFromOutCompany 1 opens OutOrderChatActivity and any other value opens
				// ReceivedOrderChatActivity; both get the same three extras.
				if (bean.getIsFromOutCompany() == 1) {
					Intent intent = new Intent(this, OutOrderChatActivity.class);
					intent.putExtra("parentOrderId", bean.getParentOrderId());
					intent.putExtra("outCompanyId", bean.getOutCompanyId());
					intent.putExtra("clientName", bean.getClientName());
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, ReceivedOrderChatActivity.class);
					intent.putExtra("parentOrderId", bean.getParentOrderId());
					intent.putExtra("outCompanyId", bean.getOutCompanyId());
					intent.putExtra("clientName", bean.getClientName());
					startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * 删除消息dialog
	 */
	private void showToastDialog(final String UUID) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(InfoActivity.this);
		dialog.setTitle("是否删除该消息");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// deleteInfo reports success as a boolean; only a successful delete broadcasts
				// DELETE_NEWS, so the list redraws without the row.
				if (new DBHelper(InfoActivity.this).deleteInfo(UUID)) {
					Util.showToast(InfoActivity.this, "删除成功");
					InfoActivity.this.sendBroadcast(new Intent(DELETE_NEWS));
				}else {
					Util.showToast(InfoActivity.this, "删除失败");
				}
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		dialog.show();
	}

	private void init() {
		JPushInterface.init(getApplicationContext());
	}

	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * True between onResume and onPause; being static, it can be read without an instance of this
	 * activity.
	 */
	public static boolean isForeground = false;

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();

		Log.e("佛onResume", "由不可见变成可见");

		// 刷新视图
		new InfoAsyncTask(this).updateView();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
		Log.e("佛onPause", "由不可见变成可见");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("佛onstart", "由不可见变成可见");

		// onResume calls updateView again right after this, so becoming visible redraws the list
		// from stored data twice.
		new InfoAsyncTask(this).updateView();

	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		Log.e("佛onRestart", "由不可见变成可见");

	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		// Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
		// app's process reach MessageReceiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiver, filter);
	}

	/**
	 * Reassigned on each setCostomMsg call to the private data preferences, which hold the user
	 * name and company ID that each pushed message is checked against.
	 */
	private SharedPreferences pref;
	public class MessageReceiver extends BroadcastReceiver {

		public MessageReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any exception, such as malformed JSON or a missing companyId, receiveName or
			// messageType field, is swallowed, so that message is dropped with no trace.
			try {
				if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					String messge = intent.getStringExtra(KEY_MESSAGE);
					String extras = intent.getStringExtra(KEY_EXTRAS);
					StringBuilder showMsg = new StringBuilder();
					showMsg.append(messge + "\n");
					if (!ExampleUtil.isEmpty(extras)) {
						showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
					}

					// 附加字段不属于消息的JSON，只解析消息本身
					setCostomMsg(messge);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Keeps a pushed JSON message only if its company and recipient match the stored user, stores
	 * the latest message of types 1 to 3 in the data preferences and reloads the list. Example:
	 * with stored userCompanyId 7 and user A, a message with companyId 7, receiveName A and
	 * messageType 2 overwrites the fabric keys and sets colorFabric to 0, while companyId 8 only
	 * logs.
	 */
	private void setCostomMsg(String msg) {
		pref = InfoActivity.this.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		String user = pref.getString("user", ""); // 获取用户名
		String userCompanyId = pref.getString("userCompanyId", ""); // 获取公司id

		// 把发送过来的消息转换成jsonObject
		JSONObject jsonObject = JSON.parseObject(msg.trim());

		// 获取推送过来的公司id和接收人
		String companyId = jsonObject.getString("companyId");
		String receiveName = jsonObject.getString("receiveName");

		// Both checks compare strings exactly; fastjson returns null for a missing key, so an
		// absent companyId or receiveName throws here, and MessageReceiver catches it.
		if (companyId.equals(userCompanyId)) {
			// The fixed value 所有人 addresses everyone in the company; otherwise the name must equal
			// the stored user.
			if (receiveName.equals("所有人") || receiveName.equals(user)) {
				Log.e("进入写入apk数据库环节", "response--->");
				String id = jsonObject.getString("id");
				String senderName = jsonObject.getString("senderName");
				String title = jsonObject.getString("title");
				String content = jsonObject.getString("content");
				String sendTime = jsonObject.getString("sendTime");
				String messageType = jsonObject.getString("messageType");

				// The three types share one pattern with different key prefixes: produce for 1,
				// fabric for 2 and interact for 3. Each write replaces the previous message of
				// that type and resets its color flag to 0, and any other type stores nothing.
				if (messageType.equals("1")) {
					SharedPreferences.Editor editor = InfoActivity.this
							.getSharedPreferences("data", InfoActivity.MODE_PRIVATE)
							.edit();
					editor.putString("produceId", id);
					editor.putString("produceSenderName", senderName);
					editor.putString("produceTitle", title);
					editor.putString("produceTime", sendTime);
					editor.putString("produceContent", content);
					editor.putString("colorProduce", "0");
					editor.commit();
				}
				if (messageType.equals("2")) {
					SharedPreferences.Editor editor = InfoActivity.this
							.getSharedPreferences("data", InfoActivity.MODE_PRIVATE)
							.edit();
					editor.putString("fabricId", id);
					editor.putString("fabricSenderName", senderName);
					editor.putString("fabricTitle", title);
					editor.putString("fabricTime", sendTime);
					editor.putString("fabricContent", content);
					editor.putString("colorFabric", "0");
					editor.commit();
				}
				if (messageType.equals("3")) {
					SharedPreferences.Editor editor = InfoActivity.this
							.getSharedPreferences("data", InfoActivity.MODE_PRIVATE)
							.edit();
					editor.putString("interactId", id);
					editor.putString("interactSenderName", senderName);
					editor.putString("interactTitle", title);
					editor.putString("interactTime", sendTime);
					editor.putString("interactContent", content);
					editor.putString("colorInteract", "0");
					editor.commit();
				}
				// Reloads the list for every accepted message, whatever its type.
				new InfoAsyncTask(this).execute();
			} else {
				Log.e("没有进入写入apk数据库环节", "response--->没有进入");
			}
		} else {
			Log.e("没有进入写入apk数据库环节", "公司id不同");
		}
	}
	
	/**
	 * 检查版本更新
	 */
	public void compareVersion(final VersionBean versionBean) {
		try {
			// Any string difference triggers the prompt, not only a newer server version:
			// installed 1.3 against server 1.2 also asks. The versionBean argument only gates null
			// and supplies the URL, while the compared version is read from loginBean.
			if (versionBean != null
					&& !getVersionName().equals(
							BaseApplication.loginBean.getVersionInfo()
									.getVersion())) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						InfoActivity.this);
				dialog.setTitle("版本更新");
				dialog.setMessage("发现新版是否更新");
				dialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Installation starts only after completeReceiver sees this
								// download finish successfully.
								download(versionBean.getUrl());
							}
						});
				dialog.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				dialog.show();
			}
		} catch (Exception e) {
			// Exceptions, including a null installed version name, are only logged, and no dialog
			// appears.
			e.printStackTrace();
		}
	}

	public String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = null;
		// Stays null if the package lookup fails, which makes compareVersion throw and skip the
		// prompt.
		String version = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 使用系统DownloadManager下载
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	public void download(String fileUrl) {
		DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(fileUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// 设置允许使用的网络类型，这里是移动网络和wifi都可以
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		// The request saves the file under a fixed name in this app's external files directory.
		request.setVisibleInDownloadsUi(true);
		// 设置下载的路径
		request.setDestinationInExternalFilesDir(InfoActivity.this,
				null, "ZalletiaCMP");
		// completeReceiver ignores completions of any other download; a second call replaces the
		// ID, so only the newest download is opened.
		id = manager.enqueue(request);
	}

	private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
		@Override
		@SuppressLint("NewApi")
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				// Defaults to 0 when the extra is absent, the same value id holds before any
				// download starts.
				long id_temp = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				if (InfoActivity.this.id == id_temp) {
					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(id_temp);
					DownloadManager downloadManager = (DownloadManager) context
							.getSystemService(Context.DOWNLOAD_SERVICE);
					Cursor c = downloadManager.query(query);
					// Only a successful download at the cursor's first row opens the file; other
					// statuses, such as failed, are ignored.
					int columnIndex = c
							.getColumnIndex(DownloadManager.COLUMN_STATUS);
					try {
						if (c.moveToFirst()) {
							if (DownloadManager.STATUS_SUCCESSFUL == c
									.getInt(columnIndex)) {
								// 下载成功
								// 得到已下载文件保存路径
								String path = c
										.getString(c
												.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
								// 打开Apk
								openApk(path);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Closed after the try, so the cursor is released whether or not opening the
					// file threw.
					c.close();
				}
			}
		}
	};

	public void openApk(String path) {
		// Passes the file as a file URI with the APK MIME type, so the system picks an activity
		// that handles APK content, normally the package installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Log.e("path", "--->" + path);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
}
