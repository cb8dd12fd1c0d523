/*
 * Shows one company's details in a list, built from a CompanyInfoBean passed in the starting
 * Intent under the "companyInfo" extra.
 */
package com.selrolia.more;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.selrolia.adapter.CompanyInfoAdapter;
import com.selrolia.bean.CompanyInfoBean;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

public class SubCompanyInfoActivity extends Activity {

	private ListView listView_companyInfo;
	private CompanyInfoAdapter companyInfoAdapter;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.more_subcompany_info);
			Util.initHeadViewWithBack(SubCompanyInfoActivity.this,"公司信息");
			initWidget();
		}
		
		private void initWidget() {
			listView_companyInfo = (ListView)findViewById(R.id.listView_companyInfo);
			// The extra is cast directly to CompanyInfoBean, so callers must put a serializable
			// bean of that type under "companyInfo".
			companyInfoAdapter = new CompanyInfoAdapter(SubCompanyInfoActivity.this,(CompanyInfoBean)getIntent().getSerializableExtra("companyInfo"));
			listView_companyInfo.setAdapter(companyInfoAdapter);
		}
}
