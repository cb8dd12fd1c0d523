/*
 * Two-level list of production orders: each group row is one order with its follow toggle, order
 * code, client, dates and a finished/planned progress bar, and each child row is one style under
 * that order. Both row types attach a click listener to the follow icon that starts
 * PayAttentionAsyncTask with the ids captured at bind time. Group data comes straight from the
 * list held by reference, and children come from each order's style list.
 */
package com.selrolia.adapter;

import java.util.List;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrolia.async.PayAttentionAsyncTask;
import com.selrolia.bean.ProduceOrderDetailBean;
import com.selrolia.bean.ProduceStyleBean;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

/**
 * 生产订单二级列表，一级为订单，二级为订单下的款号
 * **/
public class ProduceInfoOrderAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<ProduceOrderDetailBean> list;

	public ProduceInfoOrderAdapter(Context context, List<ProduceOrderDetailBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null style list counts as zero children, so an order without styles cannot be expanded
		// and getChild is never called for it.
		List<ProduceStyleBean> styles = list.get(groupPosition).getOrderStyleArr();
		return styles == null ? 0 : styles.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// There is no null check here; it relies on getChildrenCount having reported at least one
		// child for this group.
		return list.get(groupPosition).getOrderStyleArr().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which change when the list changes, so they are not reported as
		// stable.
		return false;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new GroupViewHolder();
			// The row is inflated without a parent, so the list supplies default layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.produce_info_order_item, null);
			viewHolder.imageView_payAttention = (ImageView) convertView.findViewById(R.id.imageView_payAttention);
			viewHolder.textView_orderCode = (TextView) convertView.findViewById(R.id.textView_orderCode);
			viewHolder.textView_clientName = (TextView) convertView.findViewById(R.id.textView_clientName);
			viewHolder.textView_deliveryTime = (TextView) convertView.findViewById(R.id.textView_deliveryTime);
			viewHolder.textView_predictFinishedTime = (TextView) convertView.findViewById(R.id.textView_predictFinishedTime);
			viewHolder.textView_finishNumToTotalNum = (TextView) convertView.findViewById(R.id.textView_finishNumToTotalNum);
			viewHolder.progressBar_finished = (ProgressBar) convertView.findViewById(R.id.progressBar_finished);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		final ProduceOrderDetailBean bean = list.get(groupPosition);
		//是否关注
		if (bean.getIsFocus() == 1) {
			viewHolder.imageView_payAttention.setImageResource(R.drawable.produce_info_pay_attention_false);
		} else {
			viewHolder.imageView_payAttention.setImageResource(R.drawable.produce_info_pay_attention);
		}
		// The listener is replaced on every bind, so a recycled icon always acts for the current
		// order. Group clicks pass -1 as the style id and type 0, with isFocus true when the order
		// is not yet followed.
		changeAttention(viewHolder.imageView_payAttention, bean.getOrderId(), -1, 0, bean.getIsFocus() != 1);
		viewHolder.textView_orderCode.setText(bean.getOrderCode());
		viewHolder.textView_clientName.setText(bean.getClientName());
		viewHolder.textView_deliveryTime.setText("交付日期：" + Util.getDate(bean.getDeliveryTime()));
		viewHolder.textView_predictFinishedTime.setText("预计完成：" + Util.getDate(bean.getPredictFinishedTime()));
		// For example, 30 finished of 120 planned shows "30/120", and setting the bar's max to 120
		// and progress to 30 fills a quarter of the bar.
		viewHolder.textView_finishNumToTotalNum.setText(bean.getFinishedNum() + "/" + bean.getPlanNum());
		viewHolder.progressBar_finished.setMax(bean.getPlanNum());
		viewHolder.progressBar_finished.setProgress(bean.getFinishedNum());
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.produce_info_style_item, null);
			viewHolder.imageView_payAttention = (ImageView) convertView.findViewById(R.id.imageView_payAttention);
			viewHolder.textView_styleName = (TextView) convertView.findViewById(R.id.textView_styleName);
			viewHolder.textView_finishedPercent = (TextView) convertView.findViewById(R.id.textView_finishedPercent);
			viewHolder.textView_finishNumToTotalNum = (TextView) convertView.findViewById(R.id.textView_finishNumToTotalNum);
			viewHolder.textView_todayFinishedNum = (TextView) convertView.findViewById(R.id.textView_todayFinishedNum);
			viewHolder.textView_predictFinishedTime = (TextView) convertView.findViewById(R.id.textView_predictFinishedTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		// The child is read by group and child position on each call; the list is not cached.
		final ProduceStyleBean bean = list.get(groupPosition).getOrderStyleArr().get(childPosition);
		//是否关注
		if (bean.getIsFocus() == 1) {
			viewHolder.imageView_payAttention.setImageResource(R.drawable.produce_info_pay_attention_child_false);
		} else {
			viewHolder.imageView_payAttention.setImageResource(R.drawable.produce_info_pay_attention_child);
		}
		// 关注子款时父订单号取自子款，数据库按它更新
		changeAttention(viewHolder.imageView_payAttention, bean.getOrderId(), bean.getStyleId(), 1, bean.getIsFocus() != 1);
		//款号-品名
		viewHolder.textView_styleName.setText(Util.bindString(bean.getStyleName(), bean.getProductName()));
		viewHolder.textView_finishedPercent.setText(bean.getFinishedPercent());
		viewHolder.textView_finishNumToTotalNum.setText(bean.getFinishedNum() + "/" + bean.getPlanNum());
		viewHolder.textView_todayFinishedNum.setText("今日：" + bean.getTodayFinishedNum());
		viewHolder.textView_predictFinishedTime.setText("预计完成：" + Util.getDate(bean.getPredictFinishedTime()));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are selectable, so the list can report clicks on a style.
		return true;
	}

	/**
	 * 改变关注状态的按钮，type为0关注整个订单，为1关注订单下的一个款号
	 * **/
	private void changeAttention(final ImageView imageView, final int parentOrderId,
			final int styleId, final int type, final boolean isFocus) {
		// setOnClickListener replaces any earlier listener on a reused ImageView, so each icon has
		// only one listener, and it uses the values passed for this bind.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second id argument is always -1 in this adapter; the ImageView is handed to
				// the task so it can act on the same icon that was tapped.
				PayAttentionAsyncTask asyncTask = new PayAttentionAsyncTask(context, parentOrderId, -1, styleId, type, isFocus);
				asyncTask.setImageView(imageView);
				asyncTask.execute();
			}
		});
	}

	class GroupViewHolder {
		ImageView imageView_payAttention;
		TextView textView_orderCode;
		TextView textView_clientName;
		TextView textView_deliveryTime;
		TextView textView_predictFinishedTime;
		TextView textView_finishNumToTotalNum;
		ProgressBar progressBar_finished;
	}

	class ChildViewHolder {
		ImageView imageView_payAttention;
		TextView textView_styleName;
		TextView textView_finishedPercent;
		TextView textView_finishNumToTotalNum;
		TextView textView_todayFinishedNum;
		TextView textView_predictFinishedTime;
	}
}
