/*
 * Binds a two-level list of production orders. Each group is a ProduceRealTimeOrderBean shown as a
 * one-line header, and its children are the detail beans from getOrderArr(), each shown as a row
 * with a follow icon, problem flag, dates, counts and a progress bar. The type given at
 * construction picks the labelling: 0 or 1 show the group text bare and the order code in each
 * row, while 2 shows company and line in each row, hides the order-number label and recolours the
 * number. Both view methods reuse recycled rows through holders kept in the view tag. Each child
 * bind installs a fresh click handler that starts PayAttentionAsyncTask for that row.
 */
package com.selrolia.adapter;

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
import com.selrolia.bean.ProduceRealTimeOrderBean;
import com.selrolia.bean.ProduceRealTimeOrderDetailBean;
import com.selrolia.flash.R;
import com.selrolia.util.MarqueeTextView;
import com.selrolia.util.Util;

import java.util.List;

/**
 * 返回一个二级列表
 * **/
public class ProduceRealTimeOrderAdapter extends BaseExpandableListAdapter{

	private Context context;
	private List<ProduceRealTimeOrderBean> list;
	/**
	 * Assigned only in the constructor, so the one-time type 2 setup done when a child row is
	 * inflated still fits every recycled row.
	 */
	private int type;  //为0或1时头部直接显示分组名，否则加上“订单：”前缀
	
	public ProduceRealTimeOrderAdapter(Context context, List<ProduceRealTimeOrderBean> list, int type){
		this.context = context;
		// The caller's list is kept by reference, so group and child counts follow later changes
		// made to it.
		this.list = list;
		this.type = type;
	}
	
	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).getOrderArr().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder = null;
		// A null convertView means there is no recycled row to reuse, so the layout is inflated
		// once and its views are cached in a holder stored as the tag, which the else branch reads
		// back.
		if(convertView == null){
			viewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.produce_realtime_order_item_category, null);
			viewHolder.textView_category = (MarqueeTextView) convertView.findViewById(R.id.textView_category);
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		if(type==0 || type==1){
			viewHolder.textView_category.setText(list.get(groupPosition).getOrderType());
		} else{
			viewHolder.textView_category.setText("订单："+list.get(groupPosition).getOrderType());
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder =  new ChildViewHolder();
			// Inflating against the parent with attachToRoot false keeps the root layout
			// parameters of the row while the list view does the attaching; the group layout is
			// inflated with a null parent instead.
			convertView = LayoutInflater.from(context).inflate(R.layout.produce_realtime_order_item_content, parent, false);
			viewHolder.imageButton_payAttention = (ImageView) convertView.findViewById(R.id.imageButton_payAttention);
			viewHolder.textView_styleName = (TextView) convertView.findViewById(R.id.textView_styleName);
			viewHolder.imageView_hasProblem = (ImageView) convertView.findViewById(R.id.imageView_hasProblem);
			viewHolder.textView_orderNumName = (TextView) convertView.findViewById(R.id.textView_orderNumName);
			viewHolder.textView_orderNum = (MarqueeTextView) convertView.findViewById(R.id.textView_orderNum);
			viewHolder.textView_startDate = (TextView) convertView.findViewById(R.id.textView_startDate);
			viewHolder.textView_updateDate = (TextView) convertView.findViewById(R.id.textView_updateDate);
			viewHolder.textView_finishedNum = (TextView) convertView.findViewById(R.id.textView_finishedNum);
			viewHolder.textView_planNum = (TextView) convertView.findViewById(R.id.textView_planNum);
			viewHolder.textView_finishedPercent = (TextView) convertView.findViewById(R.id.textView_finishedPercent);
			viewHolder.progressBar_work = (ProgressBar) convertView.findViewById(R.id.progressBar_work);
			// This runs only when a row is first created, since type never changes for this
			// adapter and recycled rows already carry these settings.
			if(type==2){
				viewHolder.textView_orderNumName.setVisibility(View.GONE);
				viewHolder.textView_orderNum.setTextColor(0xFF0087D2);
			}
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		final ProduceRealTimeOrderDetailBean bean = list.get(groupPosition).getOrderArr().get(childPosition);
		//是否关注
		if(bean.isFocus()){
			viewHolder.imageButton_payAttention.setImageResource(R.drawable.produce_info_pay_attention_false);
		} else{
			viewHolder.imageButton_payAttention.setImageResource(R.drawable.produce_info_pay_attention);
		}
		// Called on every bind so the listener holds this row's ids and current follow flag, and a
		// recycled view has its old listener replaced.
		changeAttention(viewHolder.imageButton_payAttention, bean.getOrderId(), bean.getStyleId(), bean.isFocus());
		//是否有问题
		if(bean.isHasProplem()){
			viewHolder.imageView_hasProblem.setVisibility(View.VISIBLE);
		} else{
			viewHolder.imageView_hasProblem.setVisibility(View.INVISIBLE);
		}
		//订单编号
		if(type==2){
			// With type 2 the number slot reads company and line joined by a hyphen, for example
			// "A-3"; otherwise it shows the order code.
			viewHolder.textView_orderNum.setText(bean.getCompanyName()+"-"+bean.getLineName());
		} else{
			viewHolder.textView_orderNum.setText(bean.getOrderCode());
		}
		//款号-部位
		viewHolder.textView_styleName.setText(Util.bindThreeString(bean.getStyleName(), bean.getStepName(),null));
		//开机
		viewHolder.textView_startDate.setText(Util.getTimeFormat(bean.getStartTime()));
		//数据更新
		viewHolder.textView_updateDate.setText(Util.getTimeFormat(bean.getDataUpdateTime()));
		//实际产量
		viewHolder.textView_finishedNum.setText(bean.getFinishedNum()+"");
		//目标产量
		viewHolder.textView_planNum.setText(bean.getPlanNum()+"");
		//完成百分比
		viewHolder.textView_finishedPercent.setText(Util.getPercent(bean.getFinishedNum(), bean.getPlanNum()));
		// When the formatted percentage is exactly "100%", the bar is pinned full at 100 of 100.
		// Otherwise the raw counts set it: 30 finished of 120 planned draws a quarter-filled
		// secondary bar.
		if("100%".equals(Util.getPercent(bean.getFinishedNum(), bean.getPlanNum()))){
			viewHolder.progressBar_work.setMax(100);
			viewHolder.progressBar_work.setSecondaryProgress(100);
		} else{
			viewHolder.progressBar_work.setMax(bean.getPlanNum());
			viewHolder.progressBar_work.setSecondaryProgress(bean.getFinishedNum());
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 改变关注状态的按钮
	 * **/
	private void changeAttention(final ImageView imageView, final int subOrderId,
			final int styleId, final boolean isFocus){
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The task receives the opposite of the flag captured at bind time, so each click
				// requests a switch away from the state the row showed. The -1 and 2 arguments are
				// passed as they stand.
				PayAttentionAsyncTask asyncTask = new PayAttentionAsyncTask(context, -1, subOrderId, styleId, 2, !isFocus);
				// The clicked image view is passed to the task along with the request.
				asyncTask.setImageView(imageView);
				asyncTask.execute();
			}
		});
	}
	
	public class GroupViewHolder{
		public MarqueeTextView textView_category;
	}
	
	/**
	 * Caches the child row's views, filled once at inflation and reused through the view tag so
	 * later binds skip findViewById.
	 */
	public class ChildViewHolder{
		ImageView imageButton_payAttention;
		TextView textView_styleName;
		ImageView imageView_hasProblem;
		TextView textView_orderNumName;
		MarqueeTextView textView_orderNum;
		TextView textView_startDate;
		TextView textView_updateDate;
		TextView textView_finishedNum;
		public TextView textView_planNum;
		TextView textView_finishedPercent;
		ProgressBar progressBar_work;
	}
}
