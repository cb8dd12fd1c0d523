/*
 * Shows the management menu, picking a layout from the user type and two service flags held in
 * BaseApplication, then wiring the buttons that layout contains to one shared click listener. A
 * click opens the benefit, received-order, outgoing-order or problem screen, and checks the same
 * flags again before opening any of the first three.
 */
package com.selrolia.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

public class ManageActivity extends Activity {
	private Button button_benefit;
	private Button button_receivedOrder;
	private Button button_outOrder;
	private Button button_feedback;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 管理界面样式控制
		if (BaseApplication.userType == BaseApplication.ADMIN) {
			setContentView(R.layout.manage);
		} else if (BaseApplication.userType == BaseApplication.NORMAL_USER) {
			// 两个都打开
			if(BaseApplication.serviceAndOp[1] && BaseApplication.serviceAndOp[3]) {
				setContentView(R.layout.manage);
			} else if (BaseApplication.serviceAndOp[1] && !BaseApplication.serviceAndOp[3]) {
				setContentView(R.layout.manage1);
			} else if (!BaseApplication.serviceAndOp[1] && BaseApplication.serviceAndOp[3]) {
				setContentView(R.layout.manage2);
			} else {
				// 两个都不支持
				setContentView(R.layout.manage3);
			}
		} else if (BaseApplication.userType == BaseApplication.RECEIVE_ORDER_USER) {
			setContentView(R.layout.manage4);
		} else if (BaseApplication.userType == BaseApplication.OUT_OUDER_USER) {
			setContentView(R.layout.manage5);
		}
		
		// 初始化ui
		Util.initHeadViewWithoutBack(this, "管理");
		
		// Must follow setContentView, because findViewById searches the layout that was just set.
		initWidget();
	}

	// 初始化控件
	private void initWidget() {
		// findViewById returns null for a button the chosen layout lacks, so each button gets the
		// listener only if it is present.
		button_benefit = (Button) findViewById(R.id.button_benefit);
		if(button_benefit != null) {
			button_benefit.setOnClickListener(onClickListener);
		}
		button_receivedOrder = (Button) findViewById(R.id.button_receivedOrder);
		if(button_receivedOrder != null) {
			button_receivedOrder.setOnClickListener(onClickListener);
		}
		button_outOrder = (Button) findViewById(R.id.button_outOrder);
		if(button_outOrder != null) {
			button_outOrder.setOnClickListener(onClickListener);
		}
		button_feedback = (Button) findViewById(R.id.button_feedback);
		if(button_feedback != null) {
			button_feedback.setOnClickListener(onClickListener);
		}
	}
	
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_benefit:
				// This check applies to every user type, ADMIN included, so a visible button still
				// only shows a toast while serviceAndOp[3] is false.
				if (BaseApplication.serviceAndOp[3]) {
					startActivity(new Intent(ManageActivity.this, BenefitActivity.class));
				} else {
					Util.showToast(ManageActivity.this, "您没有开启该服务");
				}
				break;
			case R.id.button_receivedOrder:
				// Either the matching order user type or serviceAndOp[1] grants access; the
				// outgoing-order case below follows the same rule with OUT_OUDER_USER.
				if (BaseApplication.userType == BaseApplication.RECEIVE_ORDER_USER || BaseApplication.serviceAndOp[1]) {
					startActivity(new Intent(ManageActivity.this, ReceivedOrderActivity.class));
				} else {
					Util.showToast(ManageActivity.this, "您没有开启该服务");
				}
				break;
			case R.id.button_outOrder:
				if (BaseApplication.userType == BaseApplication.OUT_OUDER_USER || BaseApplication.serviceAndOp[1]) {
					startActivity(new Intent(ManageActivity.this, OutOrderActivity.class));
				} else {
					Util.showToast(ManageActivity.this, "您没有开启该服务");
				}
				break;
			case R.id.button_feedback:
				// The feedback screen opens with no flag check.
				startActivity(new Intent(ManageActivity.this, ProblemActivity.class));
				break;
			default:
				break;
			}
		}
	};
}
