/*
 * Shows recorded clips as list rows, each with a play button and, in editable mode, a delete icon.
 * Each row view is built once and cached by position instead of being recycled through
 * convertView. When a row is built, an AudioAsyncTask gets the position, the button and both
 * lists. Deleting removes the entry, drops every cached row and refreshes, so getView rebuilds all
 * rows with their new positions.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.selrolia.async.AudioAsyncTask;
import com.selrolia.flash.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音适配器
 */
public class RecordAdapter extends BaseAdapter {
	private Context context;
	private List<String> list = null;
	private boolean editable;//在录音列表是否可以编辑
	/**
	 * Cached row views indexed by position; getView returns these instead of convertView.
	 */
	private List<View> list_rows;
	/**
	 * Filled by each built row and its AudioAsyncTask, and removed from at the deleted index.
	 */
	private List<String> list_audioLength = new ArrayList<String>();
	
	public RecordAdapter(Context context,List<String> list,boolean editable){
		this.context = context;
		this.list = list;
		this.editable = editable;

		list_rows = new ArrayList<View>();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View linearLayout_record = null;
		
		System.out.println("position-->" +position);
		System.out.println("list长度-->"+list.size());
		System.out.println("listButton长度-->"+list_rows.size());
		// A row is built when the cache is shorter than position + 1 or holds null there. The new
		// view is appended, and an empty duration placeholder is added alongside it.
		if(list_rows.size()<position+1 || list_rows.get(position) == null){
			linearLayout_record = LayoutInflater.from(context).inflate(R.layout.record_item, null);
			list_rows.add(linearLayout_record);
			list_audioLength.add("");
			
			Button button_record = (Button) linearLayout_record.findViewById(R.id.button_record);
			ImageView imageView_delete = (ImageView) linearLayout_record.findViewById(R.id.imageView_delete);
			
			// Editable mode shows the delete icon and the editable background; otherwise the icon
			// is gone and the background is transparent.
			if(editable){
				imageView_delete.setVisibility(View.VISIBLE);
				linearLayout_record.setBackgroundResource(R.color.editable_bg);
			}else{
				imageView_delete.setVisibility(View.GONE);
				linearLayout_record.setBackgroundColor(Color.TRANSPARENT);
			}
			
			// The task gets the row position, the button and both lists, so it can fill in the
			// duration string for this row.
			new AudioAsyncTask(context, position, button_record, list, list_audioLength).execute();
			setDeleteListener(position,imageView_delete);
		}
		
		return list_rows.get(position);
	}
	
	/**
	 * 设置删除按钮的监听
	 * @param position 按钮位置
	 * @param imageView_delete 删除的按钮
	 */
	public void setDeleteListener(final int position,ImageView imageView_delete){
		// position is fixed when the row is built, so after a delete every cached row is dropped
		// and rebuilt with its new position (its delete and play listeners included).
		imageView_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//删除点击删除按钮处的语音
				list.remove(position);
				list_rows.clear();
				// Removing at the same index as the recording keeps durations lined up with the
				// remaining recordings.
				list_audioLength.remove(position);
				notifyDataSetChanged();
			}
		});
	}
	
	class ViewHolder{
		Button button_record;
		ImageView imageView_delete;
	}
}
