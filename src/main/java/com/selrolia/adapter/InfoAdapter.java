/*
 * Backs an Android list that shows messages in four sections: production, fabric and accessory,
 * interactive, and news. Each section starts with a header row. setData sorts NewsBean objects
 * into those sections by message type, puts a String header before each section, and adds a
 * placeholder bean where a section has none. getView then draws a String as a header and a
 * NewsBean as one of three row layouts. Header "more" buttons and non-news titles get numeric view
 * ids, which the shared click listener reads to decide what opens next. Non-news titles, times and
 * their grey "read" colour come from the "data" SharedPreferences, which the listener also writes.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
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
import com.selrolia.async.ProduceInfoOrderAsyncTask2;
import com.selrolia.bean.NewsBean;
import com.selrolia.flash.R;
import com.selrolia.info.NewsListActivity;
import com.selrolia.info.ProduceListActivity2;
import com.selrolia.more.MoreActivity;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class InfoAdapter extends BaseAdapter {

	private SharedPreferences pref;
	private Context context;
	/**
	 * Image options shared by every news picture: cached in memory and on disk, with EXIF
	 * orientation taken into account.
	 */
	DisplayImageOptions options;
    private MoreActivity.AnimateFirstDisplayListener animateFirstDisplayListener;

	/**
	 * Mixed list of String headers and NewsBean rows, in display order. Only setData fills it;
	 * getView tells the two kinds apart with instanceof.
	 */
	private List<Object> items = new ArrayList<Object>();
	/**
	 * View ids given to the titles of production, fabric and interactive rows. They are kept apart
	 * from the header ids 0 to 3 so that one click listener can tell a title tap from a "more"
	 * tap.
	 */
	private final int PRODUCE_ID2 = 20;
	private final int FABRIC_ID2 = 21;
	private final int INTERACT_ID2 = 22;

	/**
	 * Caches the child views of one inflated info_item so a recycled row skips findViewById. Each
	 * row holds a header block and three alternative bodies: text only, one photo, and three
	 * photos. getView shows one and hides the rest.
	 */
	public class ViewHolder {
		View view_divider;
		ImageView imageView_left;

		RelativeLayout relativeLayout_type;
		ImageView imageView_type;
		TextView textView_type;
		TextView button_more;

		RelativeLayout relativeLayout_info;
		public TextView textView_title, textView_author, textView_time;

		RelativeLayout relativeLayout_info_photo;
		public TextView textView_title_photo;
		TextView textView_author_photo, textView_time_photo;
		ImageView imageView_news;
		
		RelativeLayout relativeLayout_info_photos;
		TextView textView_title_photos, textView_author_photos, textView_time_photos;	
		ImageView imageView_news1, imageView_news2, imageView_news3;

	}

	/**
	 * View ids given to the header "more" buttons. onClickListener passes the first three straight
	 * to readMore as the message type (0, 1, 2); NEWS_ID opens the news list instead.
	 */
	private final int PRODUCE_ID = 0, FABRIC_ID = 1, INTERACT_ID = 2, NEWS_ID = 3;

	/**
	 * Builds the image options, initialises the global ImageLoader with its default configuration,
	 * and creates the first-display listener. That listener is an inner class, so it needs a
	 * MoreActivity instance to be created.
	 */
	public InfoAdapter(Context context) {
		this.context = context;
		
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		
		// 初始化imageLoader
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.context));
		animateFirstDisplayListener = new MoreActivity().new AnimateFirstDisplayListener();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every position reports id 0, so row ids cannot tell items apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Binds one row. A String item becomes a section header. A NewsBean becomes a body row whose
	 * layout and click behaviour depend on its message type.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Inflate and look up the views only when there is no recycled row. Otherwise the holder
		// stored in the tag is reused, so every branch below must set the visibility of the blocks
		// it relies on.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.info_item, null);
			viewHolder.view_divider = convertView.findViewById(R.id.view_divider);
			viewHolder.imageView_left = (ImageView) convertView.findViewById(R.id.imageView_left);
			viewHolder.relativeLayout_type = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_type);
			viewHolder.imageView_type = (ImageView) convertView.findViewById(R.id.imageView_type);
			viewHolder.textView_type = (TextView) convertView.findViewById(R.id.textView_type);
			viewHolder.button_more = (TextView) convertView.findViewById(R.id.button_more);
			viewHolder.relativeLayout_info = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_info);
			viewHolder.textView_title = (TextView) convertView.findViewById(R.id.textView_title);
			viewHolder.textView_author = (TextView) convertView.findViewById(R.id.textView_author);
			viewHolder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
			viewHolder.relativeLayout_info_photo = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_info_photo);
			viewHolder.textView_title_photo = (TextView) convertView.findViewById(R.id.textView_title_photo);
			viewHolder.textView_author_photo = (TextView) convertView.findViewById(R.id.textView_author_photo);
			viewHolder.textView_time_photo = (TextView) convertView.findViewById(R.id.textView_time_photo);
			viewHolder.imageView_news = (ImageView) convertView.findViewById(R.id.imageView_news);
			viewHolder.relativeLayout_info_photos = (RelativeLayout)convertView.findViewById(R.id.relativeLayout_info_photos);
			viewHolder.textView_title_photos = (TextView) convertView.findViewById(R.id.textView_title_photos);
            viewHolder.textView_author_photos = (TextView) convertView.findViewById(R.id.textView_author_photos);
            viewHolder.textView_time_photos = (TextView) convertView.findViewById(R.id.textView_time_photos);
            viewHolder.imageView_news1 = (ImageView) convertView.findViewById(R.id.imageView_news1);
            viewHolder.imageView_news2 = (ImageView) convertView.findViewById(R.id.imageView_news2);
            viewHolder.imageView_news3 = (ImageView) convertView.findViewById(R.id.imageView_news3);
		
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Header row: only the type block stays visible, and the shared listener is attached to
		// its "more" button.
		if (getItem(position) instanceof String) {
			viewHolder.relativeLayout_type.setVisibility(View.VISIBLE);
			viewHolder.relativeLayout_info.setVisibility(View.GONE);
			viewHolder.relativeLayout_info_photo.setVisibility(View.GONE);
			viewHolder.relativeLayout_info_photos.setVisibility(View.GONE);

			viewHolder.button_more.setOnClickListener(onClickListener);

			// Each header gets its own icon, colour and label. The id placed on the button decides
			// what onClickListener does when it is tapped.
			if ("Product".equals(getItem(position).toString())) {
				viewHolder.relativeLayout_type.setBackgroundColor(Color.TRANSPARENT);
				viewHolder.imageView_left.setBackgroundResource(R.drawable.info_produce_left);
				viewHolder.imageView_type.setImageResource(R.drawable.info_produce_logo);
				viewHolder.textView_type.setTextColor(context.getResources().getColor(R.color.info_produce_title));
				viewHolder.textView_type.setText("生产消息");
				viewHolder.button_more.setTextColor(context.getResources().getColor(R.color.info_produce_title));
				viewHolder.button_more.setId(PRODUCE_ID);

			}
			if ("FabricProblem".equals(getItem(position).toString())) {
				viewHolder.relativeLayout_type.setBackgroundColor(Color.TRANSPARENT);
				viewHolder.imageView_left.setBackgroundResource(R.drawable.info_fabric_left);
				viewHolder.imageView_type.setImageResource(R.drawable.info_fabric_logo);
				viewHolder.textView_type.setTextColor(context.getResources().getColor(R.color.info_fabric_title));
				viewHolder.textView_type.setText("面辅料消息");
				viewHolder.button_more.setTextColor(context.getResources().getColor(R.color.info_fabric_title));
				viewHolder.button_more.setId(FABRIC_ID);
			}
			if ("Interactive".equals(getItem(position).toString())) {
				viewHolder.relativeLayout_type.setBackgroundColor(Color.TRANSPARENT);
				viewHolder.imageView_left.setBackgroundResource(R.drawable.info_chat_left);
				viewHolder.imageView_type.setImageResource(R.drawable.info_chat_logo);
				viewHolder.textView_type.setTextColor(context.getResources().getColor(R.color.info_chat_title));
				viewHolder.textView_type.setText("交互消息");
				viewHolder.button_more.setTextColor(context.getResources().getColor(R.color.info_chat_title));
				viewHolder.button_more.setId(INTERACT_ID);
			}
			// The news header differs from the other three: no left image, a theme-coloured
			// background and white button text.
			if ("News".equals(getItem(position).toString())) {
				viewHolder.imageView_left.setVisibility(View.GONE);
				viewHolder.relativeLayout_type.setBackgroundResource(R.color.theme_color);
				viewHolder.button_more.setVisibility(View.VISIBLE);
				viewHolder.textView_type.setText("新闻消息");
				viewHolder.button_more.setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.button_more.setId(NEWS_ID);
			}

		} else {
			// Body row. The settings are read again on every bind, so a flag written by the click
			// listener shows up the next time the row is bound.
			viewHolder.view_divider.setVisibility(View.GONE);
			viewHolder.relativeLayout_type.setVisibility(View.GONE);
			NewsBean newsBean = (NewsBean) getItem(position);
			pref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
			String produceTitle = pref.getString("produceTitle", "");
			String produceTime = pref.getString("produceTime", "");
			String colorProduce = pref.getString("colorProduce", "");
			String fabricTitle = pref.getString("fabricTitle", "");
			String fabricTime = pref.getString("fabricTime", "");
			String colorFabric = pref.getString("colorFabric", "");
			String interactTitle = pref.getString("interactTitle", "");
			String interactTime = pref.getString("interactTime", "");
			String colorInteract = pref.getString("colorInteract", "");
			
			// The title carries the listener, except on News rows. Its id, set per type below, picks
			// the target screen.
			viewHolder.textView_title.setOnClickListener(onClickListener);

			// 已读的消息，单独设置标题颜色
			if (newsBean.getStatus() == 2) {
				// All three title views are coloured here because the body layout is picked only
				// later. Status 2 gives grey and anything else gives blue. For the three
				// settings-driven types, a stored flag of "1" can still turn the text grey below.
				viewHolder.textView_title.setTextColor(context.getResources().getColor(R.color.grey_mid_light_grey));
				viewHolder.textView_title_photo.setTextColor(context.getResources().getColor(R.color.grey_mid_light_grey));
				viewHolder.textView_title_photos.setTextColor(context.getResources().getColor(R.color.grey_mid_light_grey));
			} else {
				viewHolder.textView_title.setTextColor(context.getResources().getColor(R.color.blue_news_title));
				viewHolder.textView_title_photo.setTextColor(context.getResources().getColor(R.color.blue_news_title));
				viewHolder.textView_title_photos.setTextColor(context.getResources().getColor(R.color.blue_news_title));
			}
			// Production rows do not show the bean's own text. Title and time come from the stored
			// produceTitle and produceTime, so every row in this section, the placeholder
			// included, shows the same text.
			if ("Product".equals(newsBean.getMsgType())) {
				viewHolder.imageView_left.setVisibility(View.VISIBLE);
				viewHolder.imageView_left.setBackgroundResource(R.drawable.info_produce_left);
				viewHolder.relativeLayout_info.setVisibility(View.VISIBLE);
				viewHolder.relativeLayout_info_photo.setVisibility(View.GONE);
				viewHolder.relativeLayout_info_photos.setVisibility(View.GONE);
				
				viewHolder.textView_title.setText(produceTitle);
				Log.e("colorProduce颜色为", "response--->" + colorProduce);
				// "1" is written by onClickListener after this category is opened. Any other
				// value, including a missing key (empty string), keeps the colour chosen above.
				if (colorProduce.equals("1")) {
					viewHolder.textView_title.setTextColor(context.getResources().getColor(R.color.grey_mid_light_grey));
					
				}

				// Changing the title's id to 20 sends its tap to the PRODUCE_ID2 case. This works
				// because the holder has already looked up its views by their layout ids.
				viewHolder.textView_title.setId(PRODUCE_ID2);
				viewHolder.textView_author.setVisibility(View.GONE);
				viewHolder.textView_time.setText(produceTime);
			}
			else
			if ("FabricProblem".equals(newsBean.getMsgType()) || "fabricIn".equals(newsBean.getMsgType())
					|| "fabricOut".equals(newsBean.getMsgType()) || "accessoryIn".equals(newsBean.getMsgType())
					|| "accessoryOut".equals(newsBean.getMsgType())) {
				// The five fabric and accessory types share one row style and the stored fabric
				// title and time, the same grouping setData uses.
				viewHolder.imageView_left.setVisibility(View.VISIBLE);
				viewHolder.imageView_left.setBackgroundResource(R.drawable.info_fabric_left);
				viewHolder.relativeLayout_info.setVisibility(View.VISIBLE);
				viewHolder.relativeLayout_info_photo.setVisibility(View.GONE);
				viewHolder.relativeLayout_info_photos.setVisibility(View.GONE);
				
				viewHolder.textView_title.setText(fabricTitle);
				if(colorFabric.equals("1"))
					viewHolder.textView_title.setTextColor(context.getResources().getColor(R.color.grey_mid_light_grey));
				viewHolder.textView_title.setId(FABRIC_ID2);
				viewHolder.textView_author.setVisibility(View.GONE);
				viewHolder.textView_time.setText(fabricTime);
			}
			else
			if ("Interactive".equals(newsBean.getMsgType())) {
				// Interactive rows follow the production pattern, using the interact keys and id
				// 22.
				viewHolder.imageView_left.setVisibility(View.VISIBLE);
				viewHolder.imageView_left.setBackgroundResource(R.drawable.info_chat_left);
				viewHolder.relativeLayout_info.setVisibility(View.VISIBLE);
				viewHolder.relativeLayout_info_photo.setVisibility(View.GONE);
				viewHolder.relativeLayout_info_photos.setVisibility(View.GONE);

				viewHolder.textView_title.setText(interactTitle);
				if(colorInteract.equals("1"))
					viewHolder.textView_title.setTextColor(context.getResources().getColor(R.color.grey_mid_light_grey));
				viewHolder.textView_title.setId(INTERACT_ID2);
				viewHolder.textView_author.setVisibility(View.GONE);
				viewHolder.textView_time.setText(interactTime);
			}
			else			
			if ("News".equals(newsBean.getMsgType())) {
				viewHolder.imageView_left.setVisibility(View.GONE);
				// A tap on the title goes to the row, which opens the news.
				viewHolder.textView_title.setOnClickListener(null);
				viewHolder.textView_title.setClickable(false);
				
				// The icon field is parsed as a JSON array of strings, and its size picks the
				// layout. A null or empty result gives the text-only block; one entry gives the
				// single-photo block; two or more give the three-photo block. For example,
				// ["a.jpg","b.jpg"] shows two pictures, and the third slot is cleared.
				List<String> content = JSON.parseArray(newsBean.getNaviIconUrlArr(), String.class);
				if(content == null || content.size() == 0) {
					
					viewHolder.relativeLayout_info.setVisibility(View.VISIBLE);
					viewHolder.relativeLayout_info_photo.setVisibility(View.GONE);
					viewHolder.relativeLayout_info_photos.setVisibility(View.GONE);
					
					// News rows use the bean's own title, author and creation time, unlike the
					// other three types.
					viewHolder.textView_title.setText(((NewsBean) getItem(position)).getTitle());
					
					if(newsBean.getAuthor() == null || "".equals(newsBean.getAuthor()))
						viewHolder.textView_author.setVisibility(View.GONE);
					else {
						viewHolder.textView_author.setVisibility(View.VISIBLE);
						viewHolder.textView_author.setText(newsBean.getAuthor());
					}
					
					// The time shown is whatever Util.calcTimeRange returns for the bean's
					// creation time.
					viewHolder.textView_time.setText(Util.calcTimeRange(newsBean.getCreateTime()));
					
				} else if(content.size() == 1){
					// Single-photo layout: the same fields as the text row, plus one picture built
					// from the fixed image base and the first array entry.
					viewHolder.relativeLayout_info.setVisibility(View.GONE);
					viewHolder.relativeLayout_info_photo.setVisibility(View.VISIBLE);
					viewHolder.relativeLayout_info_photos.setVisibility(View.GONE);
					
					viewHolder.textView_title_photo.setText(((NewsBean) getItem(position)).getTitle());
					if(newsBean.getAuthor() == null || "".equals(newsBean.getAuthor()))
						viewHolder.textView_author_photo.setVisibility(View.GONE);
					else {
						viewHolder.textView_author_photo.setVisibility(View.VISIBLE);
						viewHolder.textView_author_photo.setText(newsBean.getAuthor());
					}
					viewHolder.textView_time_photo.setText(Util.calcTimeRange(newsBean.getCreateTime()));
					// The image loads through the shared options and the first-display listener,
					// so it is cached and animated the first time it appears.
					ImageLoader.getInstance().displayImage("http://www.newsimages.example/" + content.get(0), viewHolder.imageView_news, options, animateFirstDisplayListener);
				} else {
					// Two or more images. The first three load; with only two, imageView_news3 is
					// cleared (a null uri), so a recycled row shows no earlier picture there.
					viewHolder.relativeLayout_info.setVisibility(View.GONE);
					viewHolder.relativeLayout_info_photo.setVisibility(View.GONE);
					viewHolder.relativeLayout_info_photos.setVisibility(View.VISIBLE);
					
					viewHolder.textView_title_photos.setText(((NewsBean) getItem(position)).getTitle());
					if(newsBean.getAuthor() == null || "".equals(newsBean.getAuthor()))
						viewHolder.textView_author_photos.setVisibility(View.GONE);
					else {
						viewHolder.textView_author_photos.setVisibility(View.VISIBLE);
						viewHolder.textView_author_photos.setText(newsBean.getAuthor());
					}
					viewHolder.textView_time_photos.setText(Util.calcTimeRange(newsBean.getCreateTime()));
					ImageLoader.getInstance().displayImage("http://www.newsimages.example/" + content.get(0), viewHolder.imageView_news1, options, animateFirstDisplayListener);
					ImageLoader.getInstance().displayImage("http://www.newsimages.example/" + content.get(1), viewHolder.imageView_news2, options, animateFirstDisplayListener);
					ImageLoader.getInstance().displayImage(content.size() > 2 ? "http://www.newsimages.example/" + content.get(2) : null, viewHolder.imageView_news3, options, animateFirstDisplayListener);
				}
				
			}
		}

		return convertView;
	}

	/**
	 * One listener serves every header button and non-news title, and picks its action only from
	 * the id given to the view in getView. An id matching no case (for example, a news title) does
	 * nothing.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
            switch (v.getId()) {
            case PRODUCE_ID:
            	readMore(PRODUCE_ID);
            	break;
            case FABRIC_ID:
            	readMore(FABRIC_ID);
            	break;
            case INTERACT_ID:
            	readMore(INTERACT_ID);
            	break;
            case NEWS_ID:
				// The news header opens the full news list. Nothing is written to the settings
				// here.
				context.startActivity(new Intent(context, NewsListActivity.class));            	
            	break;
			// A title tap opens ProduceListActivity2 with the category string as the
			// "ProduceListActivity_type" extra. It then stores a "1" colour flag, so the next bind
			// draws that title in grey.
			case PRODUCE_ID2:
				Intent intent = new Intent(context, ProduceListActivity2.class);
				intent.putExtra("ProduceListActivity_type", 
						"Product");
				context.startActivity(intent);
				
				// commit writes the flag synchronously, so it is already saved when the next
				// getView reads it.
				SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
				editor.putString("colorProduce", "1");
				editor.commit();
				break;
				
			case FABRIC_ID2:
				intent = new Intent(context, ProduceListActivity2.class);
				intent.putExtra("ProduceListActivity_type", "FabricProblem");
				context.startActivity(intent);
				
				editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
				editor.putString("colorFabric", "1");
				editor.commit();
				break;
				
			case INTERACT_ID2:
				intent = new Intent(context, ProduceListActivity2.class);
				intent.putExtra("ProduceListActivity_type", "Interactive");
				context.startActivity(intent);
				
				editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
				editor.putString("colorInteract", "1");
				editor.commit();
				
				break;
			default:
				break;
			}
		}
	};

	//给ListView更新数据的方法	
	public void setData(List<NewsBean> infoBean) {
		// The list is cleared first. For null or empty input the adapter therefore shows nothing
		// at all, not even headers.
		items.clear();
		if(infoBean == null || infoBean.size() == 0)
			return;
		
		// 增加消息的类型逻辑：产品、面料、交互
		List<Object> produce = new ArrayList<Object>();
		List<Object> fabric = new ArrayList<Object>();
		List<Object> interact = new ArrayList<Object>();
		List<Object> news = new ArrayList<Object>();
		// Beans keep their input order within each section. A bean whose type matches none of the
		// five groups is dropped.
		for (int i = 0; i < infoBean.size(); i++) {
			NewsBean temp = infoBean.get(i);

			if ("Product".equals(temp.getMsgType())) {
				produce.add(temp);
			}else
			if ("FabricProblem".equals(temp.getMsgType()) || "fabricIn".equals(temp.getMsgType())
					|| "fabricOut".equals(temp.getMsgType()) || "accessoryIn".equals(temp.getMsgType())
					|| "accessoryOut".equals(temp.getMsgType())) {
				fabric.add(temp);
			}else
			if ("Interactive".equals(temp.getMsgType())) {
				interact.add(temp);
			}
			else
			if ("News".equals(temp.getMsgType())) {
				news.add(temp);
			}
		}
		
		// Sections are always added in the order production, fabric, interactive, news, whatever
		// order the input has. For example, input [Product A, fabricIn B, Other C] gives
		// "Product", A, "FabricProblem", B, "Interactive", placeholder, "News", placeholder: eight
		// items, with C left out.
		items.add("Product");
		// 处理为空的情况
		if(produce.size() != 0)
			items.addAll(produce);
		else
		{
			// The placeholder bean has only its message type set. getView therefore still draws a
			// production row, which shows the stored title and time.
			NewsBean temp = new NewsBean();
			temp.setMsgType("Product");
			items.add(temp);
		}
		
		items.add("FabricProblem");
		if(fabric.size() != 0)
			items.addAll(fabric);
		else
		{
			NewsBean temp = new NewsBean();
			temp.setMsgType("FabricProblem");
			items.add(temp);
		}
		
		items.add("Interactive");
		if(interact.size() != 0)
			items.addAll(interact);
		else
		{
			NewsBean temp = new NewsBean();
			temp.setMsgType("Interactive");
			items.add(temp);
		}
		
		// With no news beans, the placeholder goes through the News branch of getView like any
		// other news bean.
		items.add("News");

		if (news.size() != 0)
			items.addAll(news);
		else
		{
			NewsBean temp = new NewsBean();
			temp.setMsgType("News");
			items.add(temp);
		}
	}

	/**
	 * Starts the async load for one header category. The type arrives as 0 to 2, and the task
	 * receives both that value and the value plus one. For example, fabric (1) passes 1 and 2.
	 */
	private void readMore(int messageType) {
		messageType += 1;
		pref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		String receiveName = pref.getString("user", "");
		// The stored company id is turned into an int with Integer.valueOf. An empty or
		// non-numeric value throws NumberFormatException before the task starts.
		String companyId = pref.getString("userCompanyId", "");
		Log.e("responseData数据为", "response--->" + "第一步");
		Log.e("responseData数据为",
				"response--->" + "传递的messageType:" + messageType + ",receiveName:" + receiveName);
		// 异步任务处理方式
		new ProduceInfoOrderAsyncTask2(context, messageType - 1, messageType, receiveName, Integer.valueOf(companyId))
				.execute();
	}
}
