/*
 * Lets the user create a fabric problem, or edit one passed in the intent. The user picks an order
 * and style from one popup and a fabric from another, enters a site id, and writes text with
 * photos and recordings in additionalWidget. initWidget starts FabricPropertyAsyncTask and wires
 * the views. In edit mode it also copies the passed bean and addition into the fields and widgets.
 * Picks in the popups cascade: an order fills the style list, a style fills the fabric list, and
 * each earlier pick clears the later ones. Submitting hands the collected fields and the widget's
 * media lists to SubmitFabricAsyncTask.
 */
package com.selrolia.produce.fabricproblem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolia.adapter.FabricsAdapter;
import com.selrolia.adapter.OrdersAdapter;
import com.selrolia.adapter.StylesAdapter;
import com.selrolia.async.FabricPropertyAsyncTask;
import com.selrolia.async.SubmitFabricAsyncTask;
import com.selrolia.bean.FabricAdditionBean;
import com.selrolia.bean.FabricBean;
import com.selrolia.bean.OrdersBean;
import com.selrolia.bean.ProduceFabricProblemBean;
import com.selrolia.bean.StylesBean;
import com.selrolia.flash.R;
import com.selrolia.util.AdditionalWidget_fabric;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class FabricProblemAddActivity extends Activity {

	public static final String FINISH_DETAIL = "FINISH_DETAIL";

	private ProduceFabricProblemBean bean;
	private FabricAdditionBean fabricAdditionBean;

	private RelativeLayout relativeLayout_fabric;
	private RelativeLayout relativeLayout_order;

	private EditText editText_siteId;
	public AdditionalWidget_fabric additionalWidget;

	private TextView button_order;
	private TextView button_fabric;

	/**
	 * orders is read but never filled in this class, while styles and fabrics are refilled from
	 * the picked order and style.
	 */
	public List<OrdersBean> orders = new ArrayList<>();
	public List<StylesBean> styles = new ArrayList<>();
	public List<FabricBean> fabrics = new ArrayList<>();
	private StylesAdapter stylesAdapter;
	private OrdersAdapter ordersAdapter;
	private FabricsAdapter fabricsAdapter;

	private PopupWindow pop_orderStyle;
	private PopupWindow pop_fabric;

	private ListView listView_orders;
	private ListView listView_styles;
	private ListView listView_fabrics;

	/**
	 * Stays null for a new problem and for an edited bean whose id is 0, and is passed to the
	 * submit task as it is.
	 */
	private String id;

	private String orderId;
	private String orderCode;
	private String styleId;
	private String styleName;
	private String fabricName;
	/**
	 * Only set from an edited bean. On submit the site id is read from editText_siteId instead of
	 * this field.
	 */
	private int siteId;
	/**
	 * Comes only from the addition extra, so it is null unless that extra was passed.
	 */
	private String remarkId;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabric_problem_add);
		Util.initHeadViewWithBack(this, "添加新问题");
		// initWidget must follow setContentView, since it looks up views in that layout.
		initWidget();
	};

	public void initWidget() {
		new FabricPropertyAsyncTask(this).execute();
		relativeLayout_order = (RelativeLayout) findViewById(R.id.relativeLayout_order);
		relativeLayout_order.setOnClickListener(onClickListener);
		relativeLayout_fabric = (RelativeLayout) findViewById(R.id.relativeLayout_fabric);
		relativeLayout_fabric.setOnClickListener(onClickListener);
		button_order = (TextView) findViewById(R.id.button_order);
		button_fabric = (TextView) findViewById(R.id.button_fabric);

		editText_siteId = (EditText) findViewById(R.id.editText_siteId);
		additionalWidget = (AdditionalWidget_fabric) findViewById(R.id.additionalWidget);
		additionalWidget.setEditable(true);
		additionalWidget.setAdditionTextVisibility(View.GONE);
		additionalWidget.setEditBtnVisibility(View.GONE);

		additionalWidget.setOnsubmitListener(onSubmitListener);

		// Both extras are optional. With neither, the screen stays in add mode with empty fields
		// and the first header title.
		bean = (ProduceFabricProblemBean) getIntent().getSerializableExtra(
				"FabricProblemDetailActivity_data");
		fabricAdditionBean = (FabricAdditionBean) getIntent()
				.getSerializableExtra(
						"FabricProblemDetailActivity_addition");
		if (bean != null) {
			Util.initHeadViewWithBack(this, "修改问题");
			// An id of 0 counts as no id, so id stays null.
			if (bean.getId() != 0) {
				id = bean.getId() + "";
			}
			orderCode = bean.getOrderCode();
			orderId = bean.getOrderId();
			styleId = bean.getStyleId();
			styleName = bean.getStyleName();
			fabricName = bean.getFabricName();
			siteId = bean.getSiteId();

			editText_siteId.setText(siteId + "");
			additionalWidget.setText(bean.getProblem());

			button_order.setText(Util.bindStringByChar(orderCode, styleName));
			button_fabric.setText(fabricName);
		}

		// Runs after the bean block, so when both extras are present the addition's text replaces
		// the bean's problem text in the widget.
		if (fabricAdditionBean != null) {
			remarkId = fabricAdditionBean.getRemarkId();
			additionalWidget.setText(fabricAdditionBean.getText());
			additionalWidget.setData(
					Util.getUrlByList(fabricAdditionBean.getImage(), 5),
					Util.getUrlByList(fabricAdditionBean.getRecord(), 5));
		}
	}

	public View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relativeLayout_order:
				showOrderPop();
				break;
			case R.id.relativeLayout_fabric:
				showFabricPop();
				break;
			}
		}
	};

	/**
	 * The popup and both adapters are built on the first call, and later calls only show the popup
	 * again. stylesAdapter exists only after this has run, which the order click relies on, since
	 * that click can only come from this popup.
	 */
	@SuppressLint("InflateParams") public void showOrderPop() {
		// 一个自定义的布局，作为显示的内容
		if (pop_orderStyle == null) {
			ordersAdapter = new OrdersAdapter(this, orders);
			stylesAdapter = new StylesAdapter(this, styles);
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.fabric_feedback_style, null);
			pop_orderStyle = new PopupWindow(contentView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					false);

			listView_orders = (ListView) contentView
					.findViewById(R.id.listView_order);
			listView_styles = (ListView) contentView
					.findViewById(R.id.listView_style);
			listView_orders.setAdapter(ordersAdapter);
			listView_styles.setAdapter(stylesAdapter);
			listView_orders.setOnItemClickListener(onItemClickListener);
			listView_styles.setOnItemClickListener(onItemClickListener);

			pop_orderStyle.setBackgroundDrawable(new BitmapDrawable());
			pop_orderStyle.setFocusable(true);
			pop_orderStyle.showAsDropDown(button_order);
		} else {
			pop_orderStyle.showAsDropDown(button_order);
		}
	}

	/**
	 * Built on first use like the order popup. If a style was picked before this first runs,
	 * fabricsAdapter is created with the fabrics list already filled.
	 */
	@SuppressLint("InflateParams") public void showFabricPop() {
		// 一个自定义的布局，作为显示的内容
		if (pop_fabric == null) {
			fabricsAdapter = new FabricsAdapter(this, fabrics);
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.fabric_feedback_fabric, null);
			pop_fabric = new PopupWindow(contentView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);

			listView_fabrics = (ListView) contentView
					.findViewById(R.id.listView_fabric);
			listView_fabrics.setAdapter(fabricsAdapter);
			listView_fabrics.setOnItemClickListener(onItemClickListener);

			pop_fabric.setBackgroundDrawable(new BitmapDrawable());
			pop_fabric.setOutsideTouchable(true);
			pop_fabric.setFocusable(true);
			pop_fabric.showAsDropDown(button_fabric);
		} else {
			pop_fabric.showAsDropDown(button_fabric);
		}
	}

	/**
	 * One listener serves all three popup lists and tells them apart by the list's view id.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.listView_order:
				// Picking an order replaces the style list and drops the style and fabric picked
				// for another order, so the button shows the new order code alone until a style is
				// chosen.
				orderId = orders.get(position).getOrderId();
				orderCode = orders.get(position).getOrderCode();
				styleId = null;
				styleName = null;
				fabricName = null;
				button_fabric.setText(fabricName);

				styles.clear();
				styles.addAll(orders.get(position).getStyles());
				stylesAdapter.notifyDataSetChanged();

				button_order.setText(Util.bindStringByChar(orderCode, styleName));
				break;
			case R.id.listView_style:
				styleName = styles.get(position).getStyleName();
				styleId = styles.get(position).getStyleId();
				// Picking a style replaces the fabric list and drops the fabric picked for another
				// style.
				fabricName = null;
				button_fabric.setText(fabricName);
				fabrics.clear();
				fabrics.addAll(styles.get(position).getFabrics());
				// fabricsAdapter stays null until the fabric popup has been opened once, so the
				// notify call is guarded.
				if (fabricsAdapter != null) {
					fabricsAdapter.notifyDataSetChanged();
				}

				button_order.setText(Util.bindStringByChar(orderCode, styleName));
				break;
			// A fabric pick changes nothing else: the order and style stay as chosen.
			case R.id.listView_fabric:
				fabricName = fabrics.get(position).getFabricName();
				button_fabric.setText(fabricName);
				break;
			}
		}
	};

	/**
	 * Nothing here checks that an order, style or fabric was picked. Any of them may be null when
	 * sent, for example fabricName right after a new order was chosen.
	 */
	private AdditionalWidget_fabric.OnSubmitListener onSubmitListener = new AdditionalWidget_fabric.OnSubmitListener() {
		@Override
		public void onSubmit() {
			System.out.println("id-->" + id);
			System.out.println("orderId-->" + orderId);
			System.out.println("styleId-->" + styleId);
			System.out.println("styleName-->" + styleName);
			System.out.println("fabricName-->" + fabricName);

			// Site id goes as the raw EditText string, not the int field.
			new SubmitFabricAsyncTask(FabricProblemAddActivity.this, id,
					additionalWidget.getText(), orderId, orderCode, styleId,
					styleName, editText_siteId.getText().toString(), fabricName,
					remarkId, additionalWidget.getList_photo(),
					additionalWidget.getList_record()).execute();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, whatever its request code, is handed to additionalWidget.
		additionalWidget.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sends this broadcast whenever the activity is destroyed, whether or not a submit
		// happened.
		sendBroadcast(new Intent("com.selrolia.main.MainActivity.stop"));
	}
}
