/*
 * Lists outsourced orders in an expandable list, with groups taken from list and children from
 * each group's getOrderArr, and opens ManageOutOrderStyleDetailActivity for the tapped child. The
 * type value selects the adapter's mode. It is written to the fragment arguments so that a
 * fragment rebuilt by the framework through the empty constructor gets it back in onCreateView.
 * The host must be an OutOrderActivity, whose swipeRefreshLayout_host is tied to this list's
 * scrolling.
 */
package com.selrolia.manage.outorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.selrolia.adapter.ManageOutOrderAdapter;
import com.selrolia.bean.ManageOutOrderBean;
import com.selrolia.flash.R;
import com.selrolia.manage.OutOrderActivity;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class OutOrderFragment extends Fragment {

    public ManageOutOrderAdapter adapter;
    public ExpandableListView expandableListView_outorder;
    public List<ManageOutOrderBean> list = new ArrayList<>();
    private int type = 0;

    /**
     * Needed by the framework to re-create the fragment; type then comes only from the arguments.
     */
    public OutOrderFragment() {
    }

    public OutOrderFragment(int type) {
        super();
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manage_outorder, container, false);
        // Restores type from the arguments, which covers both the typed constructor and framework
        // re-creation.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        expandableListView_outorder = (ExpandableListView) view.findViewById(R.id.expandableListView_outorder);
        adapter = new ManageOutOrderAdapter(getActivity(), list, type);
        expandableListView_outorder.setAdapter(adapter);
        expandableListView_outorder.setOnChildClickListener(onChildClickListener);
        // The cast throws ClassCastException if the fragment is placed in any other activity.
        Util.solveScrollConflict(expandableListView_outorder, ((OutOrderActivity)getActivity()).swipeRefreshLayout_host);
        // Expands only the groups present now; with an empty list at creation nothing is expanded
        // here.
        for(int i = 0 ; i < adapter.getGroupCount() ; i++){
            expandableListView_outorder.expandGroup(i);
        }
        return view;
    }

    private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Intent intent = new Intent(getActivity(), ManageOutOrderStyleDetailActivity.class);
            // Passes the child at childPosition in the orderArr of group groupPosition as the
            // "styleDetail" extra.
            intent.putExtra("styleDetail", list.get(groupPosition).getOrderArr().get(childPosition));
            startActivity(intent);
            // Returning false leaves the click unconsumed, so the list's default child-click
            // handling still runs.
            return false;
        }
    };
}
