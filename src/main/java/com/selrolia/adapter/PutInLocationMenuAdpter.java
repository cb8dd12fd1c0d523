/*
 * Displays storage locations as toggle buttons whose checked state is read from and written back
 * to each LocationContentBean, so the state survives row recycling. getCheckedLocationByData walks
 * the same list to build the comma-joined names of the checked locations.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.selrolia.bean.LocationContentBean;
import com.selrolia.flash.R;
import com.selrolia.util.FabricNameButton;

import java.util.List;

/**
 * 入库位置菜单，选中状态保存在LocationContentBean中
 */
public class PutInLocationMenuAdpter extends BaseAdapter {

	private Context context;
	private List<LocationContentBean> list;

	public PutInLocationMenuAdpter(Context context, List<LocationContentBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; getItem and getItemId return placeholders, so the bean list
		// is the only source of state.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No holder is used; the button is looked up again on each bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.produce_menu_item, null);
		}
		final FabricNameButton button = (FabricNameButton) convertView.findViewById(R.id.item_text);
		final LocationContentBean bean = list.get(position);
		// 复用的视图先去掉旧的监听，再按数据设置状态
		button.setOnCheckedChangeListener(null);
		button.setText(bean.getLocation());
		// Setting the checked state while the listener is null writes nothing back, so the old
		// row's bean is not changed by a recycled view.
		button.setChecked(bean.isChecked());
		setStyle(button, bean.isChecked());
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The bean is written first, so getCheckedLocationByData sees the change even if
				// the row is later scrolled off screen.
				bean.setChecked(isChecked);
				setStyle(button, isChecked);
			}
		});
		return convertView;
	}

	/**
	 * Checked buttons get the bar colour background, a white check icon and white text; unchecked
	 * buttons get a white background, a blue plus icon and text in the bar colour. Both branches
	 * set all three so that a reused button is fully restyled.
	 */
	private void setStyle(FabricNameButton button, boolean isChecked) {
		if (isChecked) {
			button.setBackgroundColor(context.getResources().getColor(R.color.bar_base_color));
			button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked_white, 0, 0, 0);
			button.setTextColor(Color.WHITE);
		} else {
			button.setBackgroundColor(Color.WHITE);
			button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plus_blue, 0, 0, 0);
			button.setTextColor(context.getResources().getColor(R.color.bar_base_color));
		}
	}

	/**
	 * 选中的位置，以逗号分隔
	 */
	public String getCheckedLocationByData() {
		// A comma is added only before the second and later names. For example, with A checked, B
		// unchecked and C checked the result is "A,C"; when nothing is checked the buffer stays
		// empty.
		StringBuffer checked = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isChecked()) {
				if (checked.length() > 0) {
					checked.append(",");
				}
				checked.append(list.get(i).getLocation());
			}
		}
		return checked.toString();
	}
}
