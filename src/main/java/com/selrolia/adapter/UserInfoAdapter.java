/*
 * Builds a fixed list of label and value rows from one UserDataBean and shows them in a list as
 * key/value pairs. The constructor fills the rows once through getUserInfo, and getCount and
 * getView only read that list afterwards. Each row is a map holding a "key" label and a "value"
 * text. Whether the last row appears depends on the static BaseApplication.userType at
 * construction time.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrolia.bean.UserDataBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Rows in display order, each with "key" and "value" entries. Position n in getView reads the
	 * n-th map added by getUserInfo, so there are five or six rows.
	 */
	private List<Map<String, String>> userInfo = new ArrayList<Map<String, String>>();

	public UserInfoAdapter(Context context, UserDataBean userDataBean) {
		this.context = context;
		getUserInfo(userDataBean);
	}

	@Override
	public int getCount() {
		return userInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// A recycled row already carries its ViewHolder in its tag, so only new rows are inflated
		// and looked up by id.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.user_info_item, null);
			viewHolder.textView_key = (TextView) convertView
					.findViewById(R.id.textView_key);
			viewHolder.textView_value = (TextView) convertView
					.findViewById(R.id.textView_value);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A map with no "value" entry yields null here.
		viewHolder.textView_key
				.setText(userInfo.get(position).get("key"));
		viewHolder.textView_value.setText(userInfo.get(position).get("value"));

		return convertView;
	}

	public class ViewHolder {
		TextView textView_key;
		public TextView textView_value;
	}

	/**
	 * Adds rows in a fixed order: user name, user type, name, phone and email, then the production
	 * system row if allowed. Each call appends, so a second call would duplicate the rows.
	 */
	public void getUserInfo(UserDataBean userDataBean) {
		Map<String, String> map = new HashMap<String, String>();
		Map<String, String> map1 = new HashMap<String, String>();

		map.put("key", "用户名");
		map.put("value", userDataBean.getUserName());
		userInfo.add(map);

		map1.put("key", "用户类型");
		// Types 1 to 4 map to administrator, normal, outsourced and customer labels. Any other
		// value leaves map1 without a "value" entry, although the row is still added.
		switch (userDataBean.getUserType()) {
		case 1:
			map1.put("value", "管理员用户");
			break;
		case 2:
			map1.put("value", "普通用户");
			break;
		case 3:
			map1.put("value", "外包用户");
			break;
		case 4:
			map1.put("value", "客户用户");
			break;
		}
		userInfo.add(map1);

		map = new HashMap<String, String>();
		map.put("key", "姓名");
		map.put("value", userDataBean.getName());
		userInfo.add(map);

		map = new HashMap<String, String>();
		map.put("key", "电话");
		map.put("value", userDataBean.getTel());
		userInfo.add(map);

		map = new HashMap<String, String>();
		map.put("key", "邮箱");
		map.put("value", userDataBean.getEmail());
		userInfo.add(map);

		// The test reads the global BaseApplication.userType, not the bean's type. For example, a
		// logged-in type of 3 or 4 gives five rows, and any other type gives six.
		if (BaseApplication.userType != 3 && BaseApplication.userType != 4) {
			map1 = new HashMap<String, String>();
			map1.put("key", "生产系统");
			map1.put("value", userDataBean.getCompanyAndLine());
			userInfo.add(map1);
		}

	}

}
