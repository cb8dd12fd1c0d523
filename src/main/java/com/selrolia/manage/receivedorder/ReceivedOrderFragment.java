/*
 * Shows received orders as an expandable list whose groups come from `list` and whose children
 * come from each group's getOrderArr(). Tapping a child opens ReceivedStyleOrderDetailActivity
 * with that child bean. The order type is stored in the fragment arguments and read back in
 * onCreateView before the adapter is built, so the view and its adapter always use the bundled
 * value when one exists.
 */
package com.selrolia.manage.receivedorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.selrolia.adapter.ManageReceivedOrderAdapter;
import com.selrolia.bean.ManageOutOrderBean;
import com.selrolia.flash.R;
import com.selrolia.manage.ReceivedOrderActivity;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ReceivedOrderFragment extends Fragment {

    /**
     * onChildClick reads the tapped bean straight from this list by groupPosition and
     * childPosition, so its order must match the groups the adapter shows.
     */
    public List<ManageOutOrderBean> list = new ArrayList<ManageOutOrderBean>();
    private int type = 0;

    public ReceivedOrderFragment() {
    }

    /**
     * The type is also put in the arguments bundle, so it is still there when the system recreates
     * the fragment through the no-argument constructor.
     */
    public ReceivedOrderFragment(int type) {
        super();
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    public ExpandableListView expandableListView_receivedOrder;
    public ManageReceivedOrderAdapter adapter;

    private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            // The "styleDetail" key must match the key ReceivedStyleOrderDetailActivity reads. The
            // child bean goes in as a Serializable extra.
            Intent intent = new Intent(getActivity(),
                    ReceivedStyleOrderDetailActivity.class);
            intent.putExtra(
                    "styleDetail",
                    list.get(groupPosition).getOrderArr().get(childPosition));
            startActivity(intent);
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manage_outorder, container,
                false);
        // With no arguments (the no-argument constructor), type keeps its default of 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        expandableListView_receivedOrder = (ExpandableListView) view
                .findViewById(R.id.expandableListView_outorder);
        adapter = new ManageReceivedOrderAdapter(getActivity(), list, type);
        expandableListView_receivedOrder.setAdapter(adapter);
        expandableListView_receivedOrder.setOnChildClickListener(onChildClickListener);
        // The host must be a ReceivedOrderActivity; any other host makes this cast throw
        // ClassCastException.
        Util.solveScrollConflict(expandableListView_receivedOrder, ((ReceivedOrderActivity)getActivity()).swipeRefreshLayout_host);
        // Expands the groups that exist when the view is created; with an empty list the loop does
        // nothing.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView_receivedOrder.expandGroup(i);
        }
        return view;
    }
}
