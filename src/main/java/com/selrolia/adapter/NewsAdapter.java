/*
 * Shows news items in one of three row layouts, chosen by how many image names an item's JSON
 * array holds. No names gives a text-only row, one name a row with one picture, and two or more a
 * row with three picture slots. All three layouts sit in the same inflated row and only the chosen
 * one is made visible, so a recycled row can switch layout freely. Pictures load through the
 * Universal Image Loader singleton with shared options and the AnimateFirstDisplayListener built
 * in the constructor. Titles of items with status 2 are grey; all others are blue.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selrolia.bean.NewsBean;
import com.selrolia.flash.R;
import com.selrolia.more.MoreActivity;
import com.selrolia.util.Util;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

	private Context context;
	private List<NewsBean> list_newsBeans;
	private MoreActivity.AnimateFirstDisplayListener animateFirstDisplayListener;
	/**
	 * Shared display options: cache in memory and on disk, and honour EXIF orientation data.
	 */
	DisplayImageOptions options;

	public NewsAdapter(Context context, List<NewsBean> list_newsBeans) {
		super();
		this.context = context;
		this.list_newsBeans = list_newsBeans;

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.build();

		// Sets up the global ImageLoader with a default configuration from this context before any
		// row asks it for a picture.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(context));

		// The listener is an inner class of MoreActivity, so a new MoreActivity object is created
		// here only to enclose it.
		animateFirstDisplayListener = (new MoreActivity()).new AnimateFirstDisplayListener();
	}

	@Override
	public int getCount() {
		return list_newsBeans != null ? list_newsBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the NewsBean at the position; getView casts it back to read its fields.
		return list_newsBeans.get(position);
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
					R.layout.news_item, null);
			viewHolder.relativeLayout_info = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_info);
			viewHolder.textView_title = (TextView) convertView
					.findViewById(R.id.textView_title);
			viewHolder.textView_author = (TextView) convertView
					.findViewById(R.id.textView_author);
			viewHolder.textView_time = (TextView) convertView
					.findViewById(R.id.textView_time);

			viewHolder.relativeLayout_info_photo = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_info_photo);
			viewHolder.textView_title_photo = (TextView) convertView
					.findViewById(R.id.textView_title_photo);
			viewHolder.textView_author_photo = (TextView) convertView
					.findViewById(R.id.textView_author_photo);
			viewHolder.textView_time_photo = (TextView) convertView
					.findViewById(R.id.textView_time_photo);
			viewHolder.imageView_news = (ImageView) convertView
					.findViewById(R.id.imageView_news);

			viewHolder.relativeLayout_info_photos = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_info_photos);
			viewHolder.textView_title_photos = (TextView) convertView
					.findViewById(R.id.textView_title_photos);
			viewHolder.textView_author_photos = (TextView) convertView
					.findViewById(R.id.textView_author_photos);
			viewHolder.textView_time_photos = (TextView) convertView
					.findViewById(R.id.textView_time_photos);
			viewHolder.imageView_news1 = (ImageView) convertView
					.findViewById(R.id.imageView_news1);
			viewHolder.imageView_news2 = (ImageView) convertView
					.findViewById(R.id.imageView_news2);
			viewHolder.imageView_news3 = (ImageView) convertView
					.findViewById(R.id.imageView_news3);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		// Status decides the color of all three title views, not just the visible one, so a
		// recycled row carries the right color into whichever layout shows next.
		NewsBean newsBean = (NewsBean) getItem(position);
		// 设置TextView的color
		if (newsBean.getStatus() == 2) {
			viewHolder.textView_title.setTextColor(context.getResources()
					.getColor(R.color.grey_mid_light_grey));
			viewHolder.textView_title_photo.setTextColor(context.getResources()
					.getColor(R.color.grey_mid_light_grey));
			viewHolder.textView_title_photos.setTextColor(context.getResources()
					.getColor(R.color.grey_mid_light_grey));
		} else {
			viewHolder.textView_title.setTextColor(context.getResources()
					.getColor(R.color.blue_news_title));
			viewHolder.textView_title_photo.setTextColor(context.getResources()
					.getColor(R.color.blue_news_title));
			viewHolder.textView_title_photos.setTextColor(context.getResources()
					.getColor(R.color.blue_news_title));
		}

		// 解析图片地址的json数组
		List<String> img_urls = JSON.parseArray(newsBean.getNaviIconUrlArr(),
				String.class);

		// A null parse result and an empty array both pick the text-only layout; for example "[]"
		// gives size 0.
		if (img_urls == null || img_urls.size() == 0) {
			// 标题下方没有图片
			viewHolder.relativeLayout_info.setVisibility(RelativeLayout.VISIBLE);
			viewHolder.relativeLayout_info_photo
					.setVisibility(RelativeLayout.GONE);
			viewHolder.relativeLayout_info_photos
					.setVisibility(RelativeLayout.GONE);

			viewHolder.textView_title.setText(((NewsBean) getItem(position))
					.getTitle());
			// A null or empty author hides the author view; any other author is shown.
			if (newsBean.getAuthor() != null && !"".equals(newsBean.getAuthor())) {
				viewHolder.textView_author.setVisibility(View.VISIBLE);
				viewHolder.textView_author.setText(newsBean.getAuthor());
			} else {
				viewHolder.textView_author.setVisibility(View.GONE);
			}
			// The time text is derived from the item's create time by Util.calcTimeRange.
			viewHolder.textView_time.setText(Util
					.calcTimeRange(((NewsBean) getItem(position))
							.getCreateTime()));
		} else {
			// For example, ["a.jpg"] picks the single-picture layout and loads a.jpg into
			// imageView_news.
			if (img_urls.size() == 1) {
				// 标题下显示一张图片
				viewHolder.relativeLayout_info
						.setVisibility(RelativeLayout.GONE);
				viewHolder.relativeLayout_info_photo
						.setVisibility(RelativeLayout.VISIBLE);
				viewHolder.relativeLayout_info_photos
						.setVisibility(RelativeLayout.GONE);

				viewHolder.textView_title_photo
						.setText(((NewsBean) getItem(position)).getTitle());
				if (newsBean.getAuthor() != null && !"".equals(newsBean.getAuthor())) {
					viewHolder.textView_author_photo.setVisibility(View.VISIBLE);
					viewHolder.textView_author_photo.setText(newsBean.getAuthor());
				} else {
					viewHolder.textView_author_photo.setVisibility(View.GONE);
				}
				viewHolder.textView_time_photo
						.setText(Util
								.calcTimeRange(((NewsBean) getItem(position))
										.getCreateTime()));

				// 显示图片
				ImageLoader.getInstance().displayImage(
						"http://www.news-images.example/" + img_urls.get(0),
						viewHolder.imageView_news, options,
						animateFirstDisplayListener);
			} else {
				// 标题下显示2或3张图片
				viewHolder.relativeLayout_info
						.setVisibility(RelativeLayout.GONE);
				// For example, ["a.jpg","b.jpg"] picks the multi-picture layout, loads a.jpg and
				// b.jpg into the first two slots and clears the third.
				viewHolder.relativeLayout_info_photo
						.setVisibility(RelativeLayout.GONE);
				viewHolder.relativeLayout_info_photos
						.setVisibility(RelativeLayout.VISIBLE);

				viewHolder.textView_title_photos
						.setText(((NewsBean) getItem(position)).getTitle());
				if (newsBean.getAuthor() != null && !"".equals(newsBean.getAuthor())) {
					viewHolder.textView_author_photos.setVisibility(View.VISIBLE);
					viewHolder.textView_author_photos.setText(newsBean.getAuthor());
				} else {
					viewHolder.textView_author_photos.setVisibility(View.GONE);
				}
				viewHolder.textView_time_photos
						.setText(Util
								.calcTimeRange(((NewsBean) getItem(position))
										.getCreateTime()));

				// 显示图片
				ImageLoader.getInstance().displayImage(
						"http://www.news-images.example/" + img_urls.get(0),
						viewHolder.imageView_news1, options,
						animateFirstDisplayListener);
				// Entries after the third are never shown, so a four-name array loads only its
				// first three.
				ImageLoader.getInstance().displayImage(
						"http://www.news-images.example/" + img_urls.get(1),
						viewHolder.imageView_news2, options,
						animateFirstDisplayListener);
				// The third image loads when there are three or more entries; with two, a null
				// uri clears imageView_news3, so a recycled row shows no earlier picture there.
				ImageLoader.getInstance().displayImage(
						img_urls.size() > 2 ? "http://www.news-images.example/" + img_urls.get(2) : null,
						viewHolder.imageView_news3, options,
						animateFirstDisplayListener);
			}
		}
		return convertView;
	}

	/**
	 * Groups the views of the text-only, single-picture and multi-picture layouts, in that order.
	 */
	public class ViewHolder {
		RelativeLayout relativeLayout_info;
		public TextView textView_title;
		public TextView textView_author;
		TextView textView_time;

		RelativeLayout relativeLayout_info_photo;
		TextView textView_title_photo;
		TextView textView_author_photo;
		TextView textView_time_photo;
		ImageView imageView_news;

		RelativeLayout relativeLayout_info_photos;
		TextView textView_title_photos;
		TextView textView_author_photos;
		TextView textView_time_photos;
		ImageView imageView_news1;
		ImageView imageView_news2;
		ImageView imageView_news3;
	}
}
