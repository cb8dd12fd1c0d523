/*
 * Binds a list of NewsBean items to rows showing each title and how long ago the item was created.
 * The title is drawn grey when the item's status is 2 and blue otherwise. The time text comes from
 * Util.calcTimeRange applied to the creation time. Rows are recycled through a ViewHolder stored
 * in the view tag, and getView reads each item through getItem.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolia.bean.NewsBean;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.List;

/** 生产资讯展示适配器 */
public class ProduceAdapter extends BaseAdapter
{
	private List<NewsBean> list_newsBeans;
	private Context context;

	public ProduceAdapter(Context context, List<NewsBean> list_newsBeans)
	{
		this.context = context;
		this.list_newsBeans = list_newsBeans;
	}

	/**
	 * A null list gives zero rows, so the list view asks for no positions.
	 */
	@Override
	public int getCount()
	{
		return list_newsBeans != null ? list_newsBeans.size() : 0;
	}

	/**
	 * Returns the bean itself. getView relies on it for every field, so the position must be below
	 * getCount.
	 */
	@Override
	public Object getItem(int position)
	{
		return list_newsBeans.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	/**
	 * Inflates produce_item only when no recycled view is given, and otherwise restores the holder
	 * from the tag.
	 */
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.produce_item, null);
			viewHolder.relativeLayout_info = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_info);
			viewHolder.textView_title = (TextView) convertView.findViewById(R.id.textView_title);
			viewHolder.textView_author = (TextView) convertView.findViewById(R.id.textView_author);
			viewHolder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
			// The author label is hidden at inflation and nothing shows it again, so recycled rows
			// keep it hidden.
			viewHolder.textView_author.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NewsBean newsBean = (NewsBean) getItem(position);
		
		// Every other status, for example 0 or 1, takes the blue branch. Setting a colour in both
		// branches stops a recycled row from keeping the previous item's colour.
		if(newsBean.getStatus()==2)
		{
			viewHolder.textView_title.setTextColor(context.getResources().getColor(R.color.grey_mid_light_grey));
			viewHolder.textView_title.setTextColor(context.getResources().getColor(R.color.grey_mid_light_grey));
			viewHolder.textView_title.setTextColor(context.getResources().getColor(R.color.grey_mid_light_grey));
		}else 
		{
			viewHolder.textView_title.setTextColor(context.getResources().getColor(R.color.blue_news_title));
			viewHolder.textView_title.setTextColor(context.getResources().getColor(R.color.blue_news_title));
			viewHolder.textView_title.setTextColor(context.getResources().getColor(R.color.blue_news_title));
		}
		viewHolder.textView_title.setText(((NewsBean) getItem(position)).getTitle());
		// The creation time is turned into a relative text by Util.calcTimeRange rather than shown
		// as a raw date.
		viewHolder.textView_time.setText(Util.calcTimeRange(((NewsBean) getItem(position)).getCreateTime()));
		return convertView;
	}

	public class ViewHolder
	{
		public TextView textView_title;
		public TextView textView_author;
		TextView textView_time;
		RelativeLayout relativeLayout_info;
	}
}
