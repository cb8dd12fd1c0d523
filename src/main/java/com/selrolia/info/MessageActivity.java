/*
 * Shows one message thread opened from an Intent that carries an "id" extra and a "user" extra,
 * and lets the user post a reply. onCreate inflates the layout and wires the views in initWidget,
 * which starts two async tasks keyed on the numeric id; onCreate then cancels notification 1. The
 * reply button opens a bottom popup with a text box. Its submit button starts a send task built
 * from the values currently shown in textViewId, textViewUser and textViewSenderName, then echoes
 * the text into messageBody2 and closes the popup.
 */
package com.selrolia.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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
import com.selrolia.async.MobileMessageByIdAsyncTask;
import com.selrolia.async.MobileMessageDetailsAsyncTask3;
import com.selrolia.flash.R;

/**
 * 消息界面代码部分
 */
public class MessageActivity extends Activity {
	/**
	 * Assigned in initWidget, before any click or task can use it.
	 */
	private Context context;
	public TextView textView2;
	public TextView mainbody;
	public TextView textViewId;
	private TextView textViewUser;
	public TextView textViewSenderName;
	public TextView messageBody;
	private TextView messageBody2;
	public static final String INFO_TYPE="ProduceListActivity_type";
	private SharedPreferences pref;
	public Button button_dealwith2;
	private LinearLayout linearLayout_type;
	public ImageView imageView_left,imageView_type;
	public TextView textView_type;
	private String type;
	private ProduceAdapter adapter;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Created on the main thread, so this refresh always runs where views may be touched.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			adapter.notifyDataSetChanged();
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list2);
		// The id extra must be a decimal integer string, because Integer.valueOf in initWidget
		// throws NumberFormatException on null or on text such as "" or "abc"; "42" parses to 42.
		Intent i=getIntent();
		String id=i.getStringExtra("id");
		String user=i.getStringExtra("user");
		initWidget(id,user);
		NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);//消除图标
		// Only the notification posted under id 1 is cleared, so the poster must use that same id.
		notificationManager.cancel(1);
		
	}
	
	
	
	/**
	 * Binds the views, attaches the reply handler, then starts both tasks on the same parsed id;
	 * only the details task also receives the user name.
	 */
	private void initWidget(String id,String user) {
		linearLayout_type=(LinearLayout)findViewById(R.id.linearLayout_type);
		linearLayout_type.setVisibility(View.VISIBLE);
		imageView_left=(ImageView)findViewById(R.id.imageView_left);
		imageView_type=(ImageView)findViewById(R.id.imageView_type);
		textView_type=(TextView)findViewById(R.id.textView_type);

		textView2 = (TextView) findViewById(R.id.textView2);
		mainbody = (TextView) findViewById(R.id.mainbody);
		// This class never writes text into textViewId or textViewSenderName, but the submit
		// handler reads both, so textViewId must hold a decimal integer by then.
		textViewId = (TextView) findViewById(R.id.textViewId);
		textViewUser= (TextView) findViewById(R.id.textViewUser);
		textViewSenderName = (TextView) findViewById(R.id.textViewSenderName);
		messageBody = (TextView) findViewById(R.id.messageBody);
		messageBody2 = (TextView) findViewById(R.id.messageBody2);
		context=this;
		button_dealwith2=(Button)findViewById(R.id.button_dealwith2);
		setBtnListener(button_dealwith2);
		type=getIntent().getStringExtra(INFO_TYPE);
		textViewUser.setText(user);
		new MobileMessageByIdAsyncTask(context,Integer.valueOf(id)).execute();
		new MobileMessageDetailsAsyncTask3(context,Integer.valueOf(id),user).execute();
		
	}

	
	@SuppressLint("InflateParams") 
	private void setBtnListener(final Button button_dealwith) {
		button_dealwith.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.produce_fabric_problem_dealwith2, null);
				final EditText editText_problemDetail = (EditText) view
						.findViewById(R.id.editText_problemDetail2);
				Button button_submit = (Button) view
						.findViewById(R.id.button_submit2);
				// Focusable is true so the EditText can take keyboard input; the outside-touchable
				// flag and the background drawable let a touch outside close it.
				final PopupWindow popupWindow = new PopupWindow(view,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						true);
				// Shows the keyboard at once and resizes the window so the popup stays above it.
				popupWindow
						.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new ColorDrawable(context
						.getResources().getColor(R.color.grey_mini_light)));
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				setClickListener(popupWindow, button_submit,
						editText_problemDetail);
			}
		});

	}

	/**
	 * The ids and names are read when submit is tapped, not when the popup opens, so the send uses
	 * whatever those views show at that moment.
	 */
	private void setClickListener(final PopupWindow popupWindow,
			Button button_submit, final EditText editText_problemDetail) {
		button_submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// This parse runs before the blank check, so a non-numeric textViewId throws even
				// when the reply is blank.
				Integer pid=Integer.valueOf(textViewId.getText().toString());
				
			String senderName=textViewUser.getText().toString();
			String receiveName=textViewSenderName.getText().toString();
			Integer userSort=1;	
			// Blank text is neither sent nor echoed.
				if (!editText_problemDetail.getEditableText().toString().trim()
						.equals("")) {
					// Only the blank test uses the trimmed text; the untrimmed text is sent, so "
					// hi " goes out with its spaces.
					new MobileMessageAsyncTask(context,pid,editText_problemDetail.getEditableText().toString(),userSort,senderName,receiveName).execute();
					String myMessage="我："+editText_problemDetail.getEditableText().toString()+"\n";//我：
					// The view is overwritten, not appended to, so it shows only the latest reply.
					messageBody2.setText(myMessage);
				}
				// The popup is dismissed whether or not anything was sent, so a blank submit just
				// closes it.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

	}

}
