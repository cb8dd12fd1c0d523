/*
 * Shows a list of purchased items for put-in-storage, fabric or accessory depending on the "type"
 * extra, and lets the user open one item or pick several and pass them on to PutInDetailsActivity.
 * The list and the selection map are handed to the adapter once and shared with it, so every
 * change is made in place and followed by an adapter refresh. Multi-select mode is tracked only by
 * the text of button_choseMore: while it reads "取消", item taps toggle check boxes instead of
 * opening details. Chosen beans are placed in PutInDetailsActivity's static list before that
 * screen starts. Broadcasts from the details screen either reload the list or reset the
 * multi-select mode.
 */
package com.selrolia.produce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolia.adapter.PutInStorageAdapter;
import com.selrolia.async.PutInStorageAsyncTask;
import com.selrolia.bean.PutInStorageBean;
import com.selrolia.flash.R;
import com.selrolia.produce.storage.PutInDetailsActivity;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 面料、辅料入库activity
 * 
 */
public class PutInStorageActivity extends Activity {
	public PutInStorageAdapter adapter;// 自定义的adapter
	/**
	 * The same instance is given to the adapter, so it has to be changed in place rather than
	 * replaced, or the list view would keep showing the old rows.
	 */
	public List<PutInStorageBean> list = new ArrayList<PutInStorageBean>();// 存储数据的list
	public SwipeRefreshLayout swipeRefreshLayout_host;
	public Button button_putIn, button_choseMore;// 入库按钮
	public TextView textView_head;
	private TextView textView_subhead; // 提示信息（已采购面料列表）
	public Button button_selectAll;// 全选按钮
	public ImageView imageView_back;// 后退图片
	private ListView listView_PutInStorage;// 列表
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();// 存储选中的item信息
	/**
	 * Kept in step by taps and selectAll and shown in two places, e.g. with 3 rows ticked the
	 * header reads "已选中3项" and the button "入库（3）".
	 */
	private int checkNum = 0; // 记录选中的条目数量
	private RelativeLayout relativeLayout_bottom;
	private int type; // 0：面料入库，1：辅料入库

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.put_in_storage);
		// A missing extra falls back to 0, so the screen opens in fabric mode.
		type = getIntent().getIntExtra("type", 0);
		initWidget();
		if (type == 0) {
			Util.initHeadViewWithBack(this, "面料入库");
			textView_subhead.setText("已采购面料列表");
		} else {
			Util.initHeadViewWithBack(this, "辅料入库");
			textView_subhead.setText("已采购辅料列表");
		}
		// Both actions are sent from the details screen; the registration must stay paired with
		// unregisterReceiver in onDestroy.
		IntentFilter intentFilter = new IntentFilter("PutInDetailsActivity_PUT_IN_CONFIRM");
		intentFilter.addAction("PutInDetailsActivity_PUT_IN_LIST");
		registerReceiver(receiver, intentFilter);
	}

	@SuppressLint({ "InlinedApi", "InflateParams" })
	private void initWidget() {
		textView_subhead = (TextView) findViewById(R.id.textView_subhead);
		relativeLayout_bottom = (RelativeLayout) findViewById(R.id.relativeLayout_bottom);
		button_putIn = (Button) findViewById(R.id.button_putIn);
		button_putIn.setOnClickListener(onClickListener);
		swipeRefreshLayout_host = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_host);
		swipeRefreshLayout_host.setColorSchemeResources(R.color.holo_green_dark,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		swipeRefreshLayout_host.setOnRefreshListener(onRefreshListener);
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(onClickListener);
		button_selectAll = (Button) findViewById(R.id.button_selectAll);
		button_selectAll.setOnClickListener(onClickListener);
		textView_head = (TextView) findViewById(R.id.textView_head);// 头部文本
		button_choseMore = (Button) findViewById(R.id.button_choseMore);// 多选按钮
		button_choseMore.setOnClickListener(onClickListener);
		listView_PutInStorage = (ListView) findViewById(R.id.listView_PutInStorage);// 面料入库列表
		listView_PutInStorage.setOnItemClickListener(onItemClickListener);
		adapter = new PutInStorageAdapter(this, list, isSelected);// 初始化adapter
		listView_PutInStorage.setAdapter(adapter);// 为listview添加适配器
		// The first load runs here; the same task is run again on pull-to-refresh and on the
		// confirm broadcast.
		new PutInStorageAsyncTask(this, type).execute();
	}

	/**
	 * listview的item点击事件监听
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println("点击了" + position);
			// The literal must match the label set when multi-select is entered, since the mode is
			// known only from this text.
			if ("取消".equals(button_choseMore.getText().toString())) {
				PutInStorageAdapter.ViewHolder viewHolder = (com.selrolia.adapter.PutInStorageAdapter.ViewHolder) view
						.getTag();
				// Toggling first and then reading isChecked lets one tap move checkNum either way,
				// so two taps on the same row leave the count unchanged.
				viewHolder.checkbox_putIn.toggle();// 将checkBox的选中状态取反
				isSelected.put(position, viewHolder.checkbox_putIn.isChecked());// 存储所有选中情况
				if (viewHolder.checkbox_putIn.isChecked()) {
					checkNum++;
				} else {
					checkNum--;
				}
				textView_head.setText("已选中" + checkNum + "项");
				button_putIn.setText("入库（" + checkNum + "）");
			}else{
				Intent intent = new Intent(PutInStorageActivity.this,PutInDetailsActivity.class);
				// Same extra key as the multi-select path, which sends a comma-joined string, so a
				// single id is turned into a string here too.
				intent.putExtra("requireId", list.get(position).getRequireId()+"");
				intent.putExtra("type", type);
				// Clearing first leaves the details screen with exactly the tapped bean.
				PutInDetailsActivity.list.clear();
				PutInDetailsActivity.list.add(list.get(position));
				System.out.println("requireId-->"+list.get(position).getRequireId());
				startActivity(intent);
			}
		}
	};

	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			new PutInStorageAsyncTask(PutInStorageActivity.this, type)
					.execute();
		}
	};

	/**
	 * Button、ImageView的单击监听
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView_back:
				PutInStorageActivity.this.finish();
				break;
			case R.id.button_putIn:
				Intent intent = new Intent(PutInStorageActivity.this,
						PutInDetailsActivity.class);
				// Stores the current time in FabricProblemActivity's static calendar so the
				// elapsed time of getRequiredId can be printed below.
				FabricProblemActivity.calendar = Calendar.getInstance();// 获取当前时间
				// getRequiredId also refills PutInDetailsActivity.list, so it must run before the
				// size check that decides whether to navigate.
				intent.putExtra("requireId", getRequiredId());
				System.out.println("计算所用时间="
						+ Util.calcTimeRangeInMillis(FabricProblemActivity.calendar));
				intent.putExtra("type", type);
				// No ticked rows gives an empty static list and a toast instead of opening the
				// details screen.
				if (PutInDetailsActivity.list.size() == 0) {
					Util.showToast(PutInStorageActivity.this, "请选择选项");
				} else {
					System.out.println("requireId-->" + getRequiredId());
					startActivity(intent);
				}
				break;
			case R.id.button_selectAll:
				// The label doubles as the state: "全选" means the next press selects all, and the
				// label flips after each press.
				if ("全选".equals(button_selectAll.getText().toString())) {
					selectAll(true);
					button_selectAll.setText("全不选");
				} else {
					button_selectAll.setText("全选");
					selectAll(false);
				}
				break;
			case R.id.button_choseMore:
				// Entering multi-select shows check boxes, select-all and the bottom bar, hides
				// the back image and starts the count at 0.
				if ("多选".equals(button_choseMore.getText().toString())) {
					adapter.setCheckBoxVisibility(View.VISIBLE);
					button_choseMore.setText("取消");
					imageView_back.setVisibility(View.GONE);
					button_selectAll.setVisibility(View.VISIBLE);
					showPop(true);
					adapter.notifyDataSetChanged();
					checkNum = 0;
				} else {
					adapter.setCheckBoxVisibility(View.GONE);
					button_choseMore.setText("多选");
					imageView_back.setVisibility(View.VISIBLE);
					button_selectAll.setVisibility(View.GONE);
					// Leaving multi-select restores the title for the current type and the plain
					// button label.
					if (type == 0) {
						textView_head.setText("面料入库");
					} else {
						textView_head.setText("辅料入库");
					}
					button_putIn.setText("入库");
					showPop(false);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 全选、全不选
	 */
	public void selectAll(boolean checked) {
		// Covers positions 0 to list.size()-1, matching the keys the adapter reads.
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, checked);
		}
		if (checked) {// 如果是全选，则选中的条目等于全部条目
			// With 5 rows, select-all sets checkNum to 5, shown as "已选中5项" and "入库（5）".
			checkNum = list.size();
		} else {
			checkNum = 0;
		}
		textView_head.setText("已选中" + checkNum + "项");
		button_putIn.setText("入库（" + checkNum + "）");
		adapter.notifyDataSetChanged();
	}

	/**
	 * 点击多选后显示出入库，点击取消后隐藏入库
	 */
	@SuppressLint("InflateParams")
	public void showPop(boolean isShow) {
		if (isShow) {
			relativeLayout_bottom.setVisibility(View.VISIBLE);
		} else {
			relativeLayout_bottom.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取所有选中的需求的id，并把选中的条目添加进PutInDetailsActivity的list集合中
	 * 
	 */
	private String getRequiredId() {
		// Joins ids of ticked rows in list order, e.g. ticked rows with ids 12 and 15 give
		// "12,15"; no ticked rows give an empty string.
		StringBuffer sBuffer = new StringBuffer();
		PutInDetailsActivity.list.clear();
		for (int i = 0; i < list.size(); i++) {
			if (isSelected.get(i)) {
				PutInDetailsActivity.list.add(list.get(i));
				// An empty buffer means this is the first id, so no leading comma is written.
				if ("".equals(sBuffer.toString())) {
					sBuffer.append(list.get(i).getRequireId());
				} else {
					sBuffer.append(",");
					sBuffer.append(list.get(i).getRequireId());
				}
			}
		}
		return sBuffer.toString();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A confirmed put-in reloads the list from the task.
			if ("PutInDetailsActivity_PUT_IN_CONFIRM".equals(intent.getAction())) {
				new PutInStorageAsyncTask(PutInStorageActivity.this, type)
						.execute();
			} else if ("PutInDetailsActivity_PUT_IN_LIST".equals(intent.getAction())) {
				// Resets to single-select mode the same way leaving multi-select does in onClick,
				// and also clears checkNum.
				adapter.setCheckBoxVisibility(View.GONE);
				button_choseMore.setText("多选");
				imageView_back.setVisibility(View.VISIBLE);
				button_selectAll.setVisibility(View.GONE);
				if (type == 0) {
					textView_head.setText("面料入库");
				} else {
					textView_head.setText("辅料入库");
				}
				if (button_putIn != null) {
					button_putIn.setText("入库");
				}
				showPop(false);
				checkNum = 0;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(receiver);
	}
}
