/*
 * Builds the "more" tab: the company name, the user name and the company logo, plus rows that open
 * the user info, company info, company services, about and settings screens. Which rows appear
 * depends on BaseApplication.userType. Company info is hidden for the two external user types, and
 * company services is shown only to ADMIN. A broadcast receiver for "com.selrolia.more.exit" is
 * registered in onCreate and unregistered in onDestroy; its onReceive has an empty body. The logo
 * is loaded with Universal Image Loader and fades in the first time a given URI is displayed.
 */
package com.selrolia.more;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MoreActivity extends Activity {

	/**
	 * Static, so it points at the logo view of the most recently created MoreActivity.
	 */
	public static ImageView imageView_logo;
	private TextView textView_companyName, textView_userName;
	private RelativeLayout relativeLayout_userInfo, relativeLayout_companyInfo,
			relativeLayout_aboutUs, relativeLayout_companyService,
			relativeLayout_set;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		Util.initHeadViewWithoutBack(this, "更多");
		initWidget();
		initData();
		// Paired with unregisterReceiver in onDestroy; a receiver still registered when the
		// activity is destroyed is reported by Android as leaked.
		IntentFilter filter = new IntentFilter("com.selrolia.more.exit");
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	private void initWidget() {
		relativeLayout_userInfo = (RelativeLayout) findViewById(R.id.relativeLayout_userInfo);
		relativeLayout_userInfo.setOnClickListener(onClickListener);
		imageView_logo = (ImageView) findViewById(R.id.imageView_logo);
		textView_companyName = (TextView) findViewById(R.id.textView_companyName);
		textView_userName = (TextView) findViewById(R.id.textView_userName);
		relativeLayout_companyInfo = (RelativeLayout) findViewById(R.id.relativeLayout_companyInfo);
		relativeLayout_companyInfo.setOnClickListener(onClickListener);
		// Hidden only for these two user types; ADMIN and every other type keep the row.
		if (BaseApplication.userType == BaseApplication.RECEIVE_ORDER_USER || BaseApplication.userType == BaseApplication.OUT_OUDER_USER) {
			// 当身份为客户或者外协公司时 隐藏企业信息按钮
			relativeLayout_companyInfo.setVisibility(View.GONE);
		}
		relativeLayout_companyService = (RelativeLayout) findViewById(R.id.relativeLayout_companyService);
		// Only ADMIN gets a click listener here; for any other type the row is set to GONE.
		if (BaseApplication.userType == BaseApplication.ADMIN) {
			// 当身份为集团公司时 显示企业服务
			relativeLayout_companyService.setOnClickListener(onClickListener);
		} else {
			relativeLayout_companyService.setVisibility(View.GONE);
		}
		relativeLayout_aboutUs = (RelativeLayout) findViewById(R.id.relativeLayout_aboutUs);
		relativeLayout_aboutUs.setOnClickListener(onClickListener);
		relativeLayout_set = (RelativeLayout) findViewById(R.id.relativeLayout_set);
		relativeLayout_set.setOnClickListener(onClickListener);
	}

	private void initData() {
		textView_companyName.setText(BaseApplication.loginBean.getCompanyInfo()
				.getCompanyName());
		textView_userName.setText("用户名：" + BaseApplication.userName);
		// Images are cached in memory and on disk, and EXIF orientation is applied when decoding.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		// The image loader singleton is given a configuration here, before the displayImage call
		// that needs one.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(MoreActivity.this));
		// The logo path from the login bean is appended to a fixed base address; a fresh
		// AnimateFirstDisplayListener is created for each call.
		ImageLoader.getInstance().displayImage(
				"http://www.images.example/"
						+ BaseApplication.loginBean
								.getCompanyInfo().getLogoPath(), imageView_logo,
				options, new AnimateFirstDisplayListener());
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relativeLayout_userInfo:
				startActivity(new Intent(MoreActivity.this,
						UserInfoActivity.class));
				break;
			case R.id.relativeLayout_companyInfo:
				startActivity(new Intent(MoreActivity.this,
						CompanyInfoActivity.class));
				break;
			case R.id.relativeLayout_companyService:
				startActivity(new Intent(MoreActivity.this,
						CompanyServiceActivity.class));
				break;
			case R.id.relativeLayout_aboutUs:
				startActivity(new Intent(MoreActivity.this,
						AboutZalletiaActivity.class));
				break;
			case R.id.relativeLayout_set:
				startActivity(new Intent(MoreActivity.this, SetActivity.class));
				break;
			default:
				break;
			}
		}
	};

	public class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Holds the URIs that have already faded in. Each listener instance keeps its own list, so
		 * a newly created activity fades the logo in again.
		 */
		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Ignores failed loads that return no bitmap; the target view is cast to ImageView, so
			// it must be one.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Plays a 500 ms fade only the first time this listener sees the URI; later
					// completions show the image without animation.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

}
