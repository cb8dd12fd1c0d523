/*
 * Shows the latest pushed message of one category (production, fabric or interactive) and lets the
 * user reply to it. onCreate reads the title, content, id and sender name of all three categories,
 * plus the current user, from the "data" SharedPreferences. initWidget then picks the set that
 * matches the INFO_TYPE extra and fills the header and text views, and starts a
 * MobileMessageDetailsAsyncTask when that id is non-empty. textViewId, textViewUser and
 * textViewSenderName hold the state shared between setup and reply: the submit button of the
 * bottom popup reads them back when it is tapped. A non-blank reply is sent through
 * MobileMessageAsyncTask and echoed into messageBody2.
 */
package com.selrolia.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrolia.adapter.ProduceAdapter;
import com.selrolia.async.MobileMessageAsyncTask;
import com.selrolia.async.MobileMessageDetailsAsyncTask;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

public class ProduceListActivity2 extends Activity {
	/**
	 * Intent extra key; ProduceListActivity3 and ProduceListActivity4 declare the same string. The
	 * values "Product", "FabricProblem" and "Interactive" select a branch, and any other value or
	 * a missing extra leaves the header, title, body and id views at their layout defaults.
	 */
	public static final String INFO_TYPE = "ProduceListActivity_type";
	private SharedPreferences pref;

	private ImageView imageView_left, imageView_type;
	private TextView textView_type, textView2, mainbody, textViewId, textViewUser, messageBody2, textViewSenderName;
	/**
	 * Public, unlike the other views; in this class it is only looked up in initWidget and never
	 * written.
	 */
	public TextView messageBody;

	private LinearLayout linearLayout_type;
	public Button button_dealwith2;
	private Context context;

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
		setContentView(R.layout.news_list2);

		// Every key below is read with an "" default, so before anything is stored the views stay
		// empty and no details task starts.
		pref = getSharedPreferences("data", MODE_PRIVATE);

		//获取生产消息的数据
		String produceTitle = pref.getString("produceTitle", "");
		String produceTime = pref.getString("produceTime", "");
		String produceContent = pref.getString("produceContent", "");
		String produceId = pref.getString("produceId", "");
		String produceSenderName = pref.getString("produceSenderName", "");

		//获取面辅料的数据
		String fabricTitle = pref.getString("fabricTitle", "");
		String fabricTime = pref.getString("fabricTime", "");
		String fabricContent = pref.getString("fabricContent", "");
		String fabricId = pref.getString("fabricId", "");
		String fabricSenderName = pref.getString("fabricSenderName", "");

		//获取交互消息的数据
		String interactTitle = pref.getString("interactTitle", "");
		String interactTime = pref.getString("interactTime", "");
		String interactContent = pref.getString("interactContent", "");
		String interactId = pref.getString("interactId", "");
		String interactSenderName = pref.getString("interactSenderName", "");
		
		// Shown in textViewUser and later read back from it as the sender name of a reply.
		String user = pref.getString("user", "");


		// All three categories are read whatever the type is; initWidget uses only the set that
		// matches the INFO_TYPE extra.
		initWidget(produceTitle, produceContent, fabricTitle, fabricContent,
				interactTitle, interactContent, produceId, produceSenderName, fabricId,
				fabricSenderName, interactId, interactSenderName,user);
	}

	private void initWidget(String produceTitle, String produceContent,
							String fabricTitle, String fabricContent, String interactTitle,
							String interactContent, String produceId, String produceSenderName,
							String fabricId, String fabricSenderName,String interactId,
							String interactSenderName,String user) {

		linearLayout_type = (LinearLayout) findViewById(R.id.linearLayout_type);
		linearLayout_type.setVisibility(View.VISIBLE);

		imageView_left = (ImageView) findViewById(R.id.imageView_left);
		imageView_type = (ImageView) findViewById(R.id.imageView_type);
		textView_type = (TextView) findViewById(R.id.textView_type);

		textView2 = (TextView) findViewById(R.id.textView2);
		mainbody = (TextView) findViewById(R.id.mainbody);
		textViewId = (TextView) findViewById(R.id.textViewId);
		textViewUser = (TextView) findViewById(R.id.textViewUser);
		textViewSenderName = (TextView) findViewById(R.id.textViewSenderName);
		messageBody = (TextView) findViewById(R.id.messageBody);
		messageBody2 = (TextView) findViewById(R.id.messageBody2);

		// Kept as a field so the anonymous click listeners can inflate views and read resources,
		// since `this` inside them is the listener.
		context = this;
		button_dealwith2 = (Button) findViewById(R.id.button_dealwith2);
		// The listener reads textViewId and the other views only when clicked, so it sees the
		// values the branches below write, not the values present now.
		setBtnListener(button_dealwith2);

		type = getIntent().getStringExtra(INFO_TYPE);
		textViewUser.setText(user);

		// For example, type "FabricProblem" shows fabricTitle and fabricContent, puts fabricId
		// into textViewId and starts the details task with Integer.valueOf(fabricId).
		if ("Product".equals(type)) {
			Util.initHeadViewWithBack(this, "生产消息");
			imageView_left.setBackgroundResource(R.drawable.info_produce_left);
			imageView_type.setImageResource(R.drawable.info_produce_logo);
			textView_type.setTextColor(getResources().getColor(
					R.color.info_produce_title));
			textView_type.setText("生产消息");
			textView2.setText(produceTitle);
			// The four tab characters indent the first line of the body text.
			mainbody.setText("\t\t\t\t" + produceContent);
			// The reply button parses this text back with Integer.valueOf, so the stored id must
			// be a decimal integer; before any pushed message it is "", and nothing is loaded.
			textViewId.setText(produceId);
			textViewSenderName.setText(produceSenderName);
			  // 加载生产消息详情
			if (!TextUtils.isEmpty(produceId)) {
				new MobileMessageDetailsAsyncTask(ProduceListActivity2.this,Integer.valueOf(produceId),user).execute();
			}
			
		} else if ("FabricProblem".equals(type)) {
			Util.initHeadViewWithBack(this, "面辅料消息");
			imageView_left.setBackgroundResource(R.drawable.info_fabric_left);
			imageView_type.setImageResource(R.drawable.info_fabric_logo);
			textView_type.setTextColor(getResources().getColor(
					R.color.info_fabric_title));
			textView_type.setText("面辅料消息");
			textView2.setText(fabricTitle);
			mainbody.setText("\t\t\t\t" + fabricContent);
			textViewId.setText(fabricId);
			textViewSenderName.setText(fabricSenderName);
			  // 加载面辅料消息详情
			if (!TextUtils.isEmpty(fabricId)) {
				new MobileMessageDetailsAsyncTask(ProduceListActivity2.this,Integer.valueOf(fabricId),user).execute();
			}
		} else if ("Interactive".equals(type)) {
			Util.initHeadViewWithBack(this, "交互消息");
			imageView_left.setBackgroundResource(R.drawable.info_chat_left);
			imageView_type.setImageResource(R.drawable.info_chat_logo);
			textView_type.setTextColor(getResources().getColor(
					R.color.info_chat_title));
			textView_type.setText("交互消息");
			textView2.setText(interactTitle);
			mainbody.setText("\t\t\t\t" + interactContent);
			textViewId.setText(interactId);
			textViewSenderName.setText(interactSenderName);
			  // 加载交互消息详情
			if (!TextUtils.isEmpty(interactId)) {
				new MobileMessageDetailsAsyncTask(ProduceListActivity2.this,Integer.valueOf(interactId),user).execute();
			}
		}

	}
	//进行界面回复弹框消息
	@SuppressLint("InflateParams")
	private void setBtnListener(Button button_dealwith) {
		// Each click inflates a fresh popup and editor, so text typed into an earlier, dismissed
		// popup is not kept.
		button_dealwith.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 利用layoutInflater获得View
				LayoutInflater layoutInflater = LayoutInflater.from(context);
				View view = layoutInflater.inflate(
						R.layout.produce_fabric_problem_dealwith2, null);
				final EditText editText_problemDetail = (EditText) view
						.findViewById(R.id.editText_problemDetail2);
				Button button_submit = (Button) view
						.findViewById(R.id.button_submit2);

				// The final true makes the popup focusable, so its EditText can take keyboard
				// input.
				final PopupWindow popupWindow = new PopupWindow(view,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						true);
				// Shows the soft keyboard when the popup opens and resizes the window so the popup
				// stays above it.
				popupWindow
						.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				popupWindow.setOutsideTouchable(true);

				// Gives the popup a background drawable; with outside-touchable set, a touch
				// outside the popup then dismisses it.
				popupWindow.setBackgroundDrawable(new ColorDrawable(context
						.getResources().getColor(R.color.grey_mini_light)));
				// 显示在屏幕底部
				int xPos = 0;
				int yPos = 0;
				// Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the window
				// that holds v.
				popupWindow.showAtLocation(v, Gravity.BOTTOM, xPos, yPos);
				// The submit handler is wired per popup instance, so it dismisses the popup it
				// belongs to.
				setClickListener(popupWindow, button_submit, editText_problemDetail);
			}

		});
	}
	//进行后台消息回复的事件处理
	private void setClickListener(final PopupWindow popupWindow, Button button_submit, final EditText editText_problemDetail) {
		button_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 还没有推送来的消息时没有可回复的id
				if (TextUtils.isEmpty(textViewId.getText())) {
					popupWindow.dismiss();
					return;
				}
				// The current user becomes the sender and the original message's sender becomes
				// the receiver, so the reply goes back to whoever sent the message.
				Integer pid = Integer.valueOf(textViewId.getText().toString());
				String senderName = textViewUser.getText().toString();
				String receiveName =textViewSenderName.getText().toString();
				Integer userSort = 1;
				// Sent untrimmed; only the blank check below trims.
				String content = editText_problemDetail.getEditableText().toString();
				// Blank content is neither sent nor echoed.
				if (!editText_problemDetail.getEditableText().toString().trim().equals("")) {
					new MobileMessageAsyncTask(ProduceListActivity2.this, pid,content, userSort,senderName,receiveName).execute();
					// setText replaces messageBody2's text, so only the latest reply is shown,
					// prefixed "我：" and ending in a newline.
					String myMessage="我："+editText_problemDetail.getEditableText().toString()+"\n";
					messageBody2.setText(myMessage);
				}


				// Reached for blank and non-blank input alike, so the popup closes after every
				// submit.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

	}

}
