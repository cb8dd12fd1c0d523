/*
 * Feeds a list where each row draws an income bar and a cost bar on one shared scale. The
 * constructor and notifyDataSetChanged both change the caller's list in place. They add a marker
 * row at the front with time "first" and one at the back with time "last", then raise max to the
 * largest income or cost seen. getView reads max, so those steps must run before rows are bound.
 * getView tells marker rows apart only by their time string and shows an indicator, or nothing, in
 * place of data.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrolia.bean.ManageProfitIncomeBean;
import com.selrolia.flash.R;
import com.selrolia.manage.BenefitActivity;
import com.selrolia.util.BarWidgetNoDate;

import java.util.List;

public class ManageProfitCostAdapter extends BaseAdapter
{
	private Context context;
	private List<ManageProfitIncomeBean> list;
	
	/**
	 * Shared bar scale, truncated to int. It starts at 0, and setMax only ever raises it.
	 */
	private int max = 0;
	
	public ManageProfitCostAdapter(Context context,List<ManageProfitIncomeBean> list)
	{
		super();
		this.context = context;
		this.list = list;
		
		// With a null list there are no marker rows and no scale, and getCount reports 0.
		if(list != null)
		{
			addHeadAndFootView();
			setMax();
		}
	}
	
	@Override
	public void notifyDataSetChanged()
	{
		if(list != null)
		{
			addHeadAndFootView();
			setMax();
		}
		super.notifyDataSetChanged();
	}

	/**
	 * Example: max starts at 0 and a row has income 120.7 and cost 80, which gives 120. A next row
	 * with income 50 and cost 300.2 gives 300. Each larger value is truncated to int.
	 */
	private void setMax()
	{
		for(int i=0 ; i < list.size() ; i++)
		{
			max = (int)Math.max(max, list.get(i).getIncome());
			max = (int)Math.max(max, list.get(i).getCost());
		}
	}
	
	/**
	 * The insert at index 0 shifts every real row up by one, so getView's position 0 is the
	 * leading marker. A real row whose time were "first" or "last" would be drawn as a marker too,
	 * since the time string is the only test.
	 */
	private void addHeadAndFootView()
	{
		ManageProfitIncomeBean  headBean = new ManageProfitIncomeBean();
		headBean.setTime("first");
		list.add(0, headBean);
		
		ManageProfitIncomeBean  footBean = new ManageProfitIncomeBean();
		footBean.setTime("last");
		list.add(footBean);
	}
	
	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Children are looked up once per inflated row and cached in the ViewHolder on the tag.
		// The cost bar's drawable and number colour are set only at inflate time because they do
		// not vary by row.
		ViewHolder viewHolder = null;
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.manage_profit_cost_item, null);
			viewHolder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
			viewHolder.linearLayout_indicator = (LinearLayout) convertView.findViewById(R.id.linearLayout_indicator);
			viewHolder.linearLayout_data = (LinearLayout) convertView.findViewById(R.id.linearLayout_data);
			viewHolder.imageView_circle = (ImageView) convertView.findViewById(R.id.imageView_circle);
			viewHolder.imageView_triangle = (ImageView) convertView.findViewById(R.id.imageView_triangle);
			
			viewHolder.barWidget_profit = (BarWidgetNoDate) convertView.findViewById(R.id.barWidget_profit);
			viewHolder.barWidget_cost = (BarWidgetNoDate) convertView.findViewById(R.id.barWidget_cost);
			
			viewHolder.barWidget_profit.showDate(false);
			viewHolder.barWidget_cost.showDate(false);
			viewHolder.barWidget_cost.setProgressBackground(context.getResources().getDrawable(R.drawable.bar_corner_cost));
			viewHolder.barWidget_cost.setProgressNumColor(context.getResources().getColor(R.color.standard_data));
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both bars get the current scale on every bind, so a recycled row keeps no older max.
		viewHolder.barWidget_cost.setMax(max);
		viewHolder.barWidget_profit.setMax(max);
		
		// Every branch sets all five visibilities, because a recycled row may last have been a
		// different kind.
		if("first".equals(list.get(position).getTime()))
		{
			viewHolder.textView_time.setVisibility(View.INVISIBLE);
			viewHolder.linearLayout_indicator.setVisibility(View.VISIBLE);
			viewHolder.linearLayout_data.setVisibility(View.INVISIBLE);
			viewHolder.imageView_circle.setVisibility(View.INVISIBLE);
			viewHolder.imageView_triangle.setVisibility(View.VISIBLE);
		}
		else if("last".equals(list.get(position).getTime()))
		{
			viewHolder.textView_time.setVisibility(View.INVISIBLE);
			viewHolder.linearLayout_indicator.setVisibility(View.INVISIBLE);
			viewHolder.linearLayout_data.setVisibility(View.INVISIBLE);
			viewHolder.imageView_circle.setVisibility(View.INVISIBLE);
			viewHolder.imageView_triangle.setVisibility(View.INVISIBLE);
		}
		else
		{
			viewHolder.textView_time.setVisibility(View.VISIBLE);
			viewHolder.linearLayout_indicator.setVisibility(View.INVISIBLE);
			viewHolder.linearLayout_data.setVisibility(View.VISIBLE);
			viewHolder.imageView_circle.setVisibility(View.VISIBLE);
			viewHolder.imageView_triangle.setVisibility(View.INVISIBLE);
		}
		
		// When BenefitActivity.isMonth is 0, ":00" is appended to the time, so "14" becomes
		// "14:00". Otherwise the raw time is shown. Marker rows get text too, but their time view
		// is invisible.
		if(BenefitActivity.isMonth == 0)
		{
			viewHolder.textView_time.setText(list.get(position).getTime()+":00");
		}
		else
		{
			viewHolder.textView_time.setText(list.get(position).getTime());
		}
		// Values are truncated to int to match the int scale held in max.
		viewHolder.barWidget_cost.setProgress((int)list.get(position).getCost());
		viewHolder.barWidget_profit.setProgress((int)list.get(position).getIncome());
		
		return convertView;
	}
	public class ViewHolder
	{
		LinearLayout linearLayout_indicator;
		public TextView textView_time;
		LinearLayout linearLayout_data;
		ImageView imageView_circle;
		ImageView imageView_triangle;
		public BarWidgetNoDate barWidget_profit;
		public BarWidgetNoDate barWidget_cost;
	}
}
