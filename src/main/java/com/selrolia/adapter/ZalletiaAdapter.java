/*
 * Builds two fixed key/value rows in the constructor, the app name from resources and the
 * installed version name read through PackageManager. Rows never change afterwards and are shown
 * with the shared key/value item layout.
 */
package com.selrolia.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrolia.flash.R;

/**
 * 关于我们：应用名称和当前版本
 */
public class ZalletiaAdapter extends BaseAdapter {

	private Context context;
	private String[][] rows;

	public ZalletiaAdapter(Context context) {
		this.context = context;
		String versionName;
		try {
			// Reads the version name of this app's own package; flag 0 asks for no extra package
			// details.
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version row shows only the "V" prefix instead of
			// failing.
			versionName = "";
		}
		// Each inner array is {label, value}; getView shows index 0 as the key and index 1 as the
		// value.
		rows = new String[][] { { "应用名称", context.getString(R.string.app_name) }, { "当前版本", "V" + versionName } };
	}

	@Override
	public int getCount() {
		return rows.length;
	}

	@Override
	public Object getItem(int position) {
		return rows[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused directly, since both rows share one layout and both texts
			// are reset each time.
			convertView = LayoutInflater.from(context).inflate(R.layout.user_info_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView_key)).setText(rows[position][0]);
		((TextView) convertView.findViewById(R.id.textView_value)).setText(rows[position][1]);
		return convertView;
	}
}
