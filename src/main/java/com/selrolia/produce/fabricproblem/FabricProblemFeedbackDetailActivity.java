/*
 * Shows a fabric problem using the same layout as the processing screen, but its button is
 * relabelled "修改" and opens FabricProblemAddActivity. The bean comes from the DATA extra. The
 * attachments fetched by FabricDetailsAsyncTask are both shown in the read-only widget and kept,
 * so the button can forward them together with the bean. A receiver registered in onCreate closes
 * the screen on a FINISH_DETAIL broadcast, and onDestroy unregisters it after sending the main
 * activity's stop broadcast.
 */
package com.selrolia.produce.fabricproblem;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrolia.async.FabricDetailsAsyncTask;
import com.selrolia.bean.FabricAdditionBean;
import com.selrolia.bean.ProduceFabricProblemBean;
import com.selrolia.flash.R;
import com.selrolia.util.AdditionalWidget;
import com.selrolia.util.Util;

/** 面辅料详情 */
public class FabricProblemFeedbackDetailActivity extends Activity {

	/** 传给FabricProblemFeedbackDetailActivity */
	public static final String DATA = "FabricProblemDetailActivity_data";

	public TextView textView_fabricName;

	public TextView textView_styleName;

	public TextView textView_produceLine;

	public Button button_dealwith;

	public TextView textView_problem;

	public TextView textView_problemDetail;

	public TextView textView_time;

	public AdditionalWidget additionalWidget;

	private FabricDetailsAsyncTask fabricDetailsAsyncTask;

	/** 收到FINISH_DETAIL广播时关闭页面 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again even though the filter only lets FINISH_DETAIL through.
			if ("FINISH_DETAIL".equals(intent.getAction())) {
				finish();
			}
		}
	};

	/** 获取bean */
	private ProduceFabricProblemBean bean;

	/** 获取附加信息 */
	private FabricDetailsAsyncTask.OnGetDetailListener onGetDetailListener = new FabricDetailsAsyncTask.OnGetDetailListener() {

		@Override
		public void onGetDetail(FabricAdditionBean bean) {
			// Kept for the edit button; until this callback runs the field is null, so an early
			// click forwards a null ADDITION extra.
			fabricAdditionBean = bean;
			System.out.println("bean.getImage()--->" + bean.getImage());
			System.out.println("bean.getRecord()--->" + bean.getRecord());
			additionalWidget.setData(Util.getUrlByList(bean.getImage(), 5),
					Util.getUrlByList(bean.getRecord(), 5));
		}
	};

	private FabricAdditionBean fabricAdditionBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.produce_fabric_detail);
		Util.initHeadViewWithBack(this, "面辅料问题反馈");
		IntentFilter filter = new IntentFilter("FINISH_DETAIL");
		registerReceiver(receiver, filter);
		initWidget();
	}

	public void initWidget() {
		textView_fabricName = (TextView) this
				.findViewById(R.id.textView_fabricName);
		textView_styleName = (TextView) this
				.findViewById(R.id.textView_styleName);
		textView_produceLine = (TextView) this
				.findViewById(R.id.textView_produceLine);
		button_dealwith = (Button) this.findViewById(R.id.button_dealwith);
		// No left icon, only the deal-with icon on top, because this screen does not show a status
		// label based on progress.
		button_dealwith
				.setCompoundDrawablesWithIntrinsicBounds(
						0,
						R.drawable.produce_fabric_problem_dealwith_logo, 0, 0);
		button_dealwith.setText("修改");
		button_dealwith.setOnClickListener(onClickListener);

		textView_problem = (TextView) this.findViewById(R.id.textView_problem);
		textView_problemDetail = (TextView) this
				.findViewById(R.id.textView_problemDetail);
		textView_time = (TextView) this.findViewById(R.id.textView_time);
		additionalWidget = (AdditionalWidget) this
				.findViewById(R.id.additionalWidget);
		additionalWidget.setEditable(false);
		additionalWidget.setAdditionTextVisibility(View.GONE);
		additionalWidget.setEditBtnVisibility(View.GONE);
		// Read with this class's DATA key, which has the same string value as
		// FabricProblemDetailActivity.DATA.
		bean = (ProduceFabricProblemBean) this.getIntent().getSerializableExtra(
				DATA);
		if (bean != null) {
			textView_fabricName.setText(bean.getFabricName());
			textView_styleName.setText(Util.bindThreeString(
					bean.getOrderCode(), bean.getStyleName(), null));
			textView_produceLine.setText(bean.getCompanyName() + "-"
					+ bean.getLineName());
			textView_problem.setText(bean.getProblem());
			textView_problemDetail.setText(bean.getProcessDetail());
			textView_time.setText(Util.getDateTime(bean.getUpdateTime()));
			// 附加内容
			fabricDetailsAsyncTask = new FabricDetailsAsyncTask(this, bean.getId());
			fabricDetailsAsyncTask.setOnGetDetailListener(onGetDetailListener);
			fabricDetailsAsyncTask.execute();
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(FabricProblemFeedbackDetailActivity.this,
					FabricProblemAddActivity.class);
			// Keys come from FabricProblemDetailActivity, so FabricProblemAddActivity reads the
			// same keys no matter which screen starts it.
			intent.putExtra(FabricProblemDetailActivity.DATA, bean);
			intent.putExtra(FabricProblemDetailActivity.ADDITION,fabricAdditionBean);
			startActivity(intent);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sendBroadcast(new Intent("com.selrolia.main.MainActivity.stop"));
		// Pairs with registerReceiver in onCreate; the receiver is registered once, so it is
		// unregistered once here.
		unregisterReceiver(receiver);
	}
}
