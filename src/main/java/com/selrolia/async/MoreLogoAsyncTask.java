/*
 * Downloads an image by appending path to a fixed host address and decodes it into a Bitmap off
 * the UI thread. On success it puts the image in the given ImageView and makes the view visible.
 */
package com.selrolia.async;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 获取logo
 * 
 */
public class MoreLogoAsyncTask extends AsyncTask<Void, Void, Bitmap> {
	private ImageView imageView;
	private String path;

	public MoreLogoAsyncTask(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap response = null;
		try {
			URL url = new URL("http://www.imagehost.example/" + path);
			// 使用URL获取流
			InputStream is = url.openStream();
			// 使用流解析Bitmap
			response = BitmapFactory.decodeStream(is);
			Log.e("logo返回", "response--->" + response);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A null bitmap, from a failed request or from data BitmapFactory cannot decode, leaves
		// the view's image and visibility unchanged.
		if (null != result) {
			try {
				imageView.setImageBitmap(result);
				imageView.setVisibility(ImageView.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
