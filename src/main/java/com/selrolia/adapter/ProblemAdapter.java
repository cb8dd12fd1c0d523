/*
 * Feeds an ExpandableListView with problem-feedback records grouped by category. Each
 * ProblemFrameBean in the list is one group, and its aaData list holds that group's child
 * ProblemBean rows. Group rows show the category type in a MarqueeTextView. Child rows show a
 * status icon and label, plus the title, message and creator name. Both row kinds reuse inflated
 * views through holder objects kept in the view tag, so every bound field is rewritten on each
 * call.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolia.bean.ProblemBean;
import com.selrolia.bean.ProblemFrameBean;
import com.selrolia.flash.R;
import com.selrolia.util.MarqueeTextView;

import java.util.List;

public class ProblemAdapter extends BaseExpandableListAdapter
{
	/**
	 * Used both to inflate rows and to read colour resources for the status label.
	 */
	private Context context;
	/**
	 * The caller's list is read on every call, so group and child counts follow its current
	 * contents.
	 */
	private List<ProblemFrameBean> list;

	public ProblemAdapter(Context context, List<ProblemFrameBean> list)
	{
		this.context = context;
		this.list = list;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return 0;
	}

	/**
	 * The child count is the group's aaData size, so an empty aaData gives a group with no
	 * children. A groupPosition past the end of the list throws IndexOutOfBoundsException.
	 */
	@Override
	public int getChildrenCount(int groupPosition)
	{
		System.out.println("问题反馈--》groupPosition=" + groupPosition + "child=" + list.get(groupPosition).getAaData().size());
		return list.get(groupPosition).getAaData().size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return null;
	}

	@Override
	public int getGroupCount()
	{
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return 0;
	}

	/**
	 * Inflates the category row only when no recycled view is passed in, and caches the marquee
	 * label in a GroupViewHolder stored as the tag. A recycled view gets its holder back from the
	 * tag, so group views must only ever be created here.
	 */
	@SuppressLint("InflateParams") @Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		GroupViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.produce_realtime_order_item_category, null);
			viewHolder.textView_category = (MarqueeTextView) convertView.findViewById(R.id.textView_category);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		viewHolder.textView_category.setText(list.get(groupPosition).getType());
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/**
	 * Inflates problem_item against the parent without attaching it, so the layout's own
	 * parameters apply. A recycled row takes its ChildViewHolder from the tag instead of searching
	 * the views again.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		ChildViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.problem_item, parent, false);
			viewHolder.imageButton_state = (ImageView) convertView.findViewById(R.id.imageButton_state);
			viewHolder.textView_state = (TextView) convertView.findViewById(R.id.textView_state);
			viewHolder.textView_title = (TextView) convertView.findViewById(R.id.textView_title);
			viewHolder.textView_content = (TextView) convertView.findViewById(R.id.textView_content);
			viewHolder.textView_createUserName = (TextView) convertView.findViewById(R.id.textView_createUserName);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ChildViewHolder) convertView.getTag();
		}

		// Every aaData element must be a ProblemBean, or this line throws ClassCastException.
		ProblemBean bean = list.get(groupPosition).getAaData().get(childPosition);
		if("1".equals(bean.getType()))
		{
			// State "1" or "3" shows the normal icon with the unresolved label in yellow. Any
			// other state, null included, shows the checked icon with the resolved label in grey.
			// Icon, colour and text are all set on every path, so a recycled row never shows the
			// previous child's status.
			if("1".equals(bean.getState()) || "3".equals(bean.getState()))
			{
				viewHolder.imageButton_state.setImageResource(R.drawable.problem_normal);
				viewHolder.textView_state.setTextColor(context.getResources().getColor(R.color.yellow));
				viewHolder.textView_state.setText("未解决");
			}
			else
			{
				viewHolder.imageButton_state.setImageResource(R.drawable.problem_checked);
				viewHolder.textView_state.setTextColor(context.getResources().getColor(R.color.grey));
				viewHolder.textView_state.setText("已解决");
			}
		}
		else
		{
			if("1".equals(bean.getState()) || "3".equals(bean.getState()))
			{
				viewHolder.imageButton_state.setImageResource(R.drawable.problem_normal);
				viewHolder.textView_state.setTextColor(context.getResources().getColor(R.color.yellow));
				viewHolder.textView_state.setText("未解决");
			}
			else
			{
				viewHolder.imageButton_state.setImageResource(R.drawable.problem_checked);
				viewHolder.textView_state.setTextColor(context.getResources().getColor(R.color.grey));
				viewHolder.textView_state.setText("已解决");
			}
		}
		// These three texts are set for every child, so recycled rows carry no stale content.
		viewHolder.textView_title.setText(bean.getTitle());
		viewHolder.textView_content.setText(bean.getMsg());
		viewHolder.textView_createUserName.setText(bean.getCreateUserName());

		return convertView;
	}

	/**
	 * Holds the group row's single marquee label so it is found only once per inflated row.
	 */
	public class GroupViewHolder
	{
		public MarqueeTextView textView_category;
	}

	/**
	 * Holds the five child-row views, looked up once at inflation and reused while the row is
	 * recycled.
	 */
	public class ChildViewHolder
	{
		ImageView imageButton_state;
		TextView textView_state;
		TextView textView_content;
		TextView textView_title;
		TextView textView_createUserName;
	}
}
