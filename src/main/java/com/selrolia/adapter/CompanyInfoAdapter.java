/*
 * Turns a single company record into a fixed three-row list of label and value pairs, shown with
 * the shared key/value item layout. The rows are built once in the constructor, so the adapter
 * shows what the record held at that moment.
 */
package com.selrolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrolia.bean.CompanyInfoBean;
import com.selrolia.flash.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司信息，每行一个名称和值；公司为null时没有行
 */
public class CompanyInfoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Each entry is a two-element array {label, value}; getView shows index 0 as the key and index
	 * 1 as the value. The list stays empty when no company is given, so getCount returns 0.
	 */
	private List<String[]> companyInfo = new ArrayList<String[]>();

	public CompanyInfoAdapter(Context context, CompanyInfoBean companyInfoBean) {
		this.context = context;
		if (companyInfoBean != null) {
			companyInfo.add(new String[] { "公司名称", companyInfoBean.getCompanyName() });
			companyInfo.add(new String[] { "地址", companyInfoBean.getAddress() });
			companyInfo.add(new String[] { "联系电话", companyInfoBean.getTel() });
		}
	}

	@Override
	public int getCount() {
		return companyInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return companyInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the item's layout params; a
			// recycled view is reused as is, because every row uses the same layout.
			convertView = LayoutInflater.from(context).inflate(R.layout.user_info_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView_key)).setText(companyInfo.get(position)[0]);
		((TextView) convertView.findViewById(R.id.textView_value)).setText(companyInfo.get(position)[1]);
		return convertView;
	}
}
