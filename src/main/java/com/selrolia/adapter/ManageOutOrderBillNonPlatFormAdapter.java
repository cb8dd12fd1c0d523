/*
 * Reuses ManageReceivedOrderBillAdapter's binding unchanged, passing the list and type straight to
 * it; it only gives this use its own class name.
 */
package com.selrolia.adapter;

import android.content.Context;

import com.selrolia.bean.ManageOutOrderBillBean;

import java.util.List;

/**
 * 非平台用户的流水帐：只读，不能确认数量（用户类型不是3时走ManageReceivedOrderBillAdapter的只读显示）
 */
public class ManageOutOrderBillNonPlatFormAdapter extends ManageReceivedOrderBillAdapter {

	public ManageOutOrderBillNonPlatFormAdapter(Context context,
			List<ManageOutOrderBillBean> list, int type) {
		super(context, list, type);
	}
}
