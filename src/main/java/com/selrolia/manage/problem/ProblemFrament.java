/*
 * Shows a filterable list of problems inside ProblemActivity, in one of two layouts chosen by
 * type, and keeps every group expanded. Each filter toggle writes its flag into conditions and
 * then reloads the whole list from DBHelper.fetchProblem(type, conditions). Tapping a child opens
 * ProblemDetailActivity with that entry. The add image opens ProblemEditActivity, with checks that
 * apply only to type 0. The host must be a ProblemActivity, because its swipeRefreshLayout_host is
 * read when the view is created and on every reload.
 */
package com.selrolia.manage.problem;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.selrolia.adapter.ProblemAdapter;
import com.selrolia.bean.ProblemFrameBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.manage.ProblemActivity;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ProblemFrament extends Fragment {
	private ToggleButton toggleButton_myProblem;
	private ToggleButton toggleButton_otherProblem;
	private ToggleButton toggleButton_solvedProblem;
	private ToggleButton toggleButton_unsolvedProblem;
	private ToggleButton toggleButton_reply;
	private ToggleButton toggleButton_unreply;
	//问题列表
	public List<ProblemFrameBean> list=new ArrayList<>();
	public ExpandableListView listView_problem;
	public ProblemAdapter adapter;
	private int type=0;
	private ImageView imageView_add;
	/**
	 * Index order is 0 my problems, 1 other problems, 2 solved, 3 unsolved, 4 replied, 5 not
	 * replied. The other layout's toggles never touch their slots, so those stay false.
	 */
	public boolean[] conditions=new boolean[6];//问题列表状态
	public ProblemFrament() {
	}
	/**
	 * Type is also stored in the arguments, because a recreated fragment comes back through the
	 * no-argument constructor and onCreateView reads type from there.
	 */
	public ProblemFrament(int type) {
		this.type=type;
		Bundle bundle=new Bundle();
		bundle.putInt("type", type);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view=null;
		if (getArguments()!=null) {
			type=getArguments().getInt("type");
		}
		// Only 0 and 1 inflate a layout; with any other type, view is still null when the shared
		// lookups below run.
		if (type==0) {
			view=inflater.inflate(R.layout.manage_problem, container, false);
			toggleButton_myProblem=(ToggleButton) view.findViewById(R.id.toggleButton_myProblem);
			toggleButton_otherProblem=(ToggleButton) view.findViewById(R.id.toggleButton_otherProblem);
			toggleButton_solvedProblem=(ToggleButton) view.findViewById(R.id.toggleButton_solvedProblem);
			toggleButton_unsolvedProblem=(ToggleButton) view.findViewById(R.id.toggleButton_unsolvedProblem);
			toggleButton_myProblem.setOnCheckedChangeListener(onCheckedChangeListener);
			toggleButton_otherProblem.setOnCheckedChangeListener(onCheckedChangeListener);
			toggleButton_solvedProblem.setOnCheckedChangeListener(onCheckedChangeListener);
			toggleButton_unsolvedProblem.setOnCheckedChangeListener(onCheckedChangeListener);
		}else if (type==1) {
			view=inflater.inflate(R.layout.manage_problem_system, container, false);
			toggleButton_reply=(ToggleButton) view.findViewById(R.id.toggleButton_reply);
			toggleButton_unreply=(ToggleButton) view.findViewById(R.id.toggleButton_unreply);
			toggleButton_reply.setOnCheckedChangeListener(onCheckedChangeListener);
			toggleButton_unreply.setOnCheckedChangeListener(onCheckedChangeListener);
		}
		imageView_add=(ImageView) view.findViewById(R.id.imageView_add);
		imageView_add.setOnClickListener(onClickListener);
		listView_problem=(ExpandableListView) view.findViewById(R.id.listView_problem);
		// Because list is a field, it may already hold rows from an earlier view, so every group
		// it has is expanded here.
		adapter=new ProblemAdapter(getActivity(), list);
		listView_problem.setAdapter(adapter);
		listView_problem.setOnChildClickListener(onChildClickListener);
		Util.solveScrollConflict2(listView_problem, ((ProblemActivity) getActivity()).swipeRefreshLayout_host);
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView_problem.expandGroup(i);
		}
		return view;
	}
	private ExpandableListView.OnChildClickListener onChildClickListener=new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			Intent intent=new Intent(getActivity(),ProblemDetailActivity.class);
			intent.putExtra("ProblemDetailActivity_data",list.get(groupPosition).getAaData().get(childPosition));
			startActivity(intent);
			return false;
		}
	};
	CompoundButton.OnCheckedChangeListener onCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				buttonView.setBackgroundResource(R.color.grey);
				buttonView.setTextColor(getActivity().getResources().getColor(R.color.white));
			}else {
				buttonView.setBackgroundResource(R.color.grey_white);
				buttonView.setTextColor(getActivity().getResources().getColor(R.color.grey));
			}
			// The flag is chosen by the button's visible text. A ToggleButton shows its on or off
			// text, so both must equal one of these labels, or the click restyles the button
			// without changing any filter.
			String btnText=buttonView.getText().toString();
			if ("我的问题".equals(btnText)) {
				conditions[0]=isChecked;
			}else if ("其他问题".equals(btnText)) {
				conditions[1]=isChecked;
			}else if ("已解决".equals(btnText)) {
				conditions[2]=isChecked;
			}else if ("未解决".equals(btnText)) {
				conditions[3]=isChecked;
			}else if ("已回复".equals(btnText)) {
				conditions[4]=isChecked;
			}else if ("未回复".equals(btnText)) {
				conditions[5]=isChecked;
			}
			// Every group is collapsed before the data is swapped, so no expanded state tied to
			// old group positions carries over.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				listView_problem.collapseGroup(i);
			}
			list.clear();
			// The reload runs synchronously with all six flags; for example, checking only the
			// solved toggle in type 0 queries fetchProblem(0, [false, false, true, false, false,
			// false]).
			list.addAll(new DBHelper(getActivity()).fetchProblem(type, conditions));
			System.out.println("list.size="+list.size());
			for (int i = 0; i < list.size(); i++) {
				System.out.println(i+"i.size-->"+list.get(i).getAaData().size());
			}
			adapter.notifyDataSetChanged();
			Util.solveScrollConflict2(listView_problem, ((ProblemActivity) getActivity()).swipeRefreshLayout_host);
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				listView_problem.expandGroup(i);
			}
		}
	};
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(getActivity(),ProblemEditActivity.class);
			if (type==0) {
				intent.putExtra("ProblemDetailActivity_type", "1");
				// Reporting needs index 10 of BaseApplication.serviceAndOp to be true, and a
				// canReport of "0" blocks it too; a failed check returns before startActivity, so
				// nothing is launched.
				if (!BaseApplication.serviceAndOp[10]) {
					Util.showToast(getActivity(), "没有权限");
					return;
				}
				if ("0".equals(ProblemActivity.canReport)) {
					Util.showToast(getActivity(), "没有上级，不需要提交问题");
					return;
				}
			}else if (type==1) {
				intent.putExtra("ProblemDetailActivity_type", "0");
			}
			startActivity(intent);
		}
	};
}
