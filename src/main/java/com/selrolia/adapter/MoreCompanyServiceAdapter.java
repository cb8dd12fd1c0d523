/*
 * Shows services as expandable groups, each with a name, a logo and a bought badge. Each group has
 * one child that holds the service's HTML description in a WebView. Bought state comes from the
 * service ids in the login data, read once when the adapter is built. Child views are built once
 * per group and kept in an array, while group rows are recycled through a GroupViewHolder tag.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolia.bean.ServiceBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;

import java.util.List;

public class MoreCompanyServiceAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<ServiceBean> list;

	// cached child view per group position
	private View[] childViews;
	/**
	 * Service ids held by the logged-in user, fetched from BaseApplication.loginBean only in the
	 * constructor.
	 */
	private int[] serviceBought;

	public MoreCompanyServiceAdapter(Context context,
			List<ServiceBean> listServiceBeans) {
		super();
		this.context = context;
		this.list = listServiceBeans;
		serviceBought = BaseApplication.loginBean.getUserData()
				.getServiceIdArr();
		// One cache slot per service at construction, so group positions must stay below the list
		// size the adapter was built with.
		childViews = new View[listServiceBeans.size()];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Ignores convertView and returns the cached view for the group. Each WebView therefore loads
	 * its description only on the first request and keeps its state after that.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (childViews[groupPosition] == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.more_company_service_introduction_item, parent,
					false);
			WebView webView_serviceIntroduction = (WebView) view
					.findViewById(R.id.webView_serviceIntroduction);
			// The description is loaded as inline HTML in UTF-8 with no base URL.
			webView_serviceIntroduction.loadDataWithBaseURL(null, list.get(
					groupPosition).getDescription(), "text/html", "utf-8", null);
			// JavaScript is turned on and a plain WebChromeClient is attached, so script inside a
			// description can run.
			webView_serviceIntroduction.getSettings().setJavaScriptEnabled(
					true);
			webView_serviceIntroduction.setWebChromeClient(new WebChromeClient());
			childViews[groupPosition] = view;
		}
		return childViews[groupPosition];
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, its description view.
		return 1;
	}

	class ChildViewHolder {
		WebView webView_serviceIntroduction;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * Recycles the group row and rebinds its name, badge and logo on each call.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.more_company_service_item, null);
			viewHolder.imageView_serviceLogo = (ImageView) convertView
					.findViewById(R.id.imageView_serviceLogo);
			viewHolder.textView_ServiceName = (TextView) convertView
					.findViewById(R.id.textView_ServiceName);
			viewHolder.imageView_bought = (ImageView) convertView
					.findViewById(R.id.imageView_bought);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		viewHolder.textView_ServiceName.setText(list.get(groupPosition)
				.getServiceName());
		// Linear scan of the bought ids. With bought ids {1, 5} and service id 5, the flag turns
		// true, the badge shows and the logo becomes more_service5_bought.
		boolean isServiceBought = false;
		for (int i : serviceBought) {
			if (i == list.get(groupPosition).getServiceId()) {
				isServiceBought = true;
			}
		}
		if (isServiceBought) {
			viewHolder.imageView_bought.setVisibility(View.VISIBLE);
			// Only ids 1, 2, 5 and 7 to 12 set a logo. Any other id leaves the image as inflated,
			// or as the recycled row last set it.
			switch (list.get(groupPosition).getServiceId()) {
			case 1:
				viewHolder.imageView_serviceLogo
						.setImageResource(R.drawable.more_service1_bought);
				break;
			case 2:
				viewHolder.imageView_serviceLogo
						.setImageResource(R.drawable.more_service2_bought);
				break;
			case 5:
				viewHolder.imageView_serviceLogo
						.setImageResource(R.drawable.more_service5_bought);
				break;
			case 7:
				viewHolder.imageView_serviceLogo
						.setImageResource(R.drawable.more_service7_bought);
				break;
			case 8:
				viewHolder.imageView_serviceLogo
						.setImageResource(R.drawable.more_service8_bought);
				break;
			case 9:
				viewHolder.imageView_serviceLogo
						.setImageResource(R.drawable.more_service9_bought);
				break;
			case 10:
				viewHolder.imageView_serviceLogo
						.setImageResource(R.drawable.more_service10_bought);
				break;
			case 11:
				viewHolder.imageView_serviceLogo
						.setImageResource(R.drawable.more_service11_bought);
				break;
			case 12:
				viewHolder.imageView_serviceLogo
						.setImageResource(R.drawable.more_service12_bought);
				break;

			default:
				break;
			}
		} else {
			// Unbought services hide the badge and use the plain logo for the same ids.
			viewHolder.imageView_bought.setVisibility(View.GONE);
			switch (list.get(groupPosition).getServiceId()) {
			case 1:
				viewHolder.imageView_serviceLogo
						.setImageResource(R.drawable.more_service1);
				break;
			case 2:
				viewHolder.imageView_serviceLogo
						.setImageResource(R.drawable.more_service2);
				break;
			case 5:
				viewHolder.imageView_serviceLogo
						.setImageResource(R.drawable.more_service5);
				break;
			case 7:
				viewHolder.imageView_serviceLogo
						.setImageResource(R.drawable.more_service7);
				break;
			case 8:
				viewHolder.imageView_serviceLogo
						.setImageResource(R.drawable.more_service8);
				break;
			case 9:
				viewHolder.imageView_serviceLogo
						.setImageResource(R.drawable.more_service9);
				break;
			case 10:
				viewHolder.imageView_serviceLogo
						.setImageResource(R.drawable.more_service10);
				break;
			case 11:
				viewHolder.imageView_serviceLogo
						.setImageResource(R.drawable.more_service11);
				break;
			case 12:
				viewHolder.imageView_serviceLogo
						.setImageResource(R.drawable.more_service12);
				break;

			default:
				break;
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public class GroupViewHolder {
		ImageView imageView_serviceLogo;
		public TextView textView_ServiceName;
		ImageView imageView_bought;
	}
}
