/*
 * Shows one message chosen from the history list and lets the user reply to it. The message
 * arrives as the serialized "infos" extra and its category as INFO_TYPE. initWidget fills the
 * header and text views from the message, shows the current user from the "data"
 * SharedPreferences, and starts MobileMessageDetailsAsyncTask2 with the message id and that user.
 * The reply popup works as in ProduceListActivity2: at submit time the id, user and sender are
 * read back from textViewId, textViewUser and textViewSenderName. Non-blank text is sent with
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
import com.selrolia.async.MobileMessageDetailsAsyncTask2;
import com.selrolia.bean.MobileMessage;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

public class ProduceListActivity4 extends Activity {
	public static final String INFO_TYPE = "ProduceListActivity_type";

	private ImageView imageView_left, imageView_type;
	private TextView textView_type, textView2, mainbody, textViewId,
			textViewUser, messageBody2, textViewSenderName;
	public TextView messageBody;

	private LinearLayout linearLayout_type;
	public Button button_dealwith2;
	private Context context;

	private ProduceAdapter adapter;
	private String type;
	/**
	 * Overwritten in initWidget by the "infos" extra; this default instance is never displayed.
	 */
	private MobileMessage infos = new MobileMessage();// 当前显示的消息
	private SharedPreferences pref;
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
		initWidget();
	}

	private void initWidget() {

		linearLayout_type = (LinearLayout) findViewById(R.id.linearLayout_type);
		linearLayout_type.setVisibility(View.VISIBLE);

		imageView_left = (ImageView) findViewById(R.id.imageView_left);
		imageView_type = (ImageView) findViewById(R.id.imageView_type);
		textView_type = (TextView) findViewById(R.id.textView_type);

		textView2 = (TextView) findViewById(R.id.textView2);
		mainbody = (TextView) findViewById(R.id.mainbody);

		context = this;
		button_dealwith2 = (Button) findViewById(R.id.button_dealwith2);
		// The listener is attached before textViewId and the other reply views are looked up; this
		// order works because it reads them only on click, after initWidget has assigned them.
		setBtnListener(button_dealwith2);

		textViewId = (TextView) findViewById(R.id.textViewId);
		textViewUser = (TextView) findViewById(R.id.textViewUser);
		textViewSenderName = (TextView) findViewById(R.id.textViewSenderName);
		messageBody2 = (TextView) findViewById(R.id.messageBody2);
		messageBody = (TextView) findViewById(R.id.messageBody);
		
		pref = getSharedPreferences("data", MODE_PRIVATE);
		// The same user name is shown, passed to the details task, and read back as the reply's
		// sender name.
		String user  = pref.getString("user", "");
		textViewUser.setText(user);
		
		
		// The MobileMessage that ProduceListActivity3 attached for the tapped row.
		infos = (MobileMessage) getIntent().getSerializableExtra("infos");
		type = getIntent().getStringExtra(INFO_TYPE);

		// The three branches fill the same fields from infos and differ only in header, logo and
		// colors; the type string comes from ProduceListActivity3's param mapping.
		if ("Product".equals(type)) {
			Util.initHeadViewWithBack(this, "生产消息");
			imageView_left.setBackgroundResource(R.drawable.info_produce_left);
			imageView_type.setImageResource(R.drawable.info_produce_logo);
			textView_type.setTextColor(getResources().getColor(
					R.color.info_produce_title));
			textView_type.setText("生产消息");
			textView2.setText(infos.getTitle());
			mainbody.setText("\t\t\t\t" + infos.getContent());
			// Stores the id in decimal form; the submit handler parses it back with
			// Integer.valueOf to address the reply.
			textViewId.setText(infos.getId().toString());
			textViewSenderName.setText(infos.getSendername());
			// 加载生产消息详情
			new MobileMessageDetailsAsyncTask2(ProduceListActivity4.this,
					infos.getId(), user).execute();

		} else if ("FabricProblem".equals(type)) {
			Util.initHeadViewWithBack(this, "面辅料消息");
			imageView_left.setBackgroundResource(R.drawable.info_fabric_left);
			imageView_type.setImageResource(R.drawable.info_fabric_logo);
			textView_type.setTextColor(getResources().getColor(
					R.color.info_fabric_title));
			textView_type.setText("面辅料消息");
			textView2.setText(infos.getTitle());
			mainbody.setText("\t\t\t\t" + infos.getContent());

			textViewId.setText(infos.getId().toString());
			textViewSenderName.setText(infos.getSendername());
			// 加载面辅料消息详情
			new MobileMessageDetailsAsyncTask2(ProduceListActivity4.this,
					infos.getId(), user).execute();
		} else if ("Interactive".equals(type)) {
			Util.initHeadViewWithBack(this, "交互消息");
			imageView_left.setBackgroundResource(R.drawable.info_chat_left);
			imageView_type.setImageResource(R.drawable.info_chat_logo);
			textView_type.setTextColor(getResources().getColor(
					R.color.info_chat_title));
			textView_type.setText("交互消息");
			textView2.setText(infos.getTitle());
			mainbody.setText("\t\t\t\t" + infos.getContent());

			textViewId.setText(infos.getId().toString());
			textViewSenderName.setText(infos.getSendername());
			// 加载交互消息详情
			new MobileMessageDetailsAsyncTask2(ProduceListActivity4.this,
					infos.getId(), user).execute();
		}

	}

	@SuppressLint("InflateParams")
	private void setBtnListener(Button button_dealwith) {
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

				// The final true makes the popup focusable so the EditText receives keystrokes.
				final PopupWindow popupWindow = new PopupWindow(view,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						true);
				// Keeps the keyboard visible and resizes the window so the popup is not covered by
				// it.
				popupWindow
						.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				popupWindow.setOutsideTouchable(true);

				// With outside-touchable set, this background lets a touch outside the popup
				// dismiss it.
				popupWindow.setBackgroundDrawable(new ColorDrawable(context
						.getResources().getColor(R.color.grey_mini_light)));
				// 显示在屏幕底部
				int xPos = 0;
				int yPos = 0;
				// Zero offsets with Gravity.BOTTOM anchor the popup to the bottom edge of v's
				// window.
				popupWindow.showAtLocation(v, Gravity.BOTTOM, xPos, yPos);
				setClickListener(popupWindow, button_submit,
						editText_problemDetail);
			}
		});
	}

	private void setClickListener(final PopupWindow popupWindow,
			Button button_submit, final EditText editText_problemDetail) {
		button_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The reply targets the displayed message id, with the current user as sender and
				// the message's sender as receiver.
				Integer pid = Integer.valueOf(textViewId.getText().toString());
				String senderName = textViewUser.getText().toString();
				String receiveName = textViewSenderName.getText().toString();
				Integer userSort = 1;
				// Sent as typed; the blank check below trims only for the comparison.
				String content = editText_problemDetail.getEditableText()
						.toString();
				// Blank content is neither sent nor echoed.
				if (!editText_problemDetail.getEditableText().toString()
						.trim().equals("")) {
					new MobileMessageAsyncTask(ProduceListActivity4.this,
							pid, content, userSort, senderName, receiveName)
							.execute();
					// Replaces rather than appends, so messageBody2 shows only the most recent
					// reply, prefixed "我：".
					String myMessage = "我：" + editText_problemDetail
							.getEditableText().toString() + "\n";
					messageBody2.setText(myMessage);
				}

				// Runs whether or not anything was sent, so every submit closes the popup.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

	}

}
