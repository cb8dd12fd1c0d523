/*
 * Shows one grouped page of production orders in an expandable list, and opens a style detail
 * screen when a child row is tapped. The type given to the constructor is stored in the fragment
 * arguments. It is read back when the view is built and handed to the adapter along with the list
 * field. The tap handler passes the chosen child's data through static fields of the detail
 * activity, and the Intent carries no extras.
 */
package com.selrolia.produce.realtime;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.selrolia.adapter.ProduceRealTimeOrderAdapter;
import com.selrolia.bean.ProduceRealTimeOrderBean;
import com.selrolia.flash.R;
import com.selrolia.produce.RealTimeConditionActivity;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class RealTimeOrderFragment extends Fragment {
	public static final String DELIVERY_TIME = "deliveryTime";
	public static final String STYLE_DETAIL = "styleDetal";

	public ExpandableListView expandableListView_produce_all_order;
	public ProduceRealTimeOrderAdapter adapter;
	/**
	 * Group data behind the adapter; each group's getOrderArr() supplies the child rows that the
	 * tap handler indexes by groupPosition and childPosition.
	 */
	public List<ProduceRealTimeOrderBean> list = new ArrayList<ProduceRealTimeOrderBean>();
	private int type = 0;

	public RealTimeOrderFragment() {
	}

	/**
	 * Putting type into the arguments Bundle keeps it when the framework recreates the fragment
	 * through the empty constructor, which restores arguments but not fields.
	 */
	public RealTimeOrderFragment(int type) {
		super();
		this.type = type;
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (getArguments() != null) {
			type = getArguments().getInt("type");
		}
		View view = inflater.inflate(R.layout.produce_info_all_order, container, false);
		expandableListView_produce_all_order = (ExpandableListView) view
				.findViewById(R.id.expandableListView_produce_all_order);
		adapter = new ProduceRealTimeOrderAdapter(getActivity(), list, type);
		expandableListView_produce_all_order.setAdapter(adapter);
		expandableListView_produce_all_order
				.setOnChildClickListener(onChildClickListener);
		// The cast requires RealTimeConditionActivity as the host activity; with any other host
		// this line throws ClassCastException.
		Util.solveScrollConflict(expandableListView_produce_all_order,
				((RealTimeConditionActivity) getActivity()).swipeRefreshLayout_host);
		
		// Expands only the groups present when the view is built, so each of them starts open;
		// groups added later are not expanded here.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandableListView_produce_all_order.expandGroup(i);
		}
		
		return view;
	}

	private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			Intent intent = new Intent(getActivity(),
					ProduceRealTimeStyleDetailActivity.class);
			// The detail screen reads these static fields, so they must be set before
			// startActivity.
			ProduceRealTimeStyleDetailActivity.lineId = list.get(groupPosition)
					.getOrderArr().get(childPosition).getLineId();
			ProduceRealTimeStyleDetailActivity.suborderId = list
					.get(groupPosition).getOrderArr().get(childPosition)
					.getOrderId();
			ProduceRealTimeStyleDetailActivity.orderCode = list
					.get(groupPosition).getOrderArr().get(childPosition)
					.getSubOrderCode();
			ProduceRealTimeStyleDetailActivity.StyleId = list
					.get(groupPosition).getOrderArr().get(childPosition)
					.getStyleId();
			ProduceRealTimeStyleDetailActivity.styleName = list
					.get(groupPosition).getOrderArr().get(childPosition)
					.getStyleName();
			ProduceRealTimeStyleDetailActivity.dataUpdateTime = list
					.get(groupPosition).getOrderArr().get(childPosition)
					.getDataUpdateTime();
			startActivity(intent);
			// Returning false reports the click to the list as not handled.
			return false;
		}
	};
}
