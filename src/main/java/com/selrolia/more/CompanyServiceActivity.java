/*
 * Shows the company services held in the login bean's service array as an expandable list, with a
 * titled header and a back button.
 */
package com.selrolia.more;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.selrolia.adapter.MoreCompanyServiceAdapter;
import com.selrolia.bean.ServiceBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.List;

/**
 * 企业服务
 */

public class CompanyServiceActivity extends Activity {

	private ExpandableListView expandableListView_conpanyService;
	private MoreCompanyServiceAdapter adapter;
    private List<ServiceBean> listServiceBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_service);
		Util.initHeadViewWithBack(this, "企业服务");
		initWidget();
	}

	private void initWidget() {
		expandableListView_conpanyService = (ExpandableListView) findViewById(R.id.listView_conpanyService);
        listServiceBeans = BaseApplication.loginBean.getServiceArr();
        // When getServiceArr() returns null, no adapter is created and the adapter field, still
        // null, is what gets passed to setAdapter.
        if(null != listServiceBeans){
            adapter = new MoreCompanyServiceAdapter(this,listServiceBeans);
        }
		expandableListView_conpanyService.setAdapter(adapter);
	}
}
