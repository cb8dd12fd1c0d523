/*
 * Shows one stored news item passed in as the serializable "News" extra, with its title bar, its
 * author, a relative time and its HTML body, and lets the user delete it. initWidget fills the
 * views only when the extra is present; otherwise they stay as laid out, and the delete button
 * does nothing. Deleting asks for confirmation and removes the row by uuid through DBHelper. On
 * success it sets result code 1, broadcasts a delete action and closes; on failure it shows a
 * toast and stays open.
 */
package com.selrolia.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.selrolia.bean.NewsBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

/**
 * 新闻详情界面
 */
public class NewsDetailsWebActivity extends Activity {	
	private TextView textView_author,textView_time;
	private Button button_delete;
	private WebView webView_detail;
	private NewsBean newsBean;
		
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_details_web);
		initWidget();		
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	private void initWidget() {
		textView_author = (TextView)findViewById(R.id.textView_author);
		textView_time = (TextView)findViewById(R.id.textView_time);

		button_delete = (Button)findViewById(R.id.button_delete);
		button_delete.setOnClickListener(onClickListener);
		
		webView_detail = (WebView)findViewById(R.id.webView_detail);	
		WebSettings setting_webView_detail = webView_detail.getSettings();
		// SINGLE_COLUMN lays the HTML out in one column as wide as the view.
		setting_webView_detail.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);		
		
		Intent intent_news = getIntent();
		newsBean = (NewsBean) intent_news.getSerializableExtra("News");
		
		if(newsBean != null) {			
			Util.initHeadViewWithBack(NewsDetailsWebActivity.this, newsBean.getTitle());
			
			
			// A null or empty author hides the author view instead of leaving a blank line.
			if(newsBean.getAuthor() == null || "".equals(newsBean.getAuthor())) {
				textView_author.setVisibility(View.GONE);							
			}else {
				textView_author.setText(newsBean.getAuthor());				
			}		
			
			textView_time.setText(Util.calcTimeRange(newsBean.getCreateTime()));
			
			// With a null base URL the stored string is rendered as UTF-8 HTML with no origin to
			// resolve relative links against.
			webView_detail.loadDataWithBaseURL(null, newsBean.getContent(), "text/html", "utf-8", null);
			
			WebSettings webSettings = webView_detail.getSettings();
			// Scripts in the stored HTML are not run.
			webSettings.setJavaScriptEnabled(false);
			webView_detail.setWebChromeClient(new WebChromeClient());
		}
		 
	}
		
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {			
			// With no item loaded there is nothing to delete, so the tap does nothing.
			if(newsBean != null) {
				showToastDialog();
			}
		}
	};		
	
	/*
	 * 弹出提示对话框
	 */
	private void showToastDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(NewsDetailsWebActivity.this);
		dialog.setTitle("是否删除该新闻");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				DBHelper db = new DBHelper(NewsDetailsWebActivity.this);
				if(db.deleteInfo(newsBean.getUuid())) {
					Util.showToast(NewsDetailsWebActivity.this, "删除成功");
					
					// Result code 1 tells a caller that used startActivityForResult that the item
					// was removed.
					setResult(1,new Intent());
					// Any receiver registered for exactly this action string is notified;
					// ProduceListActivity sends the same string, so senders and receivers must
					// keep it identical.
					sendBroadcast(new Intent(" com.selrolia.info.InfoActivity." +
							"delete_news"));
					finish();
				}else {
					Util.showToast(NewsDetailsWebActivity.this, "删除失败");					
				}
			}
		});
		// Cancel only closes the dialog.
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
			
			}
		});

		dialog.show();
	}

}
