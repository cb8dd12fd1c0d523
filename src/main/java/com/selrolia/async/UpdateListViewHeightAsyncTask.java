package com.selrolia.async;

import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selrolia.util.Util;

/**
 * 因为很多地方的listview都用滚动区域ScrollView,需要每个listview都知道自己内部的item的实际高度
 * listview一改变都要调用这个方法计算高度
 */
public class UpdateListViewHeightAsyncTask extends AsyncTask<Void, Void, Integer> {

	private ListView listView;

	public UpdateListViewHeightAsyncTask(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// The list's adapter and rows may only be read on the main thread, so the height is
		// measured in onPostExecute.
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Fixes the height to the total of all items, so inside a ScrollView the list shows
		// everything without scrolling itself.
		params.height = Util.getActuralHeightofListView(listView);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
}
