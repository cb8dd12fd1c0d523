/*
 * Shows the logged-in company's details in a list and, below it, an indented tree of its
 * sub-companies and production lines, all taken from BaseApplication.loginBean. getCompanyRank
 * starts at the root company id and recurses depth-first. For each company it adds that company's
 * lines one step deeper, then each child company row with an info button that opens
 * SubCompanyInfoActivity, and then it recurses into that child. The field leveal holds the current
 * depth shared by all calls, and every indent is leveal times 35 pixels.
 */
package com.selrolia.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrolia.adapter.CompanyInfoAdapter;
import com.selrolia.bean.CompanyInfoBean;
import com.selrolia.bean.ProduceLineBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.List;
import java.util.Map;

/**
 * 企业信息Activity
 */

public class CompanyInfoActivity extends Activity {

	public static final String COMPANY_INFO = "companyInfo";
	private ListView listView_companyInfo;
	private CompanyInfoAdapter companyInfoAdapter;
	private CompanyInfoBean companyInfoBean;
	private LinearLayout linearLayout_companyLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_info);
		Util.initHeadViewWithBack(this, "企业信息");
		initWidget();
	}

	private void initWidget() {
		listView_companyInfo = (ListView) findViewById(R.id.listView_companyInfo);
		companyInfoBean = BaseApplication.loginBean.getCompanyInfo();
		companyInfoAdapter = new CompanyInfoAdapter(this, companyInfoBean);
		listView_companyInfo.setAdapter(companyInfoAdapter);
		Util.setListViewHeightBasedOnChildren(listView_companyInfo);
		linearLayout_companyLevel = (LinearLayout) findViewById(R.id.linearLayout_companyLevel);
		getCompanyRank(BaseApplication.loginBean.getCompanyId(),
				BaseApplication.loginBean.getSubCompanys(),
				BaseApplication.loginBean.getSubLines());
	}

	/**
	 * Starts at 0, so the first call also draws the root company row. Each call that visits
	 * children raises it by one and restores it afterwards, so it is back to 0 when the outermost
	 * call returns.
	 */
	int leveal = 0;

	@SuppressLint("InflateParams")
	private void getCompanyRank(int parentCompanyId,
                                Map<Integer, List<CompanyInfoBean>> subCompanys,
                                Map<Integer, List<ProduceLineBean>> subLines) {
		// 构建公司的等级关系 包括公司 组织(产线)
		if (leveal == 0) {
			// Runs only at depth 0: draws the root company row with its info button hidden,
			// followed by a divider.
			View company = LayoutInflater.from(this).inflate(
					R.layout.more_company_level_item, null);
			TextView companyName = (TextView) company
					.findViewById(R.id.textView_companyName);
			company.setPadding(leveal * 35, 10, 10, 10);
			companyName.setText(BaseApplication.loginBean.getCompanyInfo()
					.getCompanyName());
			linearLayout_companyLevel.addView(company);
			ImageView button_info = (ImageView) company
					.findViewById(R.id.button_info);
			button_info.setVisibility(View.GONE);
			View greyLine = LayoutInflater.from(this).inflate(
					R.layout.grey_line, null);
			greyLine.setPadding(leveal * 35, 0, 0, 0);
			linearLayout_companyLevel.addView(greyLine);
		}

		// Lines sit one step deeper than their company, at (leveal + 1) * 35. For example, at
		// depth 1 the company row pads 35 and its lines pad 70. A single divider at the company's
		// depth follows all of its lines.
		if (subLines.get(parentCompanyId) != null) {
			for (int i = 0; i < subLines.get(parentCompanyId).size(); i++) {
				View line = LayoutInflater.from(this).inflate(
						R.layout.more_company_line_item, null);
				TextView textView_lineName = (TextView) line
						.findViewById(R.id.textView_lineName);
				TextView textView_num = (TextView) line
						.findViewById(R.id.textView_num);
				TextView textView_type = (TextView) line
						.findViewById(R.id.textView_type);
				textView_lineName.setText(subLines.get(parentCompanyId).get(i)
						.getLineName());
				textView_num.setText(subLines.get(parentCompanyId).get(i)
						.getSiteNum() + "");
				textView_type.setText(subLines.get(parentCompanyId).get(i)
						.getLineTypeName());
				line.setPadding((leveal + 1) * 35, 10, 10, 10);
				linearLayout_companyLevel.addView(line);
			}
			View greyLine = LayoutInflater.from(this).inflate(
					R.layout.grey_line, null);
			greyLine.setPadding(leveal * 35, 0, 0, 0);
			linearLayout_companyLevel.addView(greyLine);
		}

		if (subCompanys.get(parentCompanyId) != null) {
			// Raised before the children are drawn, so each child row is indented one step deeper
			// than its parent.
			leveal++;
			for (int i = 0; i < subCompanys.get(parentCompanyId).size(); i++) {
				// Declared final so that each info button's listener captures its own company's
				// bean.
				final CompanyInfoBean companyInfoBean = subCompanys.get(
						parentCompanyId).get(i);
				View company = LayoutInflater.from(this).inflate(
						R.layout.more_company_level_item, null);
				TextView companyName = (TextView) company
						.findViewById(R.id.textView_companyName);
				ImageView button_info = (ImageView) company
						.findViewById(R.id.button_info);
				button_info.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CompanyInfoActivity.this,
								SubCompanyInfoActivity.class);
						intent.putExtra(COMPANY_INFO, companyInfoBean);
						startActivity(intent);
					}
				});
				company.setPadding(leveal * 35, 10, 10, 10);
				companyName.setText(companyInfoBean.getCompanyName());
				linearLayout_companyLevel.addView(company);
				View greyLine = LayoutInflater.from(this).inflate(
						R.layout.grey_line, null);
				greyLine.setPadding(leveal * 35, 0, 0, 0);
				linearLayout_companyLevel.addView(greyLine);
				// Depth-first traversal: a child's lines and descendants appear directly under its
				// row, before the next sibling. Example: root A with line L and child B, where B
				// has child C, gives rows A at 0, L at 35, B at 35 and C at 70.
				getCompanyRank(companyInfoBean.getCompanyId(),
						subCompanys, subLines);
			}
			// 回到上一层的缩进
			leveal--;
		}
	}

}
