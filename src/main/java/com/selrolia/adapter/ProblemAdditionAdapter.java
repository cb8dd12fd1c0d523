/*
 * Lists a problem thread in a ListView, showing each ProblemBean in one of two panels. The problem
 * panel shows the message, creator, send time and attached pictures and videos. The reply panel
 * shows the reply text, the replier and the time. The type string passed at construction picks the
 * rule. With "1", every row uses the problem panel. Otherwise the first row is the problem itself,
 * and later rows are split by their fromClient value. Rows are recycled through a ViewHolder
 * stored in the view tag.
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

import com.selrolia.bean.ProblemBean;
import com.selrolia.flash.R;
import com.selrolia.util.AdditionalWidget_detail;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ProblemAdditionAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * The constructor replaces this empty list with the caller's list, so getCount and getView
	 * read the caller's list directly.
	 */
	private List<ProblemBean> list = new ArrayList<ProblemBean>();
	/**
	 * Compared only against "1" in getView. Any other value, null included, selects the thread
	 * layout in which position 0 is the original problem.
	 */
	private String type;

	public ProblemAdditionAdapter(Context context, List<ProblemBean> list, String type)
	{
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount()
	{
		return list.size();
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

	/**
	 * Inflates problem_addtion_item once per recycled row and finds all nine views up front, since
	 * a row may later show either panel.
	 */
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.problem_addtion_item, null);
			viewHolder.relativeLayout_problem = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_problem);
			viewHolder.textView_content = (TextView) convertView.findViewById(R.id.textView_content);
			viewHolder.textView_createUserName = (TextView) convertView.findViewById(R.id.textView_createUserName);
			viewHolder.textView_sendTime = (TextView) convertView.findViewById(R.id.textView_sendTime);
			viewHolder.additionalWidget = (AdditionalWidget_detail) convertView.findViewById(R.id.additionalWidget);
			// The attachment widget is used only for display here, so its addition text and edit
			// button are hidden once at inflation. Nothing below shows them again, so recycled
			// rows keep them hidden.
			viewHolder.additionalWidget.setAdditionTextVisibility(View.GONE);
			viewHolder.additionalWidget.setEditBtnVisibility(View.GONE);

			viewHolder.relativeLayout_feedback = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_feedback);
			viewHolder.textView_reply = (TextView) convertView.findViewById(R.id.textView_reply);
			viewHolder.textView_replyer = (TextView) convertView.findViewById(R.id.textView_replyer);
			viewHolder.textView_replyTime = (TextView) convertView.findViewById(R.id.textView_replyTime);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A recycled row may have either panel hidden from its previous use
		viewHolder.relativeLayout_problem.setVisibility(View.VISIBLE);
		viewHolder.relativeLayout_feedback.setVisibility(View.VISIBLE);

		ProblemBean bean = list.get(position);
		// Example: with type "2" and rows [question, staff reply with fromClient "0", client
		// follow-up with fromClient "1"], rows 0 and 2 use the problem panel and row 1 uses the
		// reply panel.
		if("1".equals(type))
		{
			viewHolder.relativeLayout_feedback.setVisibility(View.GONE);
			viewHolder.textView_content.setText(bean.getMsg());
			viewHolder.textView_createUserName.setText(bean.getCreateUserName());
			viewHolder.textView_sendTime.setText(bean.getSendTime());
			// Picture and video fields both go through Util.getUrl with the same second argument
			// before reaching the widget, on every path that shows the problem panel.
			viewHolder.additionalWidget.setData(Util.getUrl(bean.getPicture(), 6), Util.getUrl(bean.getVideo(), 6));
		}
		else
		{
			if(position == 0)
			{
				viewHolder.relativeLayout_feedback.setVisibility(View.GONE);
				viewHolder.textView_content.setText(bean.getMsg());
				viewHolder.textView_createUserName.setText(bean.getCreateUserName());
				viewHolder.textView_sendTime.setText(bean.getSendTime());
				viewHolder.additionalWidget.setData(Util.getUrl(bean.getPicture(), 6), Util.getUrl(bean.getVideo(), 6));
			}
			else
			{
				// Only a fromClient of exactly "0" counts as a reply. Null or any other value is
				// shown as a client message in the problem panel.
				if("0".equals(bean.getFromClient()))
				{
					viewHolder.relativeLayout_problem.setVisibility(View.GONE);
					viewHolder.textView_reply.setText(bean.getMsg());
					// Only the replier label gets a fixed prefix; the reply text and time are
					// shown as stored.
					viewHolder.textView_replyer.setText("回复人：" + bean.getCreateUserName());
					viewHolder.textView_replyTime.setText(bean.getSendTime());
				}
				else
				{
					viewHolder.relativeLayout_feedback.setVisibility(View.GONE);
					viewHolder.textView_content.setText(bean.getMsg());
					viewHolder.textView_createUserName.setText(bean.getCreateUserName());
					viewHolder.textView_sendTime.setText(bean.getSendTime());
					viewHolder.additionalWidget.setData(Util.getUrl(bean.getPicture(), 6), Util.getUrl(bean.getVideo(), 6));
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the views of both panels so either can be filled without another lookup.
	 */
	public class ViewHolder
	{
		public TextView textView_content;
		public TextView textView_createUserName;
		public TextView textView_sendTime;
		public TextView textView_reply;/* 回复消息 */
		public TextView textView_replyer;/* 回复人 */
		public TextView textView_replyTime;/* 回复时间 */
		public AdditionalWidget_detail additionalWidget;
		public RelativeLayout relativeLayout_problem;
		public RelativeLayout relativeLayout_feedback;
	}
}
