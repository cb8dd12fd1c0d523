/*
 * Downloads an image off the main thread by appending the given path to a fixed base URL, then
 * shows it as the background of the supplied ImageView and makes the view visible. Any failure
 * leaves the bitmap null, and then the view is left unchanged, including its visibility.
 */
package com.selrolia.async;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.net.URL;

/**
 *
 * 获取消息中的图片
 *
 */
public class InfoImgAsyncTask extends AsyncTask<Void, Void, Bitmap> {

    private String path;

    private ImageView imageView;

    /**
     * 图片的路径
     *
     * @param path
     */
    public InfoImgAsyncTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap response = null;
        try {
            URL url = new URL("http://www.images.example/" + path);
            // decodeStream returns null rather than throwing when the bytes cannot be decoded as
            // an image, which also leaves the view untouched.
            response = BitmapFactory.decodeStream(url.openStream());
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
        if (result != null) {
            try {
                imageView.setBackgroundDrawable(new BitmapDrawable(result));
                imageView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
