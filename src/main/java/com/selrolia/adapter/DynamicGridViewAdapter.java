/*
 * Shows a grid of photos from a list of image URIs, loaded through Universal Image Loader. When
 * the adapter is editable, each cell also shows a delete icon. Tapping that icon removes the entry
 * from the shared list and refreshes the grid, so the caller's list shrinks too. The constructor
 * initializes the global ImageLoader singleton and builds the cached display options used for
 * every cell.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selrolia.flash.R;
import com.selrolia.more.MoreActivity;

import java.util.List;

public class DynamicGridViewAdapter extends BaseAdapter {

	private Context context;

	/**
	 * 要显示的图片地址
	 */
	private List<String> list = null;
	/**
	 * The same options apply to every cell: images are cached in memory and on disk, and EXIF
	 * orientation is respected.
	 */
	DisplayImageOptions options;
	private MoreActivity.AnimateFirstDisplayListener animateFirstDisplayListener;

	/**
	 * Fixed at construction; decides whether the delete icons are shown.
	 */
	private boolean editable;

		public DynamicGridViewAdapter(Context context, List<String> list,
			boolean editable) {
		super();
		this.context = context;
		this.list = list;
		this.editable = editable;

		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		// Create global configuration and initialize ImageLoader with this
		// configuration
		ImageLoaderConfiguration imCon = ImageLoaderConfiguration.createDefault(this.context);
		// Initializes the process-wide ImageLoader singleton with default settings before any
		// getView call uses it.
		ImageLoader.getInstance().init(imCon);
		// AnimateFirstDisplayListener is an inner class of MoreActivity, so an outer instance is
		// created here just to construct it.
		animateFirstDisplayListener = new MoreActivity().new AnimateFirstDisplayListener();
	}

	@Override
	public int getCount() {
		return (this.list.size());
	}

	@Override
	public Object getItem(int position) {
		return (null);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.deletable_photo_item, null);
			viewHolder.imageView_photo = (ImageView) convertView
					.findViewById(R.id.imageView_photo);
			viewHolder.imageView_delete = (ImageView) convertView
					.findViewById(R.id.imageView_delete);
			// Visibility is set only when a view is first inflated; since editable never changes
			// afterwards, recycled views already have the right state.
			if(editable){
				viewHolder.imageView_delete.setVisibility(View.VISIBLE);
			}else{
				viewHolder.imageView_delete.setVisibility(View.GONE);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The listener is rebound on every call, so a recycled icon deletes the position the cell
		// now shows rather than the one it was created for.
		setDeleteListener(position, viewHolder.imageView_delete);

		// Any exception from displayImage is printed and swallowed, so a bad entry leaves the cell
		// without an image instead of ending the call.
		try {
			ImageLoader.getInstance().displayImage(list.get(position),
					viewHolder.imageView_photo, options, animateFirstDisplayListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (convertView);
	}

	public void setDeleteListener(final int position,
			ImageView imageView_delete) {

		imageView_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removal is by index. Example: deleting position 1 of [a, b, c] leaves [a, c];
				// the refresh then rebinds c's icon to position 1.
				list.remove(position);
				DynamicGridViewAdapter.this.notifyDataSetChanged();
			}
		});
	}

	class ViewHolder {
		ImageView imageView_photo;
		ImageView imageView_delete;
	}
}
