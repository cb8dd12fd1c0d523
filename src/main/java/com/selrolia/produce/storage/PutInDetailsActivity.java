/*
 * Lets the user confirm an inbound-stock entry by listing the items to store, showing today's date
 * and offering storage locations to pick from, then submitting through the attached-info widget.
 * Items come in through the static list field, which the caller fills before starting the
 * activity. The type extra picks fabric or accessory labels and is passed along with the
 * submission. Locations are loaded from shared preferences on creation, can be extended through a
 * bottom popup, and are written back on destroy. A Calendar field is reset after each setup step,
 * so each log line reports one step's time.
 */
package com.selrolia.produce.storage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrolia.adapter.PutInDetailAdapter;
import com.selrolia.adapter.PutInLocationMenuAdpter;
import com.selrolia.async.PutInSubmitAsyncTask;
import com.selrolia.bean.LocationContentBean;
import com.selrolia.bean.PutInStorageBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.util.AdditionalWidget;
import com.selrolia.util.CustomGridView;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PutInDetailsActivity extends Activity {
	/**
	 * Shared with the caller through this static field; submit serialises every entry in it.
	 */
	public static List<PutInStorageBean> list = new ArrayList<PutInStorageBean>();
	private List<LocationContentBean> list_location = new ArrayList<LocationContentBean>();
	private TextView textView_year, textView_month, textView_day;
	private ListView listView_fabric;
	private PutInDetailAdapter putInDetailAdapter;
	public AdditionalWidget additionalWidget;
	private PopupWindow popAddLocation;

	// 用于统计各步骤耗时
	Calendar calendar;

	private Button button_add, button_add_pop;
	private CustomGridView gridView_location;
	private PutInLocationMenuAdpter putInLocationMenuAdpter;
	private EditText editText_location;
	public static final String PUT_IN_LIST = "PutInDetailsActivity_PUT_IN_LIST";
	public static final String PUT_IN_CONFIRM = "PutInDetailsActivity_PUT_IN_CONFIRM";
	public static final String REQUIRED_ID = "requireId";
	private String purIdNums;// 确认入库的编号及数量集合
	private String inStoreScales;// 入库位置
	private String inStoreDateTime;// 入库时间

	private int type = 0;
	private TextView textView_position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.put_in_details);
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);// 0 为面料，其他为辅料
		textView_position = (TextView) findViewById(R.id.textView_position);
		System.out.println("type--》" + type);
		if (type == 0) {
			Util.initHeadViewWithBack(this, "面料入库");
			textView_position.setText("面料存储位置");
		} else {
			Util.initHeadViewWithBack(this, "辅料入库");
			textView_position.setText("辅料存储位置");
		}
		initWidget();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Logs the time since the reset at the end of initWidget, then restarts the stamp so that
		// onResume measures only the span from onStart to onResume.
		System.out.println("开始所化的时间--》" + Util.calcTimeRangeInMillis(calendar));
		calendar = Calendar.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("获取焦点所化的时间--》"
				+ Util.calcTimeRangeInMillis(calendar));
	}

	private void initWidget() {

		calendar = Calendar.getInstance();
		textView_year = (TextView) findViewById(R.id.textView_year);
		textView_month = (TextView) findViewById(R.id.textView_month);
		textView_day = (TextView) findViewById(R.id.textView_day);

		initDate();

		listView_fabric = (ListView) findViewById(R.id.listView_fabric);
		putInDetailAdapter = new PutInDetailAdapter(this, list);
		listView_fabric.setAdapter(putInDetailAdapter);
		System.out.println("列表所化的时间--》" + Util.calcTimeRangeInMillis(calendar));
		calendar = Calendar.getInstance();
		// Timed on its own: the reset just above makes the next log cover only this height
		// calculation.
		Util.getTotalHeightofListViewQuick(listView_fabric);
		System.out.println("计算高度所化的时间--》"
				+ Util.calcTimeRangeInMillis(calendar));
		calendar = Calendar.getInstance();

		gridView_location = (CustomGridView) findViewById(R.id.gridView_location);
		putInLocationMenuAdpter = new PutInLocationMenuAdpter(this,
				list_location);
		gridView_location.setAdapter(putInLocationMenuAdpter);

		// Must run after the grid adapter is created, since it notifies that adapter after filling
		// list_location.
		getLocation();

		button_add = (Button) findViewById(R.id.button_add);
		button_add.setOnClickListener(onClickListener);

		additionalWidget = (AdditionalWidget) findViewById(R.id.additionalWidget);
		additionalWidget.setEditable(true);
		additionalWidget.setOnsubmitListener(onSubmitListener);
		System.out.println("其他部分耗时--》" + Util.calcTimeRangeInMillis(calendar));
		calendar = Calendar.getInstance();

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_add:
				showOrderPop();
				break;
			// This id exists only after showOrderPop has built the popup and attached this same
			// listener to its button.
			case R.id.button_add_pop:
				String location = editText_location.getText().toString();
				// An empty entry keeps the popup open and shows a toast. A non-empty one is
				// appended even if it duplicates an existing location.
				if (!"".equals(location)) {
					LocationContentBean locationBean = new LocationContentBean();
					locationBean.setLocation(location);
					list_location.add(locationBean);
					putInLocationMenuAdpter.notifyDataSetChanged();
					popAddLocation.dismiss();
				} else {
					Util.showToast(PutInDetailsActivity.this, "位置不能为空");
				}
				break;
			}
		}
	};

	private AdditionalWidget.OnSubmitListener onSubmitListener = new AdditionalWidget.OnSubmitListener() {

		@Override
		public void onSubmit() {
			// 点击提交

			StringBuffer sb = new StringBuffer();
			// Builds purchaseId,requireId,purchaseNum for each entry and joins entries with
			// semicolons; two entries give "p1,r1,3;p2,r2,4".
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					sb.append(list.get(i).getPurchaseId());
					sb.append(",");
					sb.append(list.get(i).getRequireId());
					sb.append(",");
					sb.append(list.get(i).getPurchaseNum());
				} else {
					sb.append(";");
					sb.append(list.get(i).getPurchaseId());
					sb.append(",");
					sb.append(list.get(i).getRequireId());
					sb.append(",");
					sb.append(list.get(i).getPurchaseNum());
				}
			}
			purIdNums = sb.toString();
			// Selected locations are read from the grid adapter only at submit time.
			inStoreScales = putInLocationMenuAdpter.getCheckedLocationByData();

			inStoreDateTime = Util.getNowDateTime();
			System.out.println("purIdNums" + purIdNums);
			System.out.println("inStoreScales" + inStoreScales);
			System.out.println("inStoreDateTime" + inStoreDateTime);
			new PutInSubmitAsyncTask(PutInDetailsActivity.this, purIdNums,
					inStoreScales, inStoreDateTime,
					additionalWidget.getText(), additionalWidget.getList_photo(),
					additionalWidget.getList_record(), type).execute();
		}
	};

	private void initDate() {
		Calendar calendar = Calendar.getInstance();
		textView_year.setText(calendar.get(Calendar.YEAR) + "");
		// Calendar.MONTH counts from 0, so 1 is added to show January as 1.
		textView_month.setText((calendar.get(Calendar.MONTH) + 1) + "");
		textView_day.setText(calendar.get(Calendar.DATE) + "");
	}

	private void getLocation() {
		BaseApplication.sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String locationString = BaseApplication.sp.getString("location", null);
		// A null or empty stored value means no saved locations and leaves the grid empty.
		if (locationString != null && !"".equals(locationString)) {
			// Entries are comma-separated, as written by saveLocation, so a location containing a
			// comma reads back as several entries.
			String locationsStrings[] = locationString.split(",");
			if (locationsStrings != null) {
				for (int i = 0; i < locationsStrings.length; i++) {
					LocationContentBean locationBean = new LocationContentBean();
					locationBean.setLocation(locationsStrings[i]);
					list_location.add(locationBean);
				}
				putInLocationMenuAdpter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Writes every location, including ones added through the popup, as one comma-joined string
	 * under the key location. An empty list stores an empty string, which getLocation treats as no
	 * locations.
	 */
	public void saveLocation() {
		BaseApplication.sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = BaseApplication.sp.edit();
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < list_location.size(); i++) {
			if (i == 0) {
				stringBuffer.append(list_location.get(i).getLocation());
			} else {
				stringBuffer.append(",");
				stringBuffer.append(list_location.get(i).getLocation());
			}
		}
		editor.putString("location", stringBuffer.toString());
		// commit writes synchronously, so the value is stored before onDestroy finishes.
		editor.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards picker results so the widget can add the photos and recordings it later
		// supplies to submit.
		additionalWidget.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint({ "InflateParams", "NewApi" })
	public void showOrderPop() {
		// The popup and its views are built once and reused, so later shows keep the same EditText
		// and whatever text it holds.
		if (popAddLocation == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.add_location, null);
			// Created unfocusable and made focusable below, which lets the EditText receive
			// keyboard input.
			popAddLocation = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			// 设置弹出的软键盘不遮挡输入框
			popAddLocation.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
							| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			// 设置内容按钮点击事件
			editText_location = (EditText) view
					.findViewById(R.id.editText_location);
			button_add_pop = (Button) view.findViewById(R.id.button_add_pop);
			button_add_pop.setOnClickListener(onClickListener);

			// A background drawable together with setOutsideTouchable lets a touch outside the
			// popup dismiss it.
			popAddLocation.setBackgroundDrawable(new ColorDrawable(
					getResources().getColor(R.color.grey_mini_light)));
			popAddLocation.setOutsideTouchable(true);
			popAddLocation.setFocusable(true);
			popAddLocation.showAtLocation(gridView_location, Gravity.BOTTOM, 0, 0);

		} else {
			popAddLocation.showAtLocation(gridView_location, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Persists locations before leaving, so ones added in the popup appear the next time this
		// screen opens.
		saveLocation();
		sendBroadcast(new Intent("com.selrolia.main.MainActivity.stop"));
	}
}
