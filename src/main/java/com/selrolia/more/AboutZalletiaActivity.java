/*
 * Shows the about screen: a titled page with a back button, whose only content is a list view
 * backed by ZalletiaAdapter.
 */
package com.selrolia.more;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.selrolia.adapter.ZalletiaAdapter;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

/**
 * 关于我们Activity
 */

public class AboutZalletiaActivity extends Activity {

	private ListView listView_aboutZalletia;
	private ZalletiaAdapter zalletiaAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initWidget runs, because findViewById searches the current
		// content view.
		setContentView(R.layout.about_zalletia);
		Util.initHeadViewWithBack(this, "关于我们");
		initWidget();
	}
	private void initWidget() {
		// The rows come from ZalletiaAdapter alone; this screen passes it no data.
		listView_aboutZalletia = (ListView) findViewById(R.id.listView_aboutZalletia);
		zalletiaAdapter = new ZalletiaAdapter(this);
		listView_aboutZalletia.setAdapter(zalletiaAdapter);
	}
}
