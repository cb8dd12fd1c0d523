/*
 * Shows a list of production orders as an expandable list inside a ProduceInfoActivity host. Each
 * order is a group and its styles are its children. onCreateView builds the view over the public
 * list field. Tapping a child style opens ProInfoStyleDetailsActivity, passing the group's
 * delivery time and the child style bean under the two key constants declared here.
 */
package com.selrolia.produce.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.selrolia.adapter.ProduceInfoOrderAdapter;
import com.selrolia.bean.ProduceOrderDetailBean;
import com.selrolia.bean.ProduceStyleBean;
import com.selrolia.flash.R;
import com.selrolia.produce.ProduceInfoActivity;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AllOrderFragment extends Fragment {

    public List<ProduceOrderDetailBean> list = new ArrayList<ProduceOrderDetailBean>();
    public ProduceInfoOrderAdapter adapter;
    private ExpandableListView expandableListView_produce_all_order;
    /**
     * Intent extra keys. ProInfoStyleDetailsActivity reads the extras back through these same
     * constants, so the literal values are defined only here.
     */
    public static final String STYLE_DETAIL = "styleDetal";
    public static final String DELIVERY_TIME = "deliveryTime";
    int type = 0;
    
    public AllOrderFragment() {
    }

    /**
     * Stores type in the arguments bundle as well. Android recreates fragments through the empty
     * constructor, and only the arguments survive that, so onCreateView reads type back from them.
     */
    public AllOrderFragment(int type) {
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        View view = inflater.inflate(R.layout.produce_info_all_order, container, false);
        expandableListView_produce_all_order = (ExpandableListView) view.findViewById(R.id.expandableListView_produce_all_order);
        adapter = new ProduceInfoOrderAdapter(getActivity(), list);
        expandableListView_produce_all_order.setAdapter(adapter);
        expandableListView_produce_all_order.setOnChildClickListener(onChildClickListener);
        // Requires the host to be ProduceInfoActivity, otherwise this cast throws
        // ClassCastException. The list is paired with the host's public swipe refresh layout.
        Util.solveScrollConflict(expandableListView_produce_all_order,
            ((ProduceInfoActivity) getActivity()).swipeRefreshLayout_host);

        return view;
    }

    private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Intent intent = new Intent(getActivity(), ProInfoStyleDetailsActivity.class);
            intent.putExtra(DELIVERY_TIME, ((ProduceOrderDetailBean) adapter.getGroup(groupPosition)).getDeliveryTime());
            intent.putExtra(STYLE_DETAIL, (ProduceStyleBean) adapter.getChild(groupPosition, childPosition));
            startActivity(intent);
            // Returning false reports the click as not consumed to the ExpandableListView.
            return false;
        }
    };

}
