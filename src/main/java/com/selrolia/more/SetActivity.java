/*
 * Runs the settings screen for four notification categories plus a version check with in-app
 * update. initWidget reads the login's message config: a value of 1 forces a toggle on and locks
 * it, 0 shows the user's current choice, and -1 hides the row. Toggle changes update
 * InfoService.showNotifications and per-user SharedPreferences. Tapping the version row can
 * enqueue an APK download through DownloadManager and store its id in id. The receiver registered
 * in onCreate and removed in onDestroy matches completion broadcasts against that id, checks the
 * file's package name and signatures, then opens the installer.
 */
package com.selrolia.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.selrolia.bean.ReceiveMsgSetBean;
import com.selrolia.bean.VersionBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.service.InfoService;
import com.selrolia.util.Util;

import java.io.File;
import java.util.Arrays;

public class SetActivity extends Activity {

	private RelativeLayout relativeLayout_produce;
	private RelativeLayout relativeLayout_fabric;
	private RelativeLayout relativeLayout_interact;
	private RelativeLayout relativeLayout_news;
	private ToggleButton toggleButton_produce;
	private ToggleButton toggleButton_fabric;
	private ToggleButton toggleButton_interact;
	private ToggleButton toggleButton_news;
	private RelativeLayout relativeLayout_set;
	private TextView textView_versionLogo;
	private TextView textView_version;
	/**
	 * Id returned by DownloadManager.enqueue in download(). Each new download overwrites it, so
	 * only the most recent download started from this screen is acted on when it completes.
	 */
	private long id;
	/**
	 * Completion handler: looks up the finished download, and only if it succeeded and
	 * isSignedLikeThisApp accepts the file does it start installation via openApk.
	 */
	private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
		          @SuppressLint("NewApi")
				@Override
		          public void onReceive(Context context, Intent intent) {
		              /**get the id of download which have download success, if the id is my id and it's status is successful, then install it**/
		              String action = intent.getAction();
		              if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
		                  long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		                  // DownloadManager broadcasts completion for downloads started elsewhere
		                  // too; comparing against id ignores those.
		                  if(id == completeDownloadId) {
		                      //process download
		                      //get the download filename
		                     	Query query1 = new Query();
		                      query1.setFilterById(completeDownloadId);
		                      DownloadManager manager = null;
		                      manager=(DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
		                      // The query is filtered to one id, so the cursor holds at most one
		                      // row.
		                      Cursor c1 = manager.query(query1);
		                      int columnIndex = c1.getColumnIndex(DownloadManager.COLUMN_STATUS);
		                      
		                      try{
		                     	 // moveToFirst returns false if the download row no longer exists;
		                     	 // then nothing is installed, but the cursor is still closed
		                     	 // below.
		                     	 if (c1.moveToFirst()) 
			                      if (DownloadManager.STATUS_SUCCESSFUL == c1.getInt(columnIndex)) {
				                           //if download successful, install apk
				                           String filename = c1.getString(c1.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
				                           // Refuses to hand the file to the installer unless it
				                           // declares this app's package and carries the same
				                           // signing certificates.
				                           if (isSignedLikeThisApp(filename)) {
				                        	   openApk(filename);
				                           } else {
				                        	   Log.e("download", "package signature mismatch: " + filename);
				                           }
			                      }
		                     	}catch(Exception e){
		                     		e.printStackTrace();
		                     	}
		                       // Placed outside the try so the cursor is closed even when reading
		                       // a column throws and the exception is only logged.
		                       c1.close();
		                  }
		              }
		          }
		      };
	
		@SuppressLint("InlinedApi")
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.more_set);
			Util.initHeadViewWithBack(SetActivity.this, "设置");
			initWidget();
			// Registered for the activity's lifetime and paired with unregisterReceiver in
			// onDestroy; a download that finishes after this screen is destroyed is not installed
			// from here.
			IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			registerReceiver(completeReceiver, intentFilter);
		}
		
		
		private void initWidget() {
			relativeLayout_produce = (RelativeLayout)findViewById(R.id.relativeLayout_produce);
			relativeLayout_fabric = (RelativeLayout)findViewById(R.id.relativeLayout_fabric);
			relativeLayout_interact= (RelativeLayout)findViewById(R.id.relativeLayout_interact);
			relativeLayout_news = (RelativeLayout)findViewById(R.id.relativeLayout_news);
			toggleButton_produce = (ToggleButton)findViewById(R.id.toggleButton_produce);
			toggleButton_fabric = (ToggleButton)findViewById(R.id.toggleButton_fabric);
			toggleButton_interact=(ToggleButton)findViewById(R.id.toggleButton_interact);
			toggleButton_news=(ToggleButton)findViewById(R.id.toggleButton_news);
			// Each category value is expected to be 1, 0 or -1; any other value leaves that toggle
			// and row as the layout defines them.
			ReceiveMsgSetBean msg=BaseApplication.loginBean.getMsgConfig();
			if(null!=msg)
			{
				if(msg.getProduct()==1)
				{
					toggleButton_produce.setChecked(true);
					// Locking the toggle stops the user from turning off a category the config
					// forces on.
					toggleButton_produce.setClickable(false);
				}else if(msg.getProduct()==0)
				{
					// Array indexes are fixed per category: 0 product, 1 fabric, 2 interactive, 3
					// news; the listener below writes to the same indexes.
					toggleButton_produce.setChecked(InfoService.showNotifications[0]);				
				}else if(msg.getProduct()==-1)
				{
					relativeLayout_produce.setVisibility(View.GONE);
				}
				if(msg.getFabricProblem()==1)
				{
					toggleButton_fabric.setChecked(true);
					toggleButton_fabric.setClickable(false);
				}else if(msg.getFabricProblem()==0)
				{
					toggleButton_fabric.setChecked(InfoService.showNotifications[1]);				
				}else if(msg.getFabricProblem()==-1)
				{
					relativeLayout_fabric.setVisibility(View.GONE);
				}
				if(msg.getInteractive()==1)
				{
					toggleButton_interact.setChecked(true);
					toggleButton_interact.setClickable(false);
				}else if(msg.getInteractive()==0)
				{
					toggleButton_interact.setChecked(InfoService.showNotifications[2]);				
				}else if(msg.getInteractive()==-1)
				{
					relativeLayout_interact.setVisibility(View.GONE);
				}
				if(msg.getNews()==1)
				{
					toggleButton_news.setChecked(true);
					toggleButton_news.setClickable(false);
				}else if(msg.getNews()==0)
				{
					toggleButton_news.setChecked(InfoService.showNotifications[3]);				
				}else if(msg.getNews()==-1)
				{
					relativeLayout_news.setVisibility(View.GONE);
				}
			}
			// Listeners are attached only after the initial setChecked calls, so loading the
			// screen does not write the preferences back.
			toggleButton_fabric.setOnCheckedChangeListener(onCheckedChangeListener);
			toggleButton_interact.setOnCheckedChangeListener(onCheckedChangeListener);
			toggleButton_produce.setOnCheckedChangeListener(onCheckedChangeListener);
			toggleButton_news.setOnCheckedChangeListener(onCheckedChangeListener);
			relativeLayout_set = (RelativeLayout)findViewById(R.id.relativeLayout_set);
			relativeLayout_set.setOnClickListener(onClickListener);
			textView_versionLogo = (TextView)findViewById(R.id.textView_versionLogo);
			textView_version = (TextView)findViewById(R.id.textView_version);
			// With server version info, the text says whether an update exists; without it, the
			// installed version name is shown. For example, installed "1.2" against server "1.3"
			// shows the new-version marker and the server number.
			if(BaseApplication.loginBean.getVersionInfo()!=null){
				Log.e("BaseApplication.loginBean.getVersionInfo()：", "response--->"+BaseApplication.loginBean.getVersionInfo());
				Log.e("getVersionName()：", "response--->"+getVersionName());
				Log.e("BaseApplication.loginBean.getVersionInfo().getVersion()：", "response--->"+BaseApplication.loginBean.getVersionInfo().getVersion());
				
				if (!getVersionName().equals(BaseApplication.loginBean.getVersionInfo().getVersion()))
				{
					textView_versionLogo.setVisibility(View.VISIBLE);
					textView_version.setText("发现新版本（V" + BaseApplication.loginBean.getVersionInfo().getVersion() + "）");
				} else
					textView_version.setText("已是最新版本（V" + BaseApplication.loginBean.getVersionInfo().getVersion() + "）");
			}
			else 
				textView_version.setText("当前版本（V" + getVersionName() + "）");
		}
		
		private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The preferences file is named after the current user, so each account keeps its
				// own choices under the keys Product, FabricProblem, Interactive and News.
				SharedPreferences shared = getSharedPreferences(BaseApplication.userName,Context.MODE_PRIVATE);
				Editor editor =  shared.edit();
				switch(buttonView.getId()){
				case R.id.toggleButton_produce:
					// The in-memory flag is set alongside the stored value, so
					// InfoService.showNotifications reflects the change right away.
					InfoService.showNotifications[0] = isChecked;
					editor.putBoolean("Product", isChecked);
					break;
				case R.id.toggleButton_fabric:
					InfoService.showNotifications[1] = isChecked;
					editor.putBoolean("FabricProblem", isChecked);
					break;
				case R.id.toggleButton_interact:
					InfoService.showNotifications[2] = isChecked;
					editor.putBoolean("Interactive", isChecked);
					break;
				case R.id.toggleButton_news:
					InfoService.showNotifications[3] = isChecked;
					editor.putBoolean("News", isChecked);
					break;
				default:break;
				}
				// commit writes synchronously on the UI thread and returns only after the write
				// finishes.
				editor.commit();
			}
		};
		
		private View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.relativeLayout_set:
					compareVersion(BaseApplication.loginBean.getVersionInfo());
					break;
				default:break;
				}
			}
		};
		
		/**
		 * A null versionBean yields a toast. Otherwise the installed version is compared with the
		 * login's stored version info, and the download URL is taken from versionBean. The click
		 * handler passes that same stored info, so both agree. Any exception is logged and nothing
		 * is shown.
		 */
		public void compareVersion(final VersionBean versionBean) {
				if (versionBean == null){
					Util.showToast(SetActivity.this,"当前已是最新版本");
				}else {
					try {
						if (!getVersionName().equals(BaseApplication.loginBean.getVersionInfo().getVersion())) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(SetActivity.this);
							dialog.setTitle("版本更新");
							dialog.setMessage("发现新版是否更新");
							dialog.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											download(versionBean.getUrl());
										}
									});
							// Cancel has no action beyond the dialog's default dismissal.
							dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							});
							dialog.show();
						} else {
							Toast.makeText(SetActivity.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		
			@SuppressLint({"InlinedApi", "NewApi"})
			public void download(String fileUrl) {
					DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
					Uri uri = Uri.parse(fileUrl);
					Request request = new Request(uri);
					// Allows the download over both Wi‑Fi and mobile data.
					request.setAllowedNetworkTypes(Request.NETWORK_WIFI |Request.NETWORK_MOBILE);// 3
					request.setVisibleInDownloadsUi(true);
					// Saves into this app's external files directory with the fixed file name
					// "ZalletiaCMP". The receiver later reads the actual local path from
					// DownloadManager rather than rebuilding it.
					request.setDestinationInExternalFilesDir(SetActivity.this, null, "ZalletiaCMP");
					// Stores the id that completeReceiver compares against.
					id = manager.enqueue(request);
				}
		
		/**
		 * Returns null if the package lookup fails. Callers call equals on the result directly.
		 */
		public String getVersionName() {
			String version = null;
			PackageManager pm = getPackageManager();
			try {
				PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
				version = info.versionName;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			return version;
		}
		
		/**
		 * Returns true only when the archive parses, declares this app's package name, has a
		 * non-empty signature list and matches the installed signatures. Arrays.equals compares
		 * element by element, so order and count must match. A null path or a failed lookup gives
		 * false.
		 */
		private boolean isSignedLikeThisApp(String path) {
			if (path == null)
				return false;
			PackageManager pm = getPackageManager();
			try {
				PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
				if (archive == null || !getPackageName().equals(archive.packageName))
					return false;
				PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				return archive.signatures != null && archive.signatures.length > 0
						&& installed.signatures != null
						&& Arrays.equals(archive.signatures, installed.signatures);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				return false;
			}
		}
		
		public void openApk(String path) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Log.e("path", "--->" + path);
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			startActivity(intent);
		}

		@Override
		protected void onDestroy() {
			// Balances the registerReceiver call in onCreate.
			unregisterReceiver(completeReceiver);
			super.onDestroy();
		}
		
}
